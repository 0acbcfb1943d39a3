package com.ixvinix.constant

/**
 * 價格方案：標題與價格
 */
data class PriceSchema(val title: String, val price: String)
