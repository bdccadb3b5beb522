/*
 * Wraps the outcome of one API call as a status code plus either an error message, a parsed
 * response object or a raw JSON tree. Each constructor picks the status from what it is given: a
 * message means error, and a data object or JSON element means success. createDataEmptyResponse
 * marks the data-empty case.
 */
package com.bradevex.base.services.api;

import com.google.gson.JsonElement;

public class ApiResponse<T extends BaseResponse> {

    /**
     * Only these three values are ever assigned to status, and isSuccess and isEmptyData compare
     * against them.
     */
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_ERROR = 0;
    private static final int STATUS_DATA_EMPTY = 2;

    private int status;
    private String message;
    private JsonElement rawData;
    private T data;

    /**
     * Leaves status at 0, so a response built here reports isError() until a status setter runs.
     */
    public ApiResponse(){

    }

    public ApiResponse(String message){
        this.status = STATUS_ERROR;
        this.message = message;
    }

    public ApiResponse(T data){
        this.status = STATUS_SUCCESS;
        this.data = data;
    }

    public ApiResponse(JsonElement rawData){
        this.status = STATUS_SUCCESS;
        this.rawData = rawData;
    }

    public static ApiResponse createDataEmptyResponse(String message){
        ApiResponse response = new ApiResponse();
        response.status = STATUS_DATA_EMPTY;
        response.setMessage(message);
        return response;
    }

    public boolean isSuccess(){
        return this.status == STATUS_SUCCESS;
    }

    /**
     * True for both the error and the data-empty status, since only status 1 counts as success.
     */
    public boolean isError(){
        return !isSuccess();
    }

    public boolean isEmptyData(){
        return this.status == STATUS_DATA_EMPTY;
    }

    public void setSuccessStatus(){
        this.status = STATUS_SUCCESS;
    }

    public void setErrorStatus(){
        this.status = STATUS_ERROR;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsonElement getRawData() {
        return rawData;
    }

    public void setRawData(JsonElement rawData) {
        this.rawData = rawData;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", rawData=" + rawData +
                ", data=" + data +
                '}';
    }

}
