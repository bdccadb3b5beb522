/*
 * Carries the reply for one notification: Gson places the JSON "Data" object into a
 * NotificationModel, and BaseResponse supplies status and message.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailNotificationResponse extends BaseResponse {

    /**
     * Null when the reply has no Data key or Data is null.
     */
    @Expose
    @SerializedName("Data")
    private NotificationModel mNotificationModel;

    public NotificationModel getNotificationModel() {
        return mNotificationModel;
    }

    public void setNotificationModel(NotificationModel mNotificationModel) {
        this.mNotificationModel = mNotificationModel;
    }

    @Override
    public String toString() {
        return "DetailNotificationResponse{" +
                "mNotificationModel=" + mNotificationModel +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
