package com.obreto.format.main.showroom.model;

/**
 * One row of the wheel picker: the id reported back on selection and the text shown.
 */
public class WheelViewModel {

    private int id;
    private String name;

    public WheelViewModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
