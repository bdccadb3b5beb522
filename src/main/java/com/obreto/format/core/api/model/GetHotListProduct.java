/*
 * Gson model of a category header reply: Data carries four strings, and any of them is null when
 * its key is missing.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Header of a category's product list: its name, banner, title and description.
 */
public class GetHotListProduct extends BaseResponse {

    /**
     * Data itself is null when the reply has no Data key, so callers check it before reading the
     * header fields.
     */
    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("CatName")
        private String catName;
        @Expose
        @SerializedName("CatTitle")
        private String catTitle;
        @Expose
        @SerializedName("CatDesc")
        private String catDesc;
        @Expose
        @SerializedName("CatBanner")
        private String catBanner;

        public String getCatName() {
            return catName;
        }

        public String getCatTitle() {
            return catTitle;
        }

        public String getCatDesc() {
            return catDesc;
        }

        public String getCatBanner() {
            return catBanner;
        }
    }
}
