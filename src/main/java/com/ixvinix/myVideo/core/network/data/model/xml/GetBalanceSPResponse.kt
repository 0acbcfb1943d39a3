/*
 * Balance reply plus helpers. A return code of 0 counts as success, and account points are chosen
 * by type code. The total is parsed from the info entry named "total".
 */
package com.ixvinix.myvideo.core.network.data.model.xml

data class GetBalanceSPResponse(
    val returnCode: Int,
    val description: String,
    val infoList: List<Info>?,
    val accountList: List<Account>?,
) {

    data class Account(
        val type: String,
        val point: Int,
        val expireDate: String? = null,
    )

    data class Info(
        val name: String? = null,
        val value: String? = null,
    )

    val isSuccess: Boolean get() = returnCode == 0

    /**
     * Uses the first account whose type is "1"; a null list or no match gives 0.
     */
    fun getStoredValueAmount() = accountList?.find { it.type == "1" }?.point ?: 0

    fun getCoinsValueAmount() = accountList?.find { it.type == "2" }?.point ?: 0

    fun getTotal(): Int {
        val totalValue = infoList?.find { it.name == "total" }?.value

        // For example, a value of "150" gives 150, while "abc" or a missing entry gives 0.
        return totalValue?.toIntOrNull() ?: 0
    }
}
