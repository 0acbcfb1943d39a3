package com.ixvinix.search.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * Both methods return a raw Flow; the element type is not declared here.
 */
public interface SearchRepository {

    Flow searchSuggestions(String query, String recommendCategoryId, String contentGroupId);

    Flow search(String query, String subCategoryId, String contentGroupId);
}
