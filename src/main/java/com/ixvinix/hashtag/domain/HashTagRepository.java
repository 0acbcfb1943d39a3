package com.ixvinix.hashtag.domain;

import androidx.paging.PagingData;
import com.ixvinix.myvideo.core.network.data.model.HashtagVideoData;
import com.ixvinix.myvideo.core.network.data.model.ResponseVideo;
import kotlinx.coroutines.flow.Flow;

/**
 * Hashtag data source: the tag's videos page by page, and its order and category filters.
 */
public interface HashTagRepository {
    Flow<PagingData<ResponseVideo>> fetchHashTags(String tagName, String mainCategoryId, String orderById, String devType, String dmsId);
    Flow<HashtagVideoData> getFilterOptions(
        String tagName,
        String mainCategoryId,
        String orderById,
        String devType,
        String dmsId
    );
}
