/*
 * Adds no fields or methods to BaseResponse and exists only as a distinct response type.
 */
package com.obreto.format.main.forgetpwd.model;

import com.bradevex.base.services.api.BaseResponse;

public class ResetPasswordResponse extends BaseResponse {
}
