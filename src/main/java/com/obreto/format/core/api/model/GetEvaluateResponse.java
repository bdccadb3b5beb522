/*
 * Gson model of the survey reply. The outer reply is Serializable through BaseResponse, and Data
 * implements Serializable itself, so the whole object can be stored in a Bundle. The three
 * question strings each pair with the answer list of the same number.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The satisfaction survey: three questions, each with its answer texts, and the texts of the
 * thank-you dialog. The keys keep the spelling "Anwser" that the survey update also sends. It
 * travels in a Bundle, so Data is Serializable.
 */
public class GetEvaluateResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every field added to Data must also be Serializable, or putting the reply in a Bundle fails
     * when it is serialized.
     */
    public static class Data implements Serializable {

        @Expose
        @SerializedName("Header")
        private String header;
        @Expose
        @SerializedName("Question1")
        private String question1;
        @Expose
        @SerializedName("Anwser1")
        private List<String> anwser1;
        @Expose
        @SerializedName("Question2")
        private String question2;
        @Expose
        @SerializedName("Anwser2")
        private List<String> anwser2;
        @Expose
        @SerializedName("Question3")
        private String question3;
        @Expose
        @SerializedName("Anwser3")
        private List<String> anwser3;
        @Expose
        @SerializedName("Success1")
        private String success1;
        @Expose
        @SerializedName("Success2")
        private String success2;

        public String getHeader() {
            return header;
        }

        public String getQuestion1() {
            return question1;
        }

        public List<String> getAnwser1() {
            return anwser1;
        }

        public String getQuestion2() {
            return question2;
        }

        public List<String> getAnwser2() {
            return anwser2;
        }

        public String getQuestion3() {
            return question3;
        }

        public List<String> getAnwser3() {
            return anwser3;
        }

        public String getSuccess1() {
            return success1;
        }

        public String getSuccess2() {
            return success2;
        }
    }
}
