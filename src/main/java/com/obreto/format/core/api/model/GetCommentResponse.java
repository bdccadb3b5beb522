/*
 * Wraps one comment form parsed from the JSON "Data" key: a GetComment with its id, header, banner
 * and icon strings, two questions, two sub-questions and three success texts. The response and
 * GetComment both implement Serializable, so the whole object can be written with Java
 * serialization. GetComment is a static nested class, so it holds no hidden reference to an outer
 * response and can be serialized or built on its own.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * If BaseResponse is not itself Serializable, Java serialization skips its status and message, and
 * BaseResponse then needs an accessible no-argument constructor when the object is read back.
 */
public class GetCommentResponse extends BaseResponse implements Serializable {

    @Expose
    @SerializedName("Data")
    private GetComment mGetComment;

    public GetComment getGetComment() {
        return mGetComment;
    }

    public void setGetComment(GetComment mGetComment) {
        this.mGetComment = mGetComment;
    }

    @Override
    public String toString() {
        // Prints the nested GetComment through its own toString, along with the inherited status
        // and message.
        return "GetCommentResponse{" +
                "mGetComment=" + mGetComment +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    public static class GetComment implements Serializable {

        /**
         * Boxed, so an absent CommentId is null; unboxing it into the int that
         * Repository.updateComment takes would throw NullPointerException.
         */
        @Expose
        @SerializedName("CommentId")
        private Integer commentId;
        @Expose
        @SerializedName("Header")
        private String header;
        @Expose
        @SerializedName("Banner")
        private String banner;
        @Expose
        @SerializedName("Icon")
        private String icon;
        @Expose
        @SerializedName("Question1")
        private String question1;
        @Expose
        @SerializedName("SubQuest1")
        private String subQuest1;
        @Expose
        @SerializedName("SubQuest2")
        private String subQuest2;
        @Expose
        @SerializedName("Question2")
        private String question2;
        @Expose
        @SerializedName("Success1")
        private String success1;
        @Expose
        @SerializedName("Success2")
        private String success2;
        @Expose
        @SerializedName("Success3")
        private String success3;

        /**
         * The only constructor sets just the two questions and three success texts; commentId,
         * header, banner, icon and both sub-questions stay null until set. With no no-argument
         * constructor, Gson creates parsed instances without running any constructor, so they hold
         * only what the JSON supplies.
         */
        public GetComment(String question1, String question2, String success1, String success2, String success3) {
            this.question1 = question1;
            this.question2 = question2;
            this.success1 = success1;
            this.success2 = success2;
            this.success3 = success3;
        }

        public Integer getCommentId() {
            return commentId;
        }

        public void setCommentId(Integer commentId) {
            this.commentId = commentId;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getQuestion1() {
            return question1;
        }

        public void setQuestion1(String question1) {
            this.question1 = question1;
        }

        public String getSubQuest1() {
            return subQuest1;
        }

        public void setSubQuest1(String subQuest1) {
            this.subQuest1 = subQuest1;
        }

        public String getSubQuest2() {
            return subQuest2;
        }

        public void setSubQuest2(String subQuest2) {
            this.subQuest2 = subQuest2;
        }

        public String getQuestion2() {
            return question2;
        }

        public void setQuestion2(String question2) {
            this.question2 = question2;
        }

        public String getSuccess1() {
            return success1;
        }

        public void setSuccess1(String success1) {
            this.success1 = success1;
        }

        public String getSuccess2() {
            return success2;
        }

        public void setSuccess2(String success2) {
            this.success2 = success2;
        }

        public String getSuccess3() {
            return success3;
        }

        public void setSuccess3(String success3) {
            this.success3 = success3;
        }

        /**
         * Prints every field, including any still null, which appear as the text null.
         */
        @Override
        public String toString() {
            return "GetComment{" +
                    "commentId=" + commentId +
                    ", header='" + header + '\'' +
                    ", banner='" + banner + '\'' +
                    ", icon='" + icon + '\'' +
                    ", question1='" + question1 + '\'' +
                    ", subQuest1='" + subQuest1 + '\'' +
                    ", subQuest2='" + subQuest2 + '\'' +
                    ", question2='" + question2 + '\'' +
                    ", success1='" + success1 + '\'' +
                    ", success2='" + success2 + '\'' +
                    ", success3='" + success3 + '\'' +
                    '}';
        }
    }
}
