package com.bradevex.base.services.api;

/**
 * Receives the single ApiResponse that BaseRepository delivers for one call.
 */
public interface ApiCallBack<T extends BaseResponse> {
    void onComplete(ApiResponse<T> response);
}
