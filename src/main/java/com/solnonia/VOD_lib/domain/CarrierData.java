package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

/**
 * The invoice carrier of an Invoice. The gateway sends the invoice encrypted (Invoice.encryptedData),
 * so nothing fills it from a response.
 */
public class CarrierData implements Serializable {
}
