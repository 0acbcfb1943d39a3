package com.solnonia.domain.model;

import java.util.List;

/**
 * The promotions of the promotion area for one query.
 */
public class PromotionList {

    private final List<PromotionItem> items;

    public PromotionList(List<PromotionItem> items) {
        this.items = items;
    }

    public List<PromotionItem> getItems() {
        return items;
    }
}
