/*
 * Gson model of the profile reply. Data carries the customer's identity, contact details, birth
 * date, picture link, current points with their expiry date, revenue figures and next class, all
 * as strings.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile reply. Every value is a String, points and revenue included, as the profile screen
 * shows them as sent.
 */
public class GetUserProfileResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("CustomerId")
        private String customerId;
        @Expose
        @SerializedName("FullName")
        private String fullName;
        @Expose
        @SerializedName("Phone")
        private String phone;
        @Expose
        @SerializedName("Email")
        private String email;
        @Expose
        @SerializedName("DateOfBirth")
        private String dateOfBirth;
        @Expose
        @SerializedName("LinkImage")
        private String linkImage;
        @Expose
        @SerializedName("CurrentPoint")
        private String currentPoint;
        @Expose
        @SerializedName("ExpireDate")
        private String expireDate;
        @Expose
        @SerializedName("TotalRevenue")
        private String totalRevenue;
        @Expose
        @SerializedName("SubRevenue")
        private String subRevenue;
        @Expose
        @SerializedName("NextClass")
        private String nextClass;
        @Expose
        @SerializedName("DateRevenue")
        private String dateRevenue;

        public String getCustomerId() {
            return customerId;
        }

        public String getFullName() {
            return fullName;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getLinkImage() {
            return linkImage;
        }

        public String getCurrentPoint() {
            return currentPoint;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getTotalRevenue() {
            return totalRevenue;
        }

        public String getSubRevenue() {
            return subRevenue;
        }

        public String getNextClass() {
            return nextClass;
        }

        public String getDateRevenue() {
            return dateRevenue;
        }
    }
}
