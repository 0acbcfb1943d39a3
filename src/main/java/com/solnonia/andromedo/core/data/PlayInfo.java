package com.solnonia.andromedo.core.data;

/** The viewing rule that comes with a bookmark. */
public interface PlayInfo {
}
