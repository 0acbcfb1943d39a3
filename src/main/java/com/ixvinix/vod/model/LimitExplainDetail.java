package com.ixvinix.vod.model;

import com.solnonia.data.model.Promotion;

import java.io.Serializable;

/**
 * The promotion whose title and content the explain screen shows; it travels as the
 * "limitExpDetail" extra, so it and its promotion are serializable.
 */
public class LimitExplainDetail implements Serializable {

    private final Promotion promotion;

    public LimitExplainDetail(Promotion promotion) {
        this.promotion = promotion;
    }

    public Promotion getPromotion() {
        return promotion;
    }
}
