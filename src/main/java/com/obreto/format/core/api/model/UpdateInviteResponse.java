/*
 * Gson model of the invite-update reply, whose JSON Data object maps to the nested UpdateInvite
 * with a Success flag and a Message text.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInviteResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private UpdateInvite updateInvite;

    public UpdateInvite getUpdateInvite() {
        return updateInvite;
    }

    public static class UpdateInvite {

        @Expose
        @SerializedName("Success")
        private Boolean success;
        @Expose
        @SerializedName("Message")
        private String message;

        /**
         * Boxed, so this returns null, not false, when the reply has no Success key.
         */
        public Boolean getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
