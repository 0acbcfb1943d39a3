package com.solnonia.andromedo.core.model;

/**
 * LoginAccount's answer: its status, and the signed-in account in its caller info.
 */
public class LoginResponse extends ServiceModel {
}
