package com.solnonia.andromedo.core.model;

/**
 * FindLiveData's answer: the status and caller info of the live data lookup.
 */
public class InfoResponse extends ServiceModel {
}
