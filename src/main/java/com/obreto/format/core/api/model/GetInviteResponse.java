package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * "Data" tells whether the signed-in user may still enter who invited them.
 */
public class GetInviteResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Boolean inviteAvailable;

    public Boolean getInviteAvailable() {
        return inviteAvailable;
    }
}
