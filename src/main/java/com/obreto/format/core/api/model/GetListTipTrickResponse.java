/*
 * Gson model of the tips list: Data maps to a list of TipTrick entries, each with an id, a name, a
 * description, content, a type and an icon link.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tips list. Id and SupportType are plain ints, as the Kotlin screen hands them to non-null
 * Int parameters.
 */
public class GetListTipTrickResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private List<TipTrick> tipTricks;

    public List<TipTrick> getTipTricks() {
        return tipTricks;
    }

    public static class TipTrick {

        @Expose
        @SerializedName("Id")
        private int id;
        @Expose
        @SerializedName("SupportName")
        private String supportName;
        @Expose
        @SerializedName("SupportDesc")
        private String supportDesc;
        @Expose
        @SerializedName("SupportContent")
        private String supportContent;
        @Expose
        @SerializedName("SupportType")
        private int supportType;
        @Expose
        @SerializedName("IconLink")
        private String iconLink;

        public int getId() {
            return id;
        }

        public String getSupportName() {
            return supportName;
        }

        public String getSupportDesc() {
            return supportDesc;
        }

        public String getSupportContent() {
            return supportContent;
        }

        public int getSupportType() {
            return supportType;
        }

        public String getIconLink() {
            return iconLink;
        }
    }
}
