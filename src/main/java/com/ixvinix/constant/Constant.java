/*
 * Derives the app's storage paths and store link once, when the class is first loaded. For
 * example, a files dir of /data/app/files gives appDataDir /data/app/files/twmmyvideo and
 * saveObjectDir /data/app/files/twmmyvideo/save_object.
 */
package com.ixvinix.constant;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.FileUtility;
import com.solnonia.andromedo.core.constant.CoreConstant;

import java.io.File;

public abstract class Constant extends CoreConstant {

    public static final String appDataDir = FileUtility.getFilesDirPath() +
                File.separator + "twmmyvideo";

    public static final String marketUrl = "market://details?id=" +
            TwmApplication.getInstance().getPackageName();


    public static final String saveObjectDir = appDataDir + File.separator + "save_object";
}
