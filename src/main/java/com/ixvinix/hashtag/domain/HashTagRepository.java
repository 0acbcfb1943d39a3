package com.ixvinix.hashtag.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * Hashtag data source. Each call returns a Flow instead of a direct result.
 */
public interface HashTagRepository {
    Flow fetchHashTags(String sbscrbrId, String sbscrptnPlanId, String prodId, String marketType, String contentId);
    Flow fetchHashTagsPage(
        String segment,
        String pageKey,
        String pageNum,
        String sbscrbrId,
        String sbsctnPlanId
    );
}
