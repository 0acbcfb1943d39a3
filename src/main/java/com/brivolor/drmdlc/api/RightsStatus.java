package com.brivolor.drmdlc.api;

/**
 * RightsStatuses defined by a {@link DxRightsObject} or {@link IDxRightsInfo}
 * 
 */
public enum RightsStatus 
{
    /**
     * DxRightsInfo.getStatus produces only these two values, or null otherwise.
     */
    FUTURE,     // time constraints defines a future beginning time 
    VALID       // time constraints defines valid rights
}
