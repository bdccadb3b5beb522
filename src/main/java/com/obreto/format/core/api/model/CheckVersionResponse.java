/*
 * Holds the parsed reply of the version check. Gson fills the nested Data from the JSON "Data"
 * key, and its fields carry a version code, a force-update flag and several string values, each
 * stored as the server sends it.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVersionResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner, non-static class; each of its fields stays null when its key is missing from the
     * reply.
     */
    public class Data {

        @Expose
        @SerializedName("VersionCode")
        private String versionCode;
        /**
         * Boxed Boolean, so a missing IsForceUpdate reads as null, and unboxing getForceUpdate
         * into a boolean throws NullPointerException.
         */
        @Expose
        @SerializedName("IsForceUpdate")
        private Boolean isForceUpdate;
        @Expose
        @SerializedName("NewVersionMessage")
        private String newVersionMessage;
        @Expose
        @SerializedName("NewVersionImage")
        private String newVersionImage;
        @Expose
        @SerializedName(value = "TokyoLifeBanner")
        private String tokyoLifeBanner;
        @Expose
        @SerializedName(value = "LoginBanner")
        private String loginBanner;

        @Expose
        @SerializedName(value = "PopupHome")
        private String popupHome;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * Gson reads and writes the field directly, so accessor names like this one do not affect
         * parsing.
         */
        public Boolean getForceUpdate() {
            return isForceUpdate;
        }

        public void setForceUpdate(Boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }

        public String getNewVersionMessage() {
            return newVersionMessage;
        }

        public void setNewVersionMessage(String newVersionMessage) {
            this.newVersionMessage = newVersionMessage;
        }

        public String getNewVersionImage() {
            return newVersionImage;
        }

        public void setNewVersionImage(String newVersionImage) {
            this.newVersionImage = newVersionImage;
        }

        public String getTokyoLifeBanner() {
            return tokyoLifeBanner;
        }

        public void setTokyoLifeBanner(String tokyoLifeBanner) {
            this.tokyoLifeBanner = tokyoLifeBanner;
        }

        public String getLoginBanner() {
            return loginBanner;
        }

        public void setLoginBanner(String loginBanner) {
            this.loginBanner = loginBanner;
        }

        public String getPopupHome() {
            return popupHome;
        }

        public void setPopupHome(String popupHome) {
            this.popupHome = popupHome;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "versionCode='" + versionCode + '\'' +
                    ", isForceUpdate=" + isForceUpdate +
                    ", newVersionMessage='" + newVersionMessage + '\'' +
                    ", newVersionImage='" + newVersionImage + '\'' +
                    ", tokyoLifeBanner='" + tokyoLifeBanner + '\'' +
                    ", loginBanner='" + loginBanner + '\'' +
                    ", popupHome='" + popupHome + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // status and message are inherited from BaseResponse; the nested Data prints through its
        // own toString.
        return "CheckVersionResponse{" +
                "data=" + data +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
