package com.obreto.format.core.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product as the product lists, the home sections and the related products send it. Prices
 * and the discount percent are boxed and stay null when absent.
 */
public class ProductResponse {

    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Code")
    private String code;
    @Expose
    @SerializedName("ImgLink")
    private String imgLink;
    @Expose
    @SerializedName("RootPrice")
    private Double rootPrice;
    @Expose
    @SerializedName("SalePrice")
    private Double salePrice;
    @Expose
    @SerializedName("Discount")
    private Double discount;
    @Expose
    @SerializedName("IsNew")
    private Boolean isNew;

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

    public Double getRootPrice() {
        return rootPrice;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public Double getDiscount() {
        return discount;
    }

    public Boolean getNew() {
        return isNew;
    }
}
