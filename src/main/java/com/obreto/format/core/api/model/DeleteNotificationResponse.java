package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to deleting a notification; "Data" is 1 when the notification was deleted.
 */
public class DeleteNotificationResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private int data;

    public int getData() {
        return data;
    }
}
