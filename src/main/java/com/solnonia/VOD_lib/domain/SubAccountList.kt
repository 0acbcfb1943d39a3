/*
 * Parses an account's sub-account overview: the closed flag, the sub-account entries, the kid-mode
 * category, the remaining count, a button and the subscribed services. fromJson fills a fresh
 * instance field by field. subAccountList is required, and getJSONObject throws without it. Its
 * subAccount array and the whole subscrServiceList are optional, and when absent they leave the
 * lists empty. copySubAccountsInto lets a caller reuse an existing list when taking the entries.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

class SubAccountList : Serializable {
    /**
     * True only when subAccountClosed is exactly "Y". A value of "y" or a missing key gives false.
     */
    var isClosed = false
    var subAccounts: ArrayList<SubAccountInfo> = arrayListOf()
    var kidModeCategoryId = ""
    /**
     * Kept as the string sent, not parsed as a number.
     */
    var remainSubAccountCount = ""
    var mcBtnName = ""
    var mcBtnUrl = ""
    var subscrServices: ArrayList<SubScrServiceList> = arrayListOf()

    class SubAccountInfo : Serializable {
        var subAccountUid = ""
        var nickname = ""
        var kidMode = ""
        var iconIdx = ""
        var iconUrl = ""
        var iconDesc = ""
    }

    class SubScrServiceList : Serializable {
        var subscrServiceName: String = ""
        var subscrServiceId: String = ""
    }

    /**
     * With a non-null list, it clears that list, adds the entries and returns the same list. With
     * null, it returns a new list. In both cases the SubAccountInfo objects are shared, not
     * copied, so an edit made through one list shows in the other.
     */
    fun copySubAccountsInto(to: ArrayList<SubAccountInfo>?): ArrayList<SubAccountInfo> {
        return to?.apply {
            clear()
            addAll(subAccounts)
        } ?: ArrayList(subAccounts)
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): SubAccountList {
            val subAccountList = SubAccountList()

            //isClosed
            val needSubAccountClosedCheck = jsonObject.optString("subAccountClosed")
            if (needSubAccountClosedCheck == "Y") {
                subAccountList.isClosed = true
            } else {
                subAccountList.isClosed = false
            }

            //subAccounts
            val jsonObjectSubAccountList = jsonObject.getJSONObject("subAccountList")
            // isNull is true for both a missing key and a JSON null, so either one leaves
            // subAccounts empty. kidModeCategoryId is read only inside this branch, so without
            // sub-accounts it stays empty.
            if (!jsonObjectSubAccountList.isNull("subAccount")) {
                val jsonArraySubAccount = jsonObjectSubAccountList.getJSONArray("subAccount")
                for (i in 0 until jsonArraySubAccount.length()) {
                    val jsonObjectSubAccount = jsonArraySubAccount.getJSONObject(i)
                    val subAccount = SubAccountInfo()
                    subAccount.subAccountUid = jsonObjectSubAccount.optString("subAccountUid")
                    subAccount.kidMode = jsonObjectSubAccount.optString("kidMode")
                    subAccount.nickname = jsonObjectSubAccount.optString("nickname")
                    subAccount.iconIdx = jsonObjectSubAccount.optString("iconIdx")
                    subAccount.iconUrl = jsonObjectSubAccount.optString("iconUrl")
                    subAccount.iconDesc = jsonObjectSubAccount.optString("iconDesc")
                    subAccountList.subAccounts.add(subAccount)
                }
                //kidModeCategoryId
                subAccountList.kidModeCategoryId = jsonObject.optString("kidModeCategoryId")
            }

            //remainSubAccountCount
            subAccountList.remainSubAccountCount =
                jsonObject.optString("remainSubAccountCount")

            //mcBtn
            subAccountList.mcBtnName = jsonObject.optString("mcBtnName")
            subAccountList.mcBtnUrl = jsonObject.optString("mcBtnUrl")

            //subscrService
            if (!jsonObject.isNull("subscrServiceList")) {
                // Reached only when subscrServiceList is present and not null. Its subscrService
                // array gets the same check before it is read.
                val jsonObjectSubscrServiceList = jsonObject.getJSONObject("subscrServiceList")
                if (!jsonObjectSubscrServiceList.isNull("subscrService")) {
                    val jsonArraySubscrService =
                        jsonObjectSubscrServiceList.getJSONArray("subscrService")
                    for (i in 0 until jsonArraySubscrService.length()) {
                        val jsonObjectSubscrService = jsonArraySubscrService.getJSONObject(i)

                        // Creates one holder per service and appends it in array order.
                        val subscrServiceInfo = SubScrServiceList()
                        subscrServiceInfo.subscrServiceName =
                            jsonObjectSubscrService.optString("subscrServiceName")
                        subscrServiceInfo.subscrServiceId =
                            jsonObjectSubscrService.optString("subscrServiceId")

                        subAccountList.subscrServices.add(subscrServiceInfo)
                    }
                }
            }

            return subAccountList
        }
    }
}
