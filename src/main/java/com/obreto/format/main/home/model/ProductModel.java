/*
 * Copies the fields of a ProductResponse into a Serializable list model through
 * createProductModel. There are no setters, so a model changes only by building a new one. Every
 * field is boxed and keeps null wherever the response has null.
 */
package com.obreto.format.main.home.model;

import com.obreto.format.core.api.model.ProductResponse;

import java.io.Serializable;

/**
 * A product as the lists show it: name, code, picture, the "new" badge and the prices. A
 * discount counts only with a non-zero sale price; the screens then strike out the root price.
 */
public class ProductModel implements Serializable {

    private Integer id;
    private String name;
    private String code;
    private String imgLink;
    /**
     * Boxed, so getNew may return null when the response has no value.
     */
    private Boolean isNew;
    private Double rootPrice;
    private Double salePrice;
    private Double discount;

    /**
     * response must not be null; each value is stored as returned, so a missing price stays null
     * rather than becoming 0.
     */
    public static ProductModel createProductModel(ProductResponse response) {
        ProductModel model = new ProductModel();
        model.id = response.getId();
        model.name = response.getName();
        model.code = response.getCode();
        model.imgLink = response.getImgLink();
        model.isNew = response.getNew();
        model.rootPrice = response.getRootPrice();
        model.salePrice = response.getSalePrice();
        // The discount is copied as given, not computed from the root and sale prices.
        model.discount = response.getDiscount();
        return model;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getImgLink() {
        return imgLink;
    }

    public Boolean getNew() {
        return isNew;
    }

    public Double getRootPrice() {
        return rootPrice;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public Double getDiscount() {
        return discount;
    }

    @Override
    public String toString() {
        // imgLink and isNew are left out of this text.
        return "ProductModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", rootPrice=" + rootPrice +
                ", salePrice=" + salePrice +
                ", discount=" + discount +
                '}';
    }
}
