/*
 * Plain data holder for one entry of a menu tree. An entry records its id, parent id, level and an
 * optional child list, plus its expansion, visibility, focus and notification state. Two
 * constructors fill different subsets of fields, and every field can be read and changed through
 * its getter and setter. The int constants give each kind of menu entry a fixed code for callers
 * to compare against.
 */
package com.obreto.format.main.home.model;

import java.util.List;

public class MenuData {

    /**
     * Fixed codes for menu kinds. Nothing in this class reads them, so their values only need to
     * stay distinct and match what callers store and compare.
     */
    public static final int MENU_SEARCH_TYPE = -1;
    public static final int MENU_HOME_TYPE = 0;
    public static final int MENU_LIST_PRODUCT_TYPE = 1;
    public static final int MENU_NOTIFICATION_TYPE = 2;
    public static final int MENU_PRIVACY_POLICY = 3;

    public static final int MENU_SHOWROOM_TYPE = 4;
    public static final int MENU_TIP_TYPE = 5;
    public static final int MENU_CONTACT_TYPE = 6;
    public static final int MENU_INTRODUCTION_TYPE = 7;
    public static final int MENU_TOC_TYPE = 8;

    /**
     * Boxed Integer fields stay null until a constructor or setter fills them, so a caller that
     * unboxes one into an int gets a NullPointerException unless it checks for null first.
     */
    private Integer id;
    private Integer parentId;
    private Integer catType;
    private String name;
    private Integer level;
    private Integer viewType;
    /**
     * Children of this entry. The class does not keep parentId and level in step with this list;
     * each is set on its own.
     */
    private List<MenuData> listChild;
    private boolean isExpanded;
    private boolean isShow;
    private Integer notiType;
    private Integer notiId;
    private Integer notiCount;
    private boolean isFocus;

    /**
     * Full constructor: it sets the child list, view type, notification count and focus, but
     * leaves isShow false.
     */
    public MenuData(Integer id, String name, Integer level, Integer parentId, Integer catType, List<MenuData> listChild, boolean isExpanded, Integer notiType, Integer notiId, Integer viewType, Integer notiCount, boolean focus) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.parentId = parentId;
        this.catType = catType;
        this.listChild = listChild;
        this.isExpanded = isExpanded;
        this.notiType = notiType;
        this.notiId = notiId;
        this.viewType = viewType;
        this.notiCount = notiCount;
        this.isFocus = focus;
    }

    /**
     * Shorter constructor: it sets isShow, while listChild, viewType and notiCount stay null and
     * isFocus stays false until their setters are called. The argument order here is parentId,
     * catType, level rather than the level, parentId, catType of the other constructor, and all
     * three are Integer, so passing them in the wrong order swaps values without a compile error.
     */
    public MenuData(Integer id, String name, Integer parentId, Integer catType, Integer level, boolean isShow, boolean isExpanded, Integer notiType, Integer notiId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.catType = catType;
        this.level = level;
        this.isShow = isShow;
        this.isExpanded = isExpanded;
        this.notiType = notiType;
        this.notiId = notiId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getCatType() {
        return catType;
    }

    public void setCatType(Integer catType) {
        this.catType = catType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MenuData> getListChild() {
        return listChild;
    }

    public void setListChild(List<MenuData> listChild) {
        this.listChild = listChild;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public Integer getNotiType() {
        return notiType;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setNotiType(Integer notiType) {
        this.notiType = notiType;
    }

    public Integer getNotiId() {
        return notiId;
    }

    public void setNotiId(Integer notiId) {
        this.notiId = notiId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getViewType() {
        return viewType;
    }

    public void setViewType(Integer viewType) {
        this.viewType = viewType;
    }

    public Integer getNotiCount() {
        return notiCount;
    }

    public void setNotiCount(Integer notiCount) {
        this.notiCount = notiCount;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    /**
     * listChild is printed through each child's own toString, so the text covers the whole
     * subtree. viewType, notiCount and isFocus are left out.
     */
    @Override
    public String toString() {
        return "MenuData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parentId=" + parentId +
                ", catType=" + catType +
                ", level=" + level +
                ", listChild=" + listChild +
                ", isExpanded=" + isExpanded +
                ", isShow=" + isShow +
                ", notiType=" + notiType +
                ", notiId=" + notiId +
                '}';
    }
}
