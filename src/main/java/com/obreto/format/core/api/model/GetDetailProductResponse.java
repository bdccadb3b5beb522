/*
 * Gson model of a product detail reply. BaseResponse supplies the status and message, and Data
 * holds the product's name, category, summary, prices, and three lists: images, other colours and
 * related products. When Gson is built with excludeFieldsWithoutExposeAnnotation, only the @Expose
 * fields are mapped, each under its @SerializedName key.
 */
package com.obreto.format.core.api.model;

import com.bradevex.base.services.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDetailProductResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("Name")
        private String name;
        @Expose
        @SerializedName("CategoryName")
        private String categoryName;
        @Expose
        @SerializedName("Summary")
        private String summary;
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
        @SerializedName("ListProductImage")
        private List<ImageProductResponse> listProductImage;
        @Expose
        @SerializedName("ListProductColor")
        private List<ProductColorResponse> listProductColor;
        @Expose
        @SerializedName("ListProductRelated")
        private List<ProductResponse> listProductRelated;

        public String getName() {
            return name;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSummary() {
            return summary;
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

        public List<ImageProductResponse> getListProductImage() {
            return listProductImage;
        }

        public List<ProductColorResponse> getListProductColor() {
            return listProductColor;
        }

        public List<ProductResponse> getListProductRelated() {
            return listProductRelated;
        }

        public static class ImageProductResponse {

            @Expose
            @SerializedName("ImgUrl")
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            @Override
            public String toString() {
                // Prints only the URL, for example ImageProductResponse{imgUrl='a.jpg'}; a missing
                // URL prints as null.
                return "ImageProductResponse{imgUrl='" + imgUrl + "'}";
            }
        }

        /**
         * Another colour of the product; Id is that product's own id.
         */
        public static class ProductColorResponse {

            @Expose
            @SerializedName("Id")
            private Integer id;
            @Expose
            @SerializedName("ColorName")
            private String colorName;
            @Expose
            @SerializedName("ImgLink")
            private String imgLink;

            public Integer getId() {
                return id;
            }

            public String getColorName() {
                return colorName;
            }

            public String getImgLink() {
                return imgLink;
            }
        }
    }
}
