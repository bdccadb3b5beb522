/*
 * Copies the five fields of one PromotionListResponse.Data into an object that implements
 * Serializable, which that Data class does not. Values are read once in createPromotion and there
 * are no setters.
 */
package com.obreto.format.main.promotion.model;

import java.io.Serializable;

/**
 * A promotion as the list and the detail screen show it; it travels to the detail screen in a
 * Bundle.
 */
public class Promotion implements Serializable {

    private int id;
    private String promotionName;
    private String promotionContent;
    private int promotionType;
    /**
     * Kept as the raw server text; nothing here parses it.
     */
    private String endDate;

    /**
     * response must not be null; its ints are copied as is, including a 0 the parser left for a
     * missing key.
     */
    public static Promotion createPromotion(PromotionListResponse.Data response) {
        Promotion promotion = new Promotion();
        promotion.id = response.getId();
        promotion.promotionName = response.getPromotionName();
        promotion.promotionContent = response.getPromotionContent();
        promotion.promotionType = response.getPromotionType();
        promotion.endDate = response.getEndDate();
        return promotion;
    }

    public int getId() {
        return id;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionContent() {
        return promotionContent;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getEndDate() {
        return endDate;
    }
}
