/*
 * Holds one rating option: two drawable resource ids, the point value it gives, and a selected
 * flag. The flag is the only field that can change after construction.
 */
package com.obreto.format.main.home.model;

/**
 * One face of the rating dialog: its picture when chosen and when not, and the points it gives.
 */
public class RateModel {

    private int id;
    private int resourceImg;
    private int resourceImgOpacity;
    private int point;
    /**
     * setSelected changes only this option; nothing here clears the others, so keeping a single
     * choice is up to the caller.
     */
    private boolean isSelected;

    public RateModel(int id, int resourceImg, int resourceImgOpacity, int point, boolean isSelected) {
        this.id = id;
        this.resourceImg = resourceImg;
        this.resourceImgOpacity = resourceImgOpacity;
        this.point = point;
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public int getResourceImg() {
        return resourceImg;
    }

    public int getResourceImgOpacity() {
        return resourceImgOpacity;
    }

    public int getPoint() {
        return point;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
