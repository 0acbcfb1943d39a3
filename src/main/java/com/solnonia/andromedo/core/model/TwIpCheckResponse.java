package com.solnonia.andromedo.core.model;

/**
 * The answer of the TW IP checks (CheckTwIp, CheckTwIp2ForPlayer): its status tells whether the
 * caller may go on.
 */
public class TwIpCheckResponse extends ServiceModel {
}
