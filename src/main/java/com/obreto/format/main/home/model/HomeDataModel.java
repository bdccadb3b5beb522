/*
 * Plain holder for one home-screen item, filled once through the constructor and read through
 * getters. viewType and catType have no getters and appear only in toString. It implements
 * Serializable so it can travel in an Intent or Bundle, which also needs the list it holds to be
 * serializable.
 */
package com.obreto.format.main.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a home section: a banner, a category or a titled product row. listProduct is null
 * except for product rows.
 */
public class HomeDataModel implements Serializable {

    private Integer id;
    private String name;
    private String image;
    private Integer viewType;
    private Integer catType;
    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show here.
     */
    private List<ProductModel> listProduct;

    public HomeDataModel(Integer id, String name, String image, Integer viewType, Integer catType, List<ProductModel> listProduct) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.viewType = viewType;
        this.catType = catType;
        this.listProduct = listProduct;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<ProductModel> getListProduct() {
        return listProduct;
    }

    @Override
    public String toString() {
        return "HomeDataModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", viewType=" + viewType +
                ", catType=" + catType +
                ", listProduct=" + listProduct +
                '}';
    }
}
