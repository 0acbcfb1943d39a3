/*
 * Holds a purchase reply: a required status and an optional data element carrying seqId.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

data class NotePurchaseDataResponse(
    val status: StatusElement,
    val data: NotePurchaseDataElement?,
    ) {
    data class NotePurchaseDataElement(
        val seqId: String
    )
}
