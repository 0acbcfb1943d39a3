package com.solnonia.service.api.model;

/**
 * A content of the MLB pages that may be sold in a package: the package's id, none when it is
 * sold alone.
 */
public class PackagedContent extends ContentItem {

    private String packageId;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isPackaged() {
        return packageId != null && packageId.length() > 0;
    }
}
