package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;

/**
 * Reply to registering the push token; only what BaseResponse maps is read.
 */
public class RegisterDeviceResponse extends BaseResponse {
}
