/*
 * Serializable holder for invoice title, tax id and address, each defaulting to empty.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

public class InvoiceData implements Serializable {
    public String invoiceTitle = "";
    public String taxId = "";
    public String address = "";
}
