package com.ixvinix.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of the episodes of a series package on the meta page: as the package's contents, each
 * episode opening its own meta page within the series.
 */
public class SeriesEpisodeAdapter extends PackingContentAdapter {

	public SeriesEpisodeAdapter(Context context, List<?> items, String packingId) {
		super(context, items, packingId);
	}
}
