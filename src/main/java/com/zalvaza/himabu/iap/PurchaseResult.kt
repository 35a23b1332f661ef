package com.zalvaza.himabu.iap

/**
 * The outcome of a billing call: a Play billing response code and a message. 0 (OK) is the only
 * success.
 */
class PurchaseResult(val response: Int, val message: String) {

    val isSuccess: Boolean get() = response == IabHelper.BILLING_RESPONSE_RESULT_OK

    val isFailure: Boolean get() = !isSuccess

    override fun toString(): String = "PurchaseResult: $message (response: $response)"
}
