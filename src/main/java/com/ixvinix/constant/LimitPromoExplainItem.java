/*
 * Serializable holder that pairs a PromotionMetaPageFragment.LIMIT_SHOW_TYPE with a
 * promotionDetail for a limited promotion's explanation. showType has a setter but no getter, so
 * readers use the public field.
 */
package com.ixvinix.constant;

import com.ixvinix.fragment.PromotionMetaPageFragment;
import com.solnonia.VOD_lib.domain.promotionDetail;

import java.io.Serializable;

public class LimitPromoExplainItem
        implements Serializable, Cloneable {

    private static final long serialVersionUID = 7459211779423413925L;

    /**
     * 限定活動 - 顯示類型
     */
    public PromotionMetaPageFragment.LIMIT_SHOW_TYPE showType;

    /**
     * 限定活動 - 活動內容詳細說明
     */
    public promotionDetail detail;

    public promotionDetail getDetail() {
        return detail;
    }

    public void setShowType(
            PromotionMetaPageFragment.LIMIT_SHOW_TYPE showType) {
        this.showType = showType;
    }

    public void setDetail(promotionDetail d) {
        detail = d;
    }
}
