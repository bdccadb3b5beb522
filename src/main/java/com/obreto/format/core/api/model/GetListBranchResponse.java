/*
 * Gson model of the showroom list: Data maps to a list of Branch entries, each with an id, two
 * names, an address, a phone number, a status, and the location it belongs to.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All showrooms; the screen groups them by LocationId and shows those with Status 1.
 */
public class GetListBranchResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private List<Branch> branches;

    public List<Branch> getBranches() {
        return branches;
    }

    public static class Branch {

        @Expose
        @SerializedName("BranchID")
        private String branchID;
        @Expose
        @SerializedName("BranchName")
        private String branchName;
        @Expose
        @SerializedName("BranchName2")
        private String branchName2;
        @Expose
        @SerializedName("Address")
        private String address;
        @Expose
        @SerializedName("Tel")
        private String tel;
        @Expose
        @SerializedName("Status")
        private int status;
        @Expose
        @SerializedName("LocationId")
        private int locationId;
        @Expose
        @SerializedName("LocationName")
        private String locationName;

        public String getBranchID() {
            return branchID;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBranchName2() {
            return branchName2;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public int getStatus() {
            return status;
        }

        public int getLocationId() {
            return locationId;
        }

        public String getLocationName() {
            return locationName;
        }
    }
}
