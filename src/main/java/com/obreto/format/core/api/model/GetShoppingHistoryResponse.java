/*
 * Gson model for a shopping-history reply: the JSON "Data" array fills a list of OrderHistory
 * entries, one per invoice, and BaseResponse carries the rest of the reply. Gson fills the fields
 * by reflection through each @SerializedName. @Expose only has an effect when the Gson instance
 * excludes fields without it. The getters and setters only read and write the fields, with no
 * checks or conversion.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetShoppingHistoryResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "Data" key, so callers must handle null as well as an empty
     * list.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<OrderHistory> orderHistories;

    public ArrayList<OrderHistory> getOrderHistories() {
        return orderHistories;
    }

    public void setOrderHistories(ArrayList<OrderHistory> orderHistories) {
        this.orderHistories = orderHistories;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing
     * GetShoppingHistoryResponse instance.
     */
    public class OrderHistory {

        @SerializedName("InvoiceNo")
        @Expose
        private String invoiceNo;

        @SerializedName("BranchID")
        @Expose
        private String branchID;

        @SerializedName("BranchName")
        @Expose
        private String branchName;

        /**
         * Kept as the raw server string; nothing here parses it into a date.
         */
        @SerializedName("InvoiceDate")
        @Expose
        private String invoiceDate;

        /**
         * Boxed Double, so a missing "Amount" stays null, and unboxing it into a double throws
         * NullPointerException.
         */
        @SerializedName("Amount")
        @Expose
        private Double amount;

        @SerializedName("Point")
        @Expose
        private Double point;

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public Double getPoint() {
            return point;
        }

        public void setPoint(Double point) {
            this.point = point;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public void setInvoiceDate(String invoiceDate) {
            this.invoiceDate = invoiceDate;
        }

        public String getBranchID() {
            return branchID;
        }

        public void setBranchID(String branchID) {
            this.branchID = branchID;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        /**
         * String fields are quoted and numbers are not, so a null invoice prints as
         * invoiceNo='null' and a null amount as amount=null.
         */
        @Override
        public String toString() {
            return "OrderHistory{" +
                    "invoiceNo='" + invoiceNo + '\'' +
                    ", branchID='" + branchID + '\'' +
                    ", branchName='" + branchName + '\'' +
                    ", invoiceDate='" + invoiceDate + '\'' +
                    ", amount=" + amount +
                    ", point=" + point +
                    '}';
        }
    }

}
