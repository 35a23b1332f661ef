/*
 * Keeps the ban end time as epoch milliseconds and derives from it whether the ban is running,
 * which unban price and product apply, and a ten-minute shortening. setBannedAt notifies one
 * replaceable callback.
 */
package com.zalvaza.himabu.penalty

import app.device.TimeUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import java.util.concurrent.TimeUnit

/**
 * アカウントのバン状態を管理・評価するクラス。
 */
class BanState(
    private val config: HimabuConfig,
    private val prefs: AppPreferences
) {
    /**
     * Volatile so other threads read the latest value; 0 after clearBan, Long.MAX_VALUE when
     * setBannedAt gets no argument.
     */
    @Volatile
    var bannedAt: Long = 0
        private set

    private var onExpired: () -> Unit = NoOpAction

    /**
     * バン期限までの残り時間が3日未満かどうかを判定する内部ロジック
     */
    private val isRecentlyBanned: Boolean
        get() = bannedAt - TimeUtil.nowMillis() < TimeUnit.DAYS.toMillis(3)

    /**
     * バン期限が設定されたときに呼ばれるコールバックを設定します
     */
    fun setOnExpired(action: () -> Unit) {
        onExpired = action
    }

    /**
     * Example: two days left is under three days, so the cheap price is used, and banUrl picks the
     * cheap product the same way; Long.MAX_VALUE never does.
     */
    val banMessage: String
        get() = if (isRecentlyBanned) prefs.cheapUnbanInAppPrice else prefs.unbanInAppPrice

    val banUrl: String
        get() = if (isRecentlyBanned) config.iapProductIdRemovePenaltyCheap else config.iapProductIdRemovePenalty

    /**
     * バン期限が無期限ではないかどうか
     */
    fun isBanned(): Boolean {
        return bannedAt < Long.MAX_VALUE
    }

    /**
     * 現在、バン期限内かどうか
     */
    fun isBanActive(): Boolean {
        return TimeUtil.nowMillis() < bannedAt
    }

    /**
     * バンを解除します
     */
    fun clearBan() {
        bannedAt = 0
    }

    /**
     * バン期限を設定し、コールバックを呼び出します（省略時は無期限）
     */
    fun setBannedAt(bannedAt: Long = Long.MAX_VALUE) {
        this.bannedAt = bannedAt
        // Runs on every call, including an unlimited ban, not only when the time passes.
        onExpired()
    }

    fun shortenBan() {
        if (isBanned()) {
            // Long.MAX_VALUE is excluded, so an unlimited ban is never shortened.
            bannedAt -= TimeUnit.MINUTES.toMillis(10)
        }
    }
}
