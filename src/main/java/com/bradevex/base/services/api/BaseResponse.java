package com.bradevex.base.services.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of every API reply: a status (1 is success) and a message.
 */
public class BaseResponse implements Serializable {

    public static final int STATUS_SUCCESS = 1;

    @Expose
    @SerializedName("Status")
    protected int status;

    @Expose
    @SerializedName("Message")
    protected String message;

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
