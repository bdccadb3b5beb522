/*
 * Gson model of a point history reply: Data maps to a list with one entry per invoice, giving its
 * number, its date and the points.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Points earned (t=0) or spent (t=1), one entry per invoice. The keys match
 * GetShoppingHistoryResponse.
 */
public class GetPointHistoryResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private List<PointHistory> pointHistories;

    public List<PointHistory> getPointHistories() {
        return pointHistories;
    }

    public static class PointHistory {

        @Expose
        @SerializedName("InvoiceNo")
        private String invoiceNo;
        /**
         * The date is kept as the string the server sends; nothing here parses it.
         */
        @Expose
        @SerializedName("InvoiceDate")
        private String invoiceDate;
        /**
         * A boxed Double, so a missing Point is null, and callers must check it before unboxing or
         * formatting.
         */
        @Expose
        @SerializedName("Point")
        private Double point;

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public Double getPoint() {
            return point;
        }
    }
}
