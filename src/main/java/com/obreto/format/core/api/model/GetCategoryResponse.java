/*
 * Holds a category list parsed from JSON in which each Data entry can carry its own ListChildren
 * of Data, so Gson builds a tree of any depth from nested arrays. Callers walk getData and then
 * each node's getListChildren; both lists stay null, not empty, when their key is missing.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCategoryResponse extends BaseResponse {

    /**
     * The explicit null start means a reply without Data leaves this null, so check it before
     * iterating.
     */
    @Expose
    @SerializedName("Data")
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Prints only the list, not the status and message inherited from BaseResponse.
     */
    @Override
    public String toString() {
        return "GetCategoryResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * The same inner class is used at every level, so a top-level category and its children share
     * one type, and a field added here appears at every depth.
     */
    public class Data {

        @Expose
        @SerializedName("Id")
        private Integer id;
        /**
         * The field and JSON key keep the server's spelling "ParrentID"; changing the key would
         * stop Gson from filling it.
         */
        @Expose
        @SerializedName("ParrentID")
        private Integer parrentID;
        @Expose
        @SerializedName("Name")
        private String name;
        @Expose
        @SerializedName("Description")
        private String description;
        @Expose
        @SerializedName("Image")
        private String image;
        @Expose
        @SerializedName("Icon")
        private String icon;
        /**
         * The three display flags are boxed Booleans that stay null when absent, so handle null
         * before unboxing.
         */
        @Expose
        @SerializedName("HomeDisplay")
        private Boolean homeDisplay;
        @Expose
        @SerializedName("HorDisplay")
        private Boolean horDisplay;
        @Expose
        @SerializedName("VerDisplay")
        private Boolean verDisplay;
        /**
         * Seq, ViewType and CatType arrive as raw Integers, with no default or range check here,
         * and are null when absent.
         */
        @Expose
        @SerializedName("Seq")
        private Integer seq;
        @Expose
        @SerializedName("ViewType")
        private Integer viewType;
        @Expose
        @SerializedName("CatType")
        private Integer catType;
        /**
         * Recursive list of the same type; it is null when the node has no ListChildren key, and
         * each child may hold children of its own.
         */
        @Expose
        @SerializedName("ListChildren")
        private List<Data> listChildren = null;
        @Expose
        @SerializedName("NotiType")
        private Integer notiType;
        @Expose
        @SerializedName("NotiId")
        private Integer notiId;

        /**
         * Getters return the boxed values unchanged, so every numeric getter here can return null.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getParrentID() {
            return parrentID;
        }

        public void setParrentID(Integer parrentID) {
            this.parrentID = parrentID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Boolean getHomeDisplay() {
            return homeDisplay;
        }

        public void setHomeDisplay(Boolean homeDisplay) {
            this.homeDisplay = homeDisplay;
        }

        public Boolean getHorDisplay() {
            return horDisplay;
        }

        public void setHorDisplay(Boolean horDisplay) {
            this.horDisplay = horDisplay;
        }

        public Boolean getVerDisplay() {
            return verDisplay;
        }

        public void setVerDisplay(Boolean verDisplay) {
            this.verDisplay = verDisplay;
        }

        public Integer getSeq() {
            return seq;
        }

        public void setSeq(Integer seq) {
            this.seq = seq;
        }

        public Integer getViewType() {
            return viewType;
        }

        public void setViewType(Integer viewType) {
            this.viewType = viewType;
        }

        public Integer getCatType() {
            return catType;
        }

        public void setCatType(Integer catType) {
            this.catType = catType;
        }

        public List<Data> getListChildren() {
            return listChildren;
        }

        public void setListChildren(List<Data> listChildren) {
            this.listChildren = listChildren;
        }

        public Integer getNotiType() {
            return notiType;
        }

        public void setNotiType(Integer notiType) {
            this.notiType = notiType;
        }

        public Integer getNotiId() {
            return notiId;
        }

        public void setNotiId(Integer notiId) {
            this.notiId = notiId;
        }

        /**
         * Recurses through listChildren, so a large tree prints as a long string, and a node
         * placed in its own subtree through setListChildren would recurse until
         * StackOverflowError.
         */
        @Override
        public String toString() {
            return "GetCategoryResponse{" +
                    "id=" + id +
                    ", parrentID=" + parrentID +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", image='" + image + '\'' +
                    ", icon='" + icon + '\'' +
                    ", homeDisplay=" + homeDisplay +
                    ", horDisplay=" + horDisplay +
                    ", verDisplay=" + verDisplay +
                    ", seq=" + seq +
                    ", viewType=" + viewType +
                    ", catType=" + catType +
                    ", listChildren=" + listChildren +
                    ", notiType=" + notiType +
                    ", notiId=" + notiId +
                    '}';
        }
    }
}
