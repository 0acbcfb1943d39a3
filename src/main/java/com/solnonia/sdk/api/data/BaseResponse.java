package com.solnonia.sdk.api.data;

import com.solnonia.andromedo.core.model.ServiceModel;

/**
 * An answer of the service gateway to the older commands (com.ixvinix.thread): its status and caller info.
 */
public class BaseResponse extends ServiceModel {
}
