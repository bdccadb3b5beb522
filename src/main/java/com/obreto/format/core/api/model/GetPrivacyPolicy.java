/*
 * Gson model of one support page reply: Data holds the page's name and its content.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One support page (policy, terms, a tip) by id; SupportContent is HTML.
 */
public class GetPrivacyPolicy extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("SupportName")
        private String supportName;
        @Expose
        @SerializedName("SupportContent")
        private String supportContent;

        public String getSupportName() {
            return supportName;
        }

        public String getSupportContent() {
            return supportContent;
        }
    }
}
