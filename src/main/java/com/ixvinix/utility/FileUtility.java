/*
 * Computes the app's internal files directory path, ending in a separator, once when the class
 * first loads.
 */
package com.ixvinix.utility;

import com.ixvinix.application.TwmApplication;

import java.io.File;

public abstract class FileUtility {
    public static final String filesDirPath = TwmApplication.getInstance().getFilesDir() + File.separator;

    public static String getFilesDirPath() {
        return filesDirPath;
    }
}
