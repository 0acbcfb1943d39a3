package com.solnonia.sdk.api.data;

/**
 * The answer of QueryPackageTicket: status and caller info.
 */
public class PackageTicket extends BaseResponse {
}
