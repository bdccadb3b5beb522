/*
 * Enums naming home sections, product-list sections and trending-page kinds. Their order sets
 * ordinal().
 */
package com.obreto.format.core.constants;

public class AppType {

    public enum HomeSectionViewType {
        CATEGORY1,
        CATEGORY2,
        PRODUCT,
        BANNER,
    }

    public enum ListProductViewTypeConst {
        BANNER,
        HOT,
        All,
    }


    public enum TrendingPageType {
        NONE,
        PRODUCT,
        NEWS
    }
}
