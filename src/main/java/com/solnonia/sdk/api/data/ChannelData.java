package com.solnonia.sdk.api.data;

import java.util.ArrayList;
import java.util.List;


/**
 * The answer to the ad channel and ad calls (the commands read its status).
 */
public class ChannelData extends BaseResponse {

	private final List<ChannelGroup> groups = new ArrayList<ChannelGroup>();

	/** The channel's groups, one a service type. */
	public List<ChannelGroup> getGroups() {
		return groups;
	}
}
