/*
 * Gson model of the promotion list. The JSON Data array maps to a list of nested Data entries, one
 * per promotion. Id and PromotionType are primitive ints, so a missing key reads as 0 rather than
 * null. The string fields stay null when their key is absent.
 */
package com.obreto.format.main.promotion.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's promotions. PromotionType 3 needs a scanned code before a voucher is issued; EndDate
 * is "yyyy-MM-dd'T'HH:mm:ss".
 */
public class PromotionListResponse extends BaseResponse {

    /**
     * Null when the reply has no Data key; otherwise the entries are in the order the reply lists
     * them.
     */
    @Expose
    @SerializedName("Data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("Id")
        private int id;
        @Expose
        @SerializedName("PromotionName")
        private String promotionName;
        @Expose
        @SerializedName("PromotionContent")
        private String promotionContent;
        @Expose
        @SerializedName("PromotionType")
        private int promotionType;
        @Expose
        @SerializedName("EndDate")
        private String endDate;

        public int getId() {
            return id;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public String getPromotionContent() {
            return promotionContent;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
