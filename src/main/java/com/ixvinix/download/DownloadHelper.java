package com.ixvinix.download;

import com.ixvinix.image.ImageLoader;

/**
 * The older screens' name of their image fetcher: it downloads a poster off the main thread and
 * hands the Bitmap to the screen's Handler (ImageLoader.IMAGE_LOADED).
 */
public class DownloadHelper extends ImageLoader {
}
