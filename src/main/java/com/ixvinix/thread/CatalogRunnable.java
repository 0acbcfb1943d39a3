/*
 * Fetches catalog data for catalogId with the isFree, isNew and isHot filters, using the inherited
 * token and session. The result is checked and then posted with 7 and 0. The only constructor is
 * protected and passes null handler and context, so objects come from subclasses or this package.
 */
package com.ixvinix.thread;

import com.solnonia.sdk.api.data.FilmTypeData;

/**
 * com.ixvinix.thread.CatalogRunnable
 *
 */
@SuppressWarnings("unused")
public class CatalogRunnable extends BaseServiceRunnable {
    private String catalogId;
    private boolean isFree;
    private boolean isNew;
    private boolean isHot;
    
/*===========================================================================*/
    protected CatalogRunnable() {
	    super(null, null, 0);
    }

/*===========================================================================*/
    @Override
    public void run() {
        FilmTypeData catalogData = ServiceApi.getCatalog(userToken, catalogId, isFree, isNew, isHot, sessionId, context, this);
        checkResult(catalogData);
        sendMessage(handler, 7, 0, catalogData);
    }

}
