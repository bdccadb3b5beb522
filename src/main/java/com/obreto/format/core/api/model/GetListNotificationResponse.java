/*
 * Gson model of a notification page: the list sits two levels down, under Data and then
 * NotificationModels, and either level can be null.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of notifications of one type.
 */
public class GetListNotificationResponse extends BaseResponse {

    /**
     * Reading the list needs two null checks: first getDataListNotification(), then
     * getNotificationModels() on its result.
     */
    @Expose
    @SerializedName("Data")
    private DataListNotification dataListNotification;

    public DataListNotification getDataListNotification() {
        return dataListNotification;
    }

    public static class DataListNotification {

        @Expose
        @SerializedName("NotificationModels")
        private List<NotificationModel> notificationModels;

        public List<NotificationModel> getNotificationModels() {
            return notificationModels;
        }
    }
}
