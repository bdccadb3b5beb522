/*
 * Login reuses the registration user model, so Data is RegisterResponse.Data and both replies map
 * the same user fields.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login reply; "Data" is the signed-in user.
 */
public class LoginResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private RegisterResponse.Data data;

    public RegisterResponse.Data getData() {
        return data;
    }
}
