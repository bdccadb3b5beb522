/*
 * Version-check-independent registration reply holding only BaseResponse's own fields.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;

public class CheckRegisterResponse extends BaseResponse {
}
