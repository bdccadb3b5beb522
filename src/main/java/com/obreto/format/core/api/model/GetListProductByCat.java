package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of products of a category or of a search. PageCount is the total number of products,
 * which the screens compare with the number already loaded.
 */
public class GetListProductByCat extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private DataListProduct dataListProduct;

    public DataListProduct getDataListProduct() {
        return dataListProduct;
    }

    public static class DataListProduct {

        @Expose
        @SerializedName("PageCount")
        private int pageCount;
        @Expose
        @SerializedName("ListProduct")
        private List<ProductResponse> listProduct;

        public int getPageCount() {
            return pageCount;
        }

        public List<ProductResponse> getListProduct() {
            return listProduct;
        }
    }
}
