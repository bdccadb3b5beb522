/*
 * Reply type for a rate update that adds nothing to BaseResponse.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;

public class UpdateRateResponse extends BaseResponse {
}
