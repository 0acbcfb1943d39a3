/*
 * Serializable holder for one rule entry of a limited promotion: a title, a show type from
 * PromotionMetaPageFragment.LIMIT_SHOW_TYPE, a text description and a promotionVideo. The fields
 * are public and can also be set through setters; title has a setter but no getter.
 */
package com.ixvinix.constant;

import com.ixvinix.fragment.PromotionMetaPageFragment;
import com.solnonia.VOD_lib.domain.promotionVideo;

import java.io.Serializable;

public class LimitPromoDetailedItem implements Serializable {

    /**
     * Kept fixed so that instances serialized earlier still deserialize after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = -6784459635904260774L;

    /**
     * 规则顶上标题
     */
    public String title;

    /**
     * 规则显示种类
     */
    public PromotionMetaPageFragment.LIMIT_SHOW_TYPE showType;

    /**
     * 内容敘述
     */
    public String description;

    /**
     * 内容介紹 影片
     */
    public promotionVideo video;

    public PromotionMetaPageFragment.LIMIT_SHOW_TYPE getShowType() {
        return showType;
    }

    public String getDescription() {
        return description;
    }

    public promotionVideo getVideo() {
        return video;
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setShowType(PromotionMetaPageFragment.LIMIT_SHOW_TYPE s) {
        showType = s;
    }
    public void setDescription(String d) {
        description = d;
    }
    public void setVideo(promotionVideo v) {
        video = v;
    }
}
