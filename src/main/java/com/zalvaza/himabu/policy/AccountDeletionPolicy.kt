package com.zalvaza.himabu.policy

import app.device.TimeUtil
import java.util.concurrent.TimeUnit

/**
 * Decides whether an account may delete itself. A device that already holds several accounts can
 * delete only an account that has existed for a while, so accounts cannot be made and thrown away
 * one after another from the same device. A device with few accounts (none known included, as
 * when the lookup failed) may always delete.
 */
object AccountDeletionPolicy {
    /** From this many accounts on one device on, the minimum age applies. */
    const val DEVICE_ACCOUNT_LIMIT = 3

    /** The minimum age, in seconds, of an account deleted from a device at the limit. */
    val MINIMUM_ACCOUNT_AGE_SECONDS = TimeUnit.DAYS.toSeconds(30)

    /**
     * @param deviceAccountCount the number of accounts tied to this device
     * @param createdAt the account's creation time, in seconds
     */
    fun isEligible(deviceAccountCount: Int, createdAt: Long): Boolean =
        deviceAccountCount < DEVICE_ACCOUNT_LIMIT ||
            TimeUtil.nowSeconds() - createdAt >= MINIMUM_ACCOUNT_AGE_SECONDS
}
