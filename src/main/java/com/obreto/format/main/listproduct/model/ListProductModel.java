/*
 * A mutable holder for a product list page: the loaded products, a total result count, and banner
 * and category texts. Fields start as an empty list, 0 and empty strings, so a new instance reads
 * as an empty result without nulls. The setters store whatever they are given, null included. The
 * getter returns the list itself, so changes made through it change this model, and the setter
 * keeps the passed list without copying it.
 */
package com.obreto.format.main.listproduct.model;

import com.obreto.format.main.home.model.ProductModel;

import java.util.ArrayList;

public class ListProductModel {

    private ArrayList<ProductModel> arrListProductAll = new ArrayList<>();
    /**
     * The total is stored separately from the list, and nothing here keeps it equal to
     * arrListProductAll.size().
     */
    private int mTotalResult = 0;
    private String            bannerProduct   = "";
    private String            catName         = "";
    private String            catTitle        = "";
    private String            catDes          = "";

    public ListProductModel(){
        super();
    }

    public ArrayList<ProductModel> getArrListProductAll() {
        return arrListProductAll;
    }

    public void setArrListProductAll(ArrayList<ProductModel> arrListProductAll) {
        this.arrListProductAll = arrListProductAll;
    }

    public int getTotalResult() {
        return mTotalResult;
    }

    public void setTotalResult(int mTotalResult) {
        this.mTotalResult = mTotalResult;
    }

    public String getBannerProduct() {
        return bannerProduct;
    }

    public void setBannerProduct(String bannerProduct) {
        this.bannerProduct = bannerProduct;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public String getCatDes() {
        return catDes;
    }

    public void setCatDes(String catDes) {
        this.catDes = catDes;
    }

    @Override
    public String toString() {
        // Every field is included. The list prints through ArrayList.toString, which calls each
        // ProductModel's toString.
        return "ListProductModel{" +
                "arrListProductAll=" + arrListProductAll +
                ", mTotalResult=" + mTotalResult +
                ", bannerProduct='" + bannerProduct + '\'' +
                ", catName='" + catName + '\'' +
                ", catTitle='" + catTitle + '\'' +
                ", catDes='" + catDes + '\'' +
                '}';
    }
}
