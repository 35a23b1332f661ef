package com.zalvaza.himabu.iap

/**
 * One bought item as the store reports it: the purchase token, the product id (sku), the store's
 * signature of the purchase data and the order id. The server verifies it with these four.
 */
class Purchase(
    val token: String,
    val sku: String,
    val signature: String,
    val orderId: String
)
