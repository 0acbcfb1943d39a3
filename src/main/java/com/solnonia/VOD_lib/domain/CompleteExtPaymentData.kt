/*
 * Holds the result of a completed external payment, read from one flat JSON object, with paidDate,
 * rightType, remainCredit, actvId, value and currency.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class CompleteExtPaymentData(
    val paidDate: String,
    val rightType: String,
    val remainCredit: Int,
    val actvId: String,
    val value: Int,
    val currency: String
) : Serializable {
    /**
     * optInt gives 0 for a missing or non-numeric remainCredit or value; optString gives an empty
     * string.
     */
    constructor(json: JSONObject) : this(
        json.optString("paidDate"),
        json.optString("rightType"),
        json.optInt("remainCredit"),
        json.optString("actvId"),
        json.optInt("value"),
        json.optString("currency")
    )
}
