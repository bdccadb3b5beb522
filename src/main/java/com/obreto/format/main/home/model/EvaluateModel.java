package com.obreto.format.main.home.model;

/**
 * One answer choice of a survey question and whether it is ticked.
 */
public class EvaluateModel {

    private int id;
    private String text;
    private boolean isCheck;

    public EvaluateModel(int id, String text, boolean isCheck) {
        this.id = id;
        this.text = text;
        this.isCheck = isCheck;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
