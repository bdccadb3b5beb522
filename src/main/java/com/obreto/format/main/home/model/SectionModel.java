/*
 * Wraps one home-screen section: a section type plus its content, held either as one HomeDataModel
 * or as a list of them. Each static factory sets the type and fills the matching field, leaving
 * the other field null. HomeDataAdapter later reads the type to choose the row layout and the bind
 * method that reads that field.
 */
package com.obreto.format.main.home.model;

import com.obreto.format.core.constants.AppType;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, serializing an instance succeeds only if the stored
 * HomeDataModel objects and the list holding them can be serialized too.
 */
public class SectionModel implements Serializable {

    /**
     * The factories set this; with the no-argument constructor it stays null until setSectionType
     * is called.
     */
    private AppType.HomeSectionViewType sectionType;
    private HomeDataModel mHomeDataModel;
    private List<HomeDataModel> listHomeDataModel;

    public SectionModel() {
    }

    /**
     * Category 1 and product sections carry a single model; the list field stays null.
     */
    public static SectionModel createCategory1Section(HomeDataModel homeDataModel) {
        SectionModel sectionModel = new SectionModel();
        sectionModel.setSectionType(AppType.HomeSectionViewType.CATEGORY1);
        sectionModel.setHomeDataModel(homeDataModel);
        return sectionModel;
    }

    /**
     * Category 2 and banner sections carry a list; the single-model field stays null.
     */
    public static SectionModel createCategory2Section(List<HomeDataModel> listHomeDataModel) {
        SectionModel sectionModel = new SectionModel();
        sectionModel.setSectionType(AppType.HomeSectionViewType.CATEGORY2);
        sectionModel.setListHomeDataModel(listHomeDataModel);
        return sectionModel;
    }

    public static SectionModel createProductSection(HomeDataModel homeDataModel) {
        SectionModel sectionModel = new SectionModel();
        sectionModel.setSectionType(AppType.HomeSectionViewType.PRODUCT);
        sectionModel.setHomeDataModel(homeDataModel);
        return sectionModel;
    }

    public static SectionModel createBannerSection(List<HomeDataModel> listHomeDataModel) {
        SectionModel sectionModel = new SectionModel();
        sectionModel.setSectionType(AppType.HomeSectionViewType.BANNER);
        sectionModel.setListHomeDataModel(listHomeDataModel);
        return sectionModel;
    }

    public AppType.HomeSectionViewType getSectionType() {
        return sectionType;
    }

    public void setSectionType(AppType.HomeSectionViewType sectionType) {
        this.sectionType = sectionType;
    }

    public HomeDataModel getHomeDataModel() {
        return mHomeDataModel;
    }

    public void setHomeDataModel(HomeDataModel mHomeDataModel) {
        this.mHomeDataModel = mHomeDataModel;
    }

    public List<HomeDataModel> getListHomeDataModel() {
        return listHomeDataModel;
    }

    public void setListHomeDataModel(List<HomeDataModel> listHomeDataModel) {
        this.listHomeDataModel = listHomeDataModel;
    }

    @Override
    public String toString() {
        return "SectionModel{" +
                "sectionType=" + sectionType +
                ", mHomeDataModel=" + mHomeDataModel +
                ", listHomeDataModel=" + listHomeDataModel +
                '}';
    }
}
