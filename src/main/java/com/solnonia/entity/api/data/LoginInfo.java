package com.solnonia.entity.api.data;

import com.solnonia.andromedo.core.model.DeviceAppDetail;

/**
 * The app-version answer under the older SDK's name (the older DeviceAppDetailRunnable answered
 * with it): the notice the start shows, and whether the update is forced.
 */
public class LoginInfo extends DeviceAppDetail {

	/** The release note of the version, the notice the start shows. */
	public String getMessage() {
		return getReleaseNote();
	}

	public boolean isForced() {
		return isForceUpdate();
	}
}
