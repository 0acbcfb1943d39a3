/*
 * Stand-in for the image type enum (obfuscated name "f") of the old GifView jar (com.ant.liao),
 * which no package registry serves: how the view scales its image.
 */
package com.ant.liao;

public enum f {
    COVER
}
