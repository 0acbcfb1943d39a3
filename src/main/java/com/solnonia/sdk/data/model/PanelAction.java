package com.solnonia.sdk.data.model;

/**
 * What a button of the live panel asks of its overlay.
 */
public enum PanelAction {
	/** Opens the button's overlay, or closes it when it is the one open. */
	TOGGLE
}
