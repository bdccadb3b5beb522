/*
 * Runs Retrofit calls and turns every outcome into an ApiResponse, which goes either to an
 * ApiCallBack or to an RxJava emitter. The overloaded entry methods only choose the delivery
 * style. The two core methods enqueue the call and map a body, a business failure or a transport
 * failure to a response. exposeResponse then decides when to deliver it: when a host activity is
 * given, delivery is held back until that activity reports it is running.
 */
package com.bradevex.base.services.api;

import com.bradevex.base.component.BaseActivity;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseRepository {
    private static final String ERROR_NETWORK_MESSAGE = "Có lỗi trong quá trình kết nối đến server";
    private static final String ERROR_DATA_MESSAGE = "Có lỗi trong quá trình xử lý dữ liệu";

    /**
     * Optional; when null, responses are delivered as soon as they arrive with no lifecycle check.
     */
    private BaseActivity mHostActivity;

    public BaseRepository(){

    }

    public BaseRepository(BaseActivity hostActivity){
        this.mHostActivity = hostActivity;
    }

//    Rx style call API
    protected<T extends BaseResponse> Observable<ApiResponse> callApiWithDataResponse(Call<T> call) {
        // The call is enqueued only when the Observable is subscribed, and the callback argument
        // is null so delivery goes through the emitter alone.
        return Observable.create(emitter -> callApiCoreGetData(call, null, emitter));
    }

    protected Observable<ApiResponse> callApiWithJsonResponse(Call<JsonElement> call) {
        return Observable.create(emitter -> callApiCoreGetJsonData(call, null, emitter));
    }

//    Call back style
    protected<T extends BaseResponse> void callApiWithDataResponse(
            Call<T> call, ApiCallBack callBack
    ){
        // Passes a null emitter, so the callback is the only receiver of the response.
        callApiCoreGetData(call, callBack, null);
    }

    protected void callApiWithJsonResponse(Call<JsonElement> call, ApiCallBack callBack){
        callApiCoreGetJsonData(call, callBack, null);
    }

    /**
     * Maps the body's own success flag to the status: a successful BaseResponse becomes the data
     * of a success response. Otherwise its message, or the data-error text when that message is
     * null, becomes an error.
     */
    private<T extends BaseResponse> void callApiCoreGetData(Call<T> call, ApiCallBack callBack, ObservableEmitter<ApiResponse> emitter) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.body() != null) {
                    BaseResponse baseResponse = response.body();

                    if (baseResponse == null) {
                        exposeResponse(callBack, emitter, new ApiResponse(ERROR_NETWORK_MESSAGE));
                        return;
                    }

                    if (baseResponse.isSuccess()) {
                        ApiResponse apiResponse = new ApiResponse(baseResponse);
                        exposeResponse(callBack, emitter, apiResponse);
                    } else {
                        String message = baseResponse.getMessage();
                        message = (message == null)? ERROR_DATA_MESSAGE: message;
                        exposeResponse(callBack, emitter, new ApiResponse(message));
                    }
                } else {
                    // A response without a body, including an HTTP error status where Retrofit
                    // leaves body() null, is reported with the data-error text rather than the
                    // network text.
                    exposeResponse(callBack, emitter, new ApiResponse(ERROR_DATA_MESSAGE));
                }

            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Any failure Retrofit reports here, whether a connection problem or a body it
                // could not convert, maps to the network error text.
                exposeResponse(callBack, emitter, new ApiResponse(ERROR_NETWORK_MESSAGE));
            }
        });
    }

    private void callApiCoreGetJsonData(
            Call<JsonElement> call,
            ApiCallBack callBack,
            ObservableEmitter<ApiResponse> emitter
    ) {

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.body() != null) {
                    JsonElement body = response.body();

                    if (body == null) {
                        exposeResponse(callBack, emitter, new ApiResponse(ERROR_NETWORK_MESSAGE));
                        return;
                    }

                    // The raw JSON is passed on as it is; unlike the typed path there is no
                    // success-flag check, so any non-null body counts as success.
                    exposeResponse(callBack, emitter, new ApiResponse(body));
                } else {
                    exposeResponse(callBack, emitter, new ApiResponse(ERROR_DATA_MESSAGE));
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                exposeResponse(callBack, emitter, new ApiResponse(ERROR_NETWORK_MESSAGE));
            }
        });
    }

    /**
     * Chooses between immediate and deferred delivery based on the host activity's running state
     * at the moment the response arrives.
     */
    private void exposeResponse(
            ApiCallBack callBack, ObservableEmitter<ApiResponse> emitter, ApiResponse apiResponse
    ){
        if(mHostActivity == null){
            startExposeResponse(callBack, emitter, apiResponse);
        } else if(!mHostActivity.isRunning()){

            // If lifecycle owner not yet in running state,
            // we must create a task to check their status after then resume exposing event
            Timer timer = new Timer();
            // Runs on the Timer's own background thread, so a deferred response reaches the
            // callback or emitter on that thread; the first check happens 100 ms after scheduling,
            // then every 500 ms.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mHostActivity.isRunning()) {
                        startExposeResponse(callBack, emitter, apiResponse);
                        // Cancelling the timer stops repeat polling and ends its thread. Without
                        // it the same response would be delivered again every 500 ms.
                        timer.cancel();
                    } else if (mHostActivity.isDestroyed()) {
                        // The host will never run again, so the response is dropped.
                        timer.cancel();
                    }
                }
            };
            // We have to expose response when owner running already,
            // so we have to wait for a period of time (delayTime) then check their status per time (checkIntervalTime)
            timer.schedule(timerTask, 100, 500);
        } else {
            startExposeResponse(callBack, emitter, apiResponse);
        }
    }

    /**
     * Delivers to whichever receivers are non-null; the entry methods each pass exactly one, so a
     * response reaches either the callback or the emitter.
     */
    private void startExposeResponse(
            ApiCallBack callBack, ObservableEmitter<ApiResponse> emitter, ApiResponse apiResponse
    ){
        if (callBack != null) {
            callBack.onComplete(apiResponse);
        }

        if (emitter != null) {
            emitter.onNext(apiResponse);
        }
    }
}
