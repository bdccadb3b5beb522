/*
 * Immutable holder filled by the constructor. Only name, address, tel and locationName have
 * getters, so branchId, name2, status and locationId are stored but not read through this class.
 */
package com.obreto.format.main.showroom.model;

/**
 * A showroom as the list shows it.
 */
public class BranchModel {

    private String branchId;
    private String name;
    private String name2;
    private String address;
    private String tel;
    /**
     * Primitive int, so no missing-value state.
     */
    private int status;
    private int locationId;
    private String locationName;

    public BranchModel(String branchId, String name, String name2, String address, String tel, int status, int locationId, String locationName) {
        this.branchId = branchId;
        this.name = name;
        this.name2 = name2;
        this.address = address;
        this.tel = tel;
        this.status = status;
        this.locationId = locationId;
        this.locationName = locationName;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getLocationName() {
        return locationName;
    }
}
