/*
 * Gson model of the voucher reply: the JSON Data object maps to the nested Data, which holds
 * PromotionCode and PromotionDesc as strings.
 */
package com.obreto.format.main.promotion.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The voucher issued for a promotion: its code, shown as text and barcode, and its description.
 */
public class GetPromotionCodeResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Data data;

    /**
     * Null when the reply has no Data key.
     */
    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Null when the key is missing, so callers check before drawing text or a barcode.
         */
        @Expose
        @SerializedName("PromotionCode")
        private String promotionCode;
        @Expose
        @SerializedName("PromotionDesc")
        private String promotionDesc;

        public String getPromotionCode() {
            return promotionCode;
        }

        public String getPromotionDesc() {
            return promotionDesc;
        }
    }
}
