/*
 * Resolves UI strings by name or integer id, asking the given Android Context first and falling
 * back to a built-in English table. getStringIdentifier looks a name up among the app's string
 * resources. When that yields 0, it loads the table once and returns the table's small built-in
 * id. getString also tries the context first and then the table. The table is filled only inside
 * getStringIdentifier, so getString has no fallback until some identifier lookup has missed the
 * context at least once.
 */
package com.brivolor.drmdlc.api;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup string resources.
 * The lookup is first done in the given context. If the string is not found there, it is
 * taken from the resources stored within this class.
 *
 */
class LibraryResources
{
    /**
     * Created by the first Get call and shared afterwards.
     */
    private static LibraryResources mInstance = null;
    private Context mContext;
    /**
     * Maps a resource name to its built-in id.
     */
    private Map mStringIdsPerIntIds;
    /**
     * Maps a built-in id to its English text.
     */
    private Map mValuesPerIntIds;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LibraryResources Get(Context context)
    {
        // The context from the first call is kept; later calls return the same instance whatever
        // context they pass.
        if (mInstance == null)
        {
            mInstance = new LibraryResources(context);
        }
        return mInstance;
    }

    private LibraryResources(Context context) {
        mStringIdsPerIntIds = new HashMap();
        mValuesPerIntIds = new HashMap();

        mContext = context;
     }

    private void addResource(int id, String name, String value)
    {
        // A repeated name keeps the later id while both ids keep their text. The
        // unlimited-permission entry is added as 6 and again as 9, so lookup by name returns 9.
        mStringIdsPerIntIds.put(name, id);
        mValuesPerIntIds.put(id, value);
    }

    private void readResouces()
    {
        addResource(1, "IDS_DX_SHOW_LICENSE_USE", "Use");
        addResource(2, "IDS_DX_SHOW_LICENSE_PLAY", "Play");
        addResource(3, "IDS_DX_SHOW_LICENSE_DISPLAY", "Display");
        addResource(4, "IDS_DX_SHOW_LICENSE_PRINT", "Print");
        addResource(5, "IDS_DX_SHOW_LICENSE_EXECUTE", "Execute");
        // The %1 placeholders are stored literally; this class performs no substitution.
        addResource(6, "IDS_DX_SHOW_LICENSE_UNLIMITED_PERMISSION", "Unlimited %1");

        addResource(7, "IDS_DX_SHOW_LICENSE_FROM_TIME", "from %1");
        addResource(8, "IDS_DX_SHOW_LICENSE_UNTIL_TIME", "until %1");

        addResource(9, "IDS_DX_SHOW_LICENSE_UNLIMITED_PERMISSION", "Unlimited %1");
        addResource(10, "IDS_DX_SHOW_LICENSE_FROM_FIRST_USE", "for %1 from first use");
        addResource(11, "IDS_DX_SHOW_LICENSE_FOR_TOTAL_OF", "for a total of %1");

        addResource(12, "IDS_DX_SHOW_LICENSE_CANNOT_RINGTONE", "Cannot be used as ringtone");
        addResource(13, "IDS_DX_SHOW_LICENSE_CANNOT_WALLPAPER", "Cannot be used as wallpaper");

        addResource(14, "IDS_DX_SHOW_LICENSE_CAN_ONLY_RINGTONE", "Can be used only as ringtone");
        addResource(15, "IDS_DX_SHOW_LICENSE_CAN_ONLY_WALLPAPER", "Can be used only as wallpaper");

        addResource(16, "IDS_DX_SHOW_LICENSE_STATE_NOT_VALID", "Not Valid");
        addResource(17, "IDS_DX_SHOW_LICENSE_STATE_SIM_MISMATCH", "SIM Mismatch");
        addResource(18, "IDS_DX_SHOW_LICENSE_STATE_NOT_IN_DOMAIN", "Disabled");
        addResource(19, "IDS_DX_SHOW_LICENSE_STATE_FUTURE", "Future");


        // Errors
        addResource(20, "IDS_DX_ERROR_GENERAL_FAILURE", "Operation Failed");

        addResource(21, "IDS_DX_RIGHTS_RECEIVED_SUCCESSFULLY", "License installed successfully");
        addResource(22, "IDS_DX_FILE_DOWNLOADED_GET_USE_CONSENT", "Download complete.");

        addResource(23, "IDS_DX_OPERATION_PROCESSING", "Processing...");

        addResource(24, "IDS_DX_TIME", "%1 time");
        addResource(25, "IDS_DX_TIMES", "%1 times");

        addResource(26, "IDS_DX_SECONDS", "%1 seconds");
        addResource(27, "IDS_DX_MINUTE", "%1 minute");
        addResource(28, "IDS_DX_MINUTES", "%1 minutes");
        addResource(29, "IDS_DX_HOUR", "%1 hour");
        addResource(30, "IDS_DX_HOURS", "%1 hours");
        addResource(31, "IDS_DX_DAY", "%1 day");
        addResource(32, "IDS_DX_DAYS", "%1 days");
        addResource(33, "IDS_DX_MONTH", "%1 month");
        addResource(34, "IDS_DX_MONTHS", "%1 months");
        addResource(35, "IDS_DX_YEAR", "%1 year");
        addResource(36, "IDS_DX_YEARS", "%1 years");
        addResource(37, "IDS_DX_TITLE_RIGHTS_ARRIVED", "License Arrived");
    }

    public String getString(int id)
    {
        String localString;
        try
        {
            // Context.getString throws Resources.NotFoundException for an id that is not one of
            // the app's resources.
            localString = mContext.getString(id);
        }
        catch (Resources.NotFoundException e)
        {
            // Not an id of the context; use the built-in table below
            localString = null;
        }

        if (localString == null)
        {
            // Yields null when the id is not in the table either, or when the table has not been
            // loaded yet.
            localString = (String)mValuesPerIntIds.get(id);
        }

        return localString;
    }

    /**
     * Whether the built-in fallback strings were already loaded
     */

    private boolean internalResourcesWereRead = false;

    public int getStringIdentifier(String resourceName)
    {
        // Attempt to get the string id for the given resource name
        int id = mContext.getResources().getIdentifier(resourceName, "string", mContext.getPackageName());

        if (id == 0)
        {
            // Not found in the context: load the built-in table on first use
            if (!internalResourcesWereRead)
            {
                readResouces();
                // Set after loading, so the table is filled at most once per instance.
                internalResourcesWereRead = true;
            }

            // Get the matching string identifier
            Integer builtInId = (Integer)mStringIdsPerIntIds.get(resourceName);
            // An unknown name also gives 0, matching getIdentifier's not-found value.
            id = (builtInId != null) ? builtInId : 0;
        }

        return id;
    }

}
