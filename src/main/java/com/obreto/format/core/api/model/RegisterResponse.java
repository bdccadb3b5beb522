/*
 * Gson model of the reply that creates the account. The outer class adds no fields to
 * BaseResponse, and the nested Data holds the user record read from capitalised JSON keys. Every
 * field is boxed or a String, so a key missing from the reply leaves its field null.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the OTP confirmation that creates the account. Its Data type is also the user record
 * that LoginResponse carries.
 */
public class RegisterResponse extends BaseResponse {

    public static class Data {

        @Expose
        @SerializedName("Id")
        private Integer id;
        @Expose
        @SerializedName("Username")
        private String username;
        @Expose
        @SerializedName("Password")
        private String password;
        @Expose
        @SerializedName("FullName")
        private String fullName;
        @Expose
        @SerializedName("LinkImage")
        private String linkImage;
        /**
         * CurrentPoint is kept as text; callers parse it if they need a number.
         */
        @Expose
        @SerializedName("CurrentPoint")
        private String currentPoint;

        public Integer getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getFullName() {
            return fullName;
        }

        public String getLinkImage() {
            return linkImage;
        }

        public String getCurrentPoint() {
            return currentPoint;
        }
    }
}
