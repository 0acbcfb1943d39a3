/*
 * Models a purchase request as nested immutable values: the top-level request carries session and
 * buyer fields and wraps one order inside an order list, and that order may carry a list of chosen
 * content ids.
 */
package com.ixvinix.myvideo.core.network.data.model.request

data class NotePurchaseDataRequest(
        val uId : String,
        val ssoSession : String,
        val needOTP : String,
        val promotionId : String?,
        val userName : String?,
        val userPhone : String?,
        val userAddr : String?,
        val seqId : String?,
        val orderList : OrderList
){
        /**
         * Holds a single Order, not a collection.
         */
        data class OrderList(
                val order : Order
        ){
                /**
                 * Only type is required; every other field defaults to null, so a caller names
                 * just the fields it fills.
                 */
                data class Order(
                        val type : String,
                        val storeServiceId : String? = null,
                        val packageId : String? = null,
                        val contentId : String? = null,
                        val contentSourceId : String? = null,
                        val series : String? = null,
                        val freeChoosePromotionId : String? = null,
                        val freeChooseContentList : FreeChooseContentList? = null
                ){
                        data class FreeChooseContentList(
                                val list : List<FreeChooseContent>?
                        ){
                                data class FreeChooseContent(
                                        val contentId : String
                                )
                        }
                }

        }
}
