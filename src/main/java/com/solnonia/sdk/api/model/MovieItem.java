package com.solnonia.sdk.api.model;

/**
 * A movie (type 1), which may be free to the members of the monthly plan.
 */
public class MovieItem extends ContentItem {
	private boolean inMonthlyPlan;

	public MovieItem(com.solnonia.andromedo.core.model.ContentItem item) {
		super(item);
	}

	public boolean isInMonthlyPlan() {
		return inMonthlyPlan;
	}
}
