/*
 * Declares a search source that, for a query, search field and dmsId, returns a Flow of the total
 * count and a Flow of paged video results.
 */
package com.ixvinix.search.domain;

import androidx.paging.PagingData;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import kotlinx.coroutines.flow.Flow;

public interface SearchRepository {

    Flow<Integer> getTotalCount(String query, String searchField, String dmsId);

    Flow<PagingData<baseVideoDisplayData>> search(String query, String searchField, String dmsId);
}
