/*
 * Holds notification counts parsed from the JSON "Data" key: a total and three per-kind counts,
 * each a boxed Integer that stays null when its key is missing.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCountNotificationResponse extends BaseResponse {

    /**
     * Null when the reply lacks Data, so check it before reading any count.
     */
    @Expose
    @SerializedName("Data")
    private CountNotification countNotification;

    public CountNotification getCountNotification() {
        return countNotification;
    }

    public void setCountNotification(CountNotification countNotification) {
        this.countNotification = countNotification;
    }

    @Override
    public String toString() {
        return "GetCountNotificationResponse{" +
                "countNotification=" + countNotification +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Inner, non-static class filled field by field by Gson. allCount is stored as sent, not
     * computed from the other three, so nothing here keeps it equal to their sum.
     */
    public class CountNotification {

        @Expose
        @SerializedName("AllCount")
        private Integer allCount;
        @Expose
        @SerializedName("SaleCount")
        private Integer saleCount;
        @Expose
        @SerializedName("PerCount")
        private Integer perCount;
        @Expose
        @SerializedName("EventCount")
        private Integer eventCount;

        /**
         * Returns null rather than zero for an absent AllCount; unboxing the result straight into
         * an int throws NullPointerException.
         */
        public Integer getAllCount() {
            return allCount;
        }

        public void setAllCount(Integer allCount) {
            this.allCount = allCount;
        }

        public Integer getSaleCount() {
            return saleCount;
        }

        public void setSaleCount(Integer saleCount) {
            this.saleCount = saleCount;
        }

        public Integer getPerCount() {
            return perCount;
        }

        public void setPerCount(Integer perCount) {
            this.perCount = perCount;
        }

        public Integer getEventCount() {
            return eventCount;
        }

        public void setEventCount(Integer eventCount) {
            this.eventCount = eventCount;
        }

        @Override
        public String toString() {
            return "CountNotification{" +
                    "allCount=" + allCount +
                    ", saleCount=" + saleCount +
                    ", perCount=" + perCount +
                    ", eventCount=" + eventCount +
                    '}';
        }
    }
}
