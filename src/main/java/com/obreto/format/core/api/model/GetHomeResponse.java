/*
 * Gson model of the home page. Data is an ordered list of sections, each with an id, a name, an
 * image, a view type, a category type and, for product rows, its products.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home sections in display order. ViewType picks the row: 1 category, 2 category pair, 3
 * products (ListProduct), 4 banner.
 */
public class GetHomeResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("Id")
        private Integer id;
        @Expose
        @SerializedName("Name")
        private String name;
        @Expose
        @SerializedName("Image")
        private String image;
        @Expose
        @SerializedName("ViewType")
        private int viewType;
        @Expose
        @SerializedName("CatType")
        private Integer catType;
        @Expose
        @SerializedName("ListProduct")
        private List<ProductResponse> listProduct;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getViewType() {
            return viewType;
        }

        public Integer getCatType() {
            return catType;
        }

        public List<ProductResponse> getListProduct() {
            return listProduct;
        }
    }
}
