package com.ixvinix.vod.activity;

/**
 * How the promotion area queries: the first load of the screen, or after a day is chosen.
 */
enum QueryType {
    NORMAL_QUERY, DATE_QUERY
}
