package com.obreto.format.main.forgetpwd.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendOtpResetPwdResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("OtpId")
        private Integer otpId;

        public Integer getOtpId() {
            return otpId;
        }
    }
}
