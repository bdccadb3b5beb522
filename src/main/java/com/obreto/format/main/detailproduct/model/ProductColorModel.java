/*
 * Plain holder for one product color: a numeric id, a color name and an image link, built either
 * directly or from the color entry of a detail-product API response, with getters, setters and a
 * readable toString.
 */
package com.obreto.format.main.detailproduct.model;

import com.obreto.format.core.api.model.GetDetailProductResponse;

public class ProductColorModel {

    private Integer id;
    private String colorName;
    /**
     * Read and written through getImgLink and setImgLink; toString prints it under the label
     * ImgLink.
     */
    private String ImgLink;

    public ProductColorModel(Integer id, String colorName, String ImgLink) {
        this.id = id;
        this.colorName = colorName;
        this.ImgLink = ImgLink;
    }

    /**
     * Copies the id, color name and image link of one response color entry field by field into a
     * new model, so a null response throws before anything is built.
     */
    public static ProductColorModel createProductColorModel(GetDetailProductResponse.Data.ProductColorResponse response) {
        return new ProductColorModel(response.getId(),
                response.getColorName(),
                response.getImgLink());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getImgLink() {
        return ImgLink;
    }

    public void setImgLink(String imgLink) {
        ImgLink = imgLink;
    }

    /**
     * Single quotes wrap only the two string fields, so a null name prints as 'null' and a null id
     * as null.
     */
    @Override
    public String toString() {
        return "ProductColorModel{" +
                "id=" + id +
                ", colorName='" + colorName + '\'' +
                ", ImgLink='" + ImgLink + '\'' +
                '}';
    }
}
