/*
 * Keeps app settings, flags and cached values in one SharedPreferences store and exposes each key
 * as a typed Kotlin property. Every property delegates to a ReadWriteProperty built by createPref.
 * A read goes straight to the store, and each assignment opens its own editor and calls apply, so
 * this object caches nothing. Lists are stored as comma-joined strings and enums by constant name.
 * resetAll clears the store but writes back a fixed set of values read beforehand, and migrate
 * runs numbered cleanup steps from the stored version up to a target and then records that target.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences
import androidx.core.content.edit
import com.zalvaza.himabu.base.DarkModeManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppPreferences(private val prefs: SharedPreferences) {

    /**
     * Stored data is found by these key strings, not by the property names, so changing a string
     * leaves the old value unread under its former key. Every property here passes an explicit
     * key, so createPref never falls back to the property name.
     */
    var pauseTime by prefs.createLongPref("pref_lifecycle_time")
    var isLoggedIn by prefs.createBooleanPref("is_logged_in")
    var effectSoundSettingEnabled by prefs.createBooleanPref("effect_sound_setting", default = true)
    var lessDataModeSettingEnabled by prefs.createBooleanPref("less_data_mode_setting")
    var videoAutoPlayEnabled by prefs.createBooleanPref("video_auto_play", default = true)
    var noReplyTimelineSettingEnabled by prefs.createBooleanPref("no_reply_timeline_setting")
    var wakeupNotificationEnabled by prefs.createBooleanPref("wakeup_notification", default = true)
    var passcodeEnabled by prefs.createBooleanPref("passcode_enable")
    var serverMaintenancing by prefs.createBooleanPref("is_maintenance")
    var webRtcVideoEnabled by prefs.createBooleanPref("is_on_webrtc_video")
    var flatFontSizeEnabled by prefs.createBooleanPref("flat_font_size")
    var flatFontColorEnabled by prefs.createBooleanPref("flat_font_color")
    var shouldShowNews by prefs.createBooleanPref("news_show")
    var shouldShowTutorial by prefs.createBooleanPref("should_show_tutorial")
    var shouldShowTwitterFollowingBanner by prefs.createBooleanPref("should_show_twitter_following_banner")
    var shouldShowTwitterCampaign by prefs.createBooleanPref("should_show_twitter_campaign")
    var shouldShowFootprintSettingBanner by prefs.createBooleanPref("should_show_footprint_setting_banner", default = true)
    var shouldCheckTwitterFollowingStatus by prefs.createBooleanPref("should_check_twitter_following_status", default = true)
    var termShowed by prefs.createBooleanPref("term_showed")
    var reviewShowed by prefs.createBooleanPref("review_showed")
    var noReplyTimelineTutorialShowed by prefs.createBooleanPref("no_reply_timeline_tutorial_showed")
    var hasUnreadNotifications by prefs.createBooleanPref("unread_notifications")
    var hasUnreadChats by prefs.createBooleanPref("unread_chats")
    var hasUnreadGroups by prefs.createBooleanPref("unread_groups")
    var useRandomMessageRefreshRate by prefs.createBooleanPref("use_random_message_refresh_rate")
    var tooltipShouldShowHimachat by prefs.createBooleanPref("tooltip_should_show_himachat")
    var tooltipShouldShowCallTimeline by prefs.createBooleanPref("tooltip_should_show_call_timeline")
    var tooltipShouldShowCallPosting by prefs.createBooleanPref("tooltip_should_show_call_posting")
    /**
     * A null maxSize means writes are never truncated, so these lists can grow without bound.
     */
    var localUserBlockList by prefs.createLongListPref(key = "local_user_block_list", maxSize = null)
    var localPostBlockList by prefs.createLongListPref(key = "local_post_block_list", maxSize = null)
    var localGroupBlockList by prefs.createLongListPref(key = "local_group_block_list", maxSize = null)
    /**
     * With maxSize 20, writing 25 ids keeps only the last 20 (indices 5 to 24), so callers that
     * append new ids to the end keep the most recent ones.
     */
    var recentUsedStickerIdList by prefs.createLongListPref(key = "recent_used_sticker_id_list", maxSize = 20)
    var recentUsedGifIdList by prefs.createLongListPref(key = "recent_used_gif_id_list", maxSize = 20)
    var recommendedUserIdList by prefs.createLongListPref("recommended_user_id_list")
    /**
     * Entries must not contain commas, because the value is comma-joined on write and split on
     * read. Empty entries are dropped on read.
     */
    var webRtcJoinedCalls by prefs.createStringListPref("webrtc_joined_calls", maxSize = 10)
    var createChatRoomHourLimitCount by prefs.createIntPref("limit_hour_count_of_chat_room")
    var sameMessageLimitCount by prefs.createIntPref("limit_count_of_same_message")
    var samePostTextLimitCount by prefs.createIntPref("limit_count_of_same_post_text")
    var lastSelectedStickerPackIndex by prefs.createIntPref("last_selected_sticker_pack_index")
    var lastSelectedGifCategoryIndex by prefs.createIntPref("last_selected_gif_category_index")
    var latestNewsVersion by prefs.createIntPref("news_version")
    var latestAppVersion by prefs.createIntPref("latest_app_version")
    var latestTwitterCampaignVersion by prefs.createIntPref("twitter_campaign_version")
    var adsBanWordCount by prefs.createIntPref("ads_ban_word_count")
    var lastPostedTextColor by prefs.createIntPref("post_text_color_setting")
    var lastSearchPlaceIndex by prefs.createIntPref("last_search_place_index")
    var lastSearchSchoolTypeIndex by prefs.createIntPref("last_search_school_type_index")
    var lastSearchSchoolYearIndex by prefs.createIntPref("last_search_school_year_index")
    var lastSnsShareText by prefs.createStringPref("last_sns_share_text")
    var fiveAdShowingPercent by prefs.createIntPref("five_ad_showing_percent", default = 50)
    var lastDateInYearGroupCreated by prefs.createIntPref("last_time_group_create")
    var lastSchoolInfoUpDateTime by prefs.createLongPref("last_school_info_update_time")
    var lastTimeRoomWasUpdated by prefs.createLongPref("last_update_room")
    var lastTimeGroupUnreadWasUpdated by prefs.createLongPref("last_update_group_unread")
    var lastBrandingAdCloseTime by prefs.createLongPref("last_branding_ad_close_time")
    var lastIdCardCheckSubmitTime by prefs.createLongPref("last_id_card_check_submit_time")
    var blockCallFeedbackUntil by prefs.createLongPref("block_call_feedback_until")
    var reviewRemindTime by prefs.createLongPref("review_remind_time")
    var hideFirstPostPromotingUntil by prefs.createLongPref("hide_first_post_promoting_until")
    var lastVipSubscriptionCheckedTime by prefs.createLongPref("last_vip_subscription_checked_time")
    var createChatRoomLimitHour by prefs.createLongPref("limit_hour_of_chat_room")
    var lastSearchNickname by prefs.createStringPref("last_search_nickname")
    var lastSearchBio by prefs.createStringPref("last_search_bio")
    var minimumAppVersionRequired by prefs.createStringPref("minimum_app_version_required", default = "9.0")
    var unbanInAppPrice by prefs.createStringPref("taro_reactivation_in_app_price", default = "2500")
    var cheapUnbanInAppPrice by prefs.createStringPref("taro_cheap_reactivation_in_app_price", default = "500")
    var twitterCampaignUrl by prefs.createStringPref("twitter_campaign_url")
    var passcode by prefs.createStringPref("passcode")
    var newsTitle by prefs.createStringPref("news_title")
    var newsUrl by prefs.createStringPref("news_url")
    var lastPostText by prefs.createStringPref("last_post_text", default = "empty-last-post-text")
    var lastMessageText by prefs.createStringPref("last_message_text")
    /**
     * Holds a single comma-separated string, which getBotTextList turns into a list.
     */
    var botTexts by prefs.createStringPref("bot_texts")
    var snsShareRewardClaimedForVip by prefs.createBooleanPref("sns_share_reward_claimed_for_vip")
    var snsShareRewardClaimedForSticker by prefs.createBooleanPref("sns_share_reward_claimed_for_sticker")
    var promotionStickerPackIdList by prefs.createLongListPref(key = "promotion_sticker_pack_id_list", maxSize = null)
    var followedAllRecommendedUsers by prefs.createBooleanPref("followed_all_recommended_users")
    var appLanguage by prefs.createStringPref("app_language")
    var isProduction by prefs.createBooleanPref("is_production", default = false)
    var idCardCheckStatus by prefs.createStringPref("id_card_check_status")
    var idCardCheckRequired by prefs.createBooleanPref("id_card_check_required")
    var idCardCheckRequiredBlockerViewEnabled by prefs.createBooleanPref("id_card_check_required_blocker_view_enabled")
    /**
     * Stored as the constant's name. A missing or unrecognised name reads back as ThemeMode.NO.
     */
    var darkThemeMode by prefs.createEnumPref("dark_theme_mode", default = DarkModeManager.ThemeMode.NO)
    var shouldShowSuggestedUsersInCircle by prefs.createBooleanPref("should_show_suggested_users_in_circle")
    var messageImageAutoDeleteSettingEnabled by prefs.createBooleanPref("setting_message_image_auto_delete", default = true)
    /**
     * Records the last migration target. migrate also writes "current_version" directly, so that
     * literal must stay equal to this key.
     */
    private var version by prefs.createIntPref("current_version", default = 0)

    /**
     * Every getter reads the live store, so all the values to keep are copied into locals before
     * the clear. If they were read after it, they would come back as defaults. Each restore below
     * is a separate edit and apply, queued after the clear, so these keys end up present even if
     * they were absent before.
     */
    fun resetAll() {
        val botTexts = botTexts
        val reviewShowed = reviewShowed
        val latestNewsVersion = latestNewsVersion
        val shouldShowNews = shouldShowNews
        val latestTwitterCampaignVersion = latestTwitterCampaignVersion
        val shouldShowTwitterCampaign = shouldShowTwitterCampaign
        val snsShareRewardClaimedForVip = snsShareRewardClaimedForVip
        val appLanguage = appLanguage
        val isProduction = isProduction
        val darkThemeMode = darkThemeMode
        val version = version
        prefs.edit().clear().apply()
        this.version = version
        this.botTexts = botTexts
        this.reviewShowed = reviewShowed
        this.latestNewsVersion = latestNewsVersion
        this.shouldShowNews = shouldShowNews
        this.latestTwitterCampaignVersion = latestTwitterCampaignVersion
        this.shouldShowTwitterCampaign = shouldShowTwitterCampaign
        this.snsShareRewardClaimedForVip = snsShareRewardClaimedForVip
        this.appLanguage = appLanguage
        this.isProduction = isProduction
        this.darkThemeMode = darkThemeMode
    }

    /**
     * Splits on commas and drops only trailing empty entries. For example, "a,,b," gives ["a", "",
     * "b"], and an empty botTexts gives an empty list, because the single "" that split returns is
     * dropped.
     */
    fun getBotTextList(): List<String> {
        return botTexts.split(",".toRegex()).dropLastWhile { it.isEmpty() }
    }

    /**
     * Steps run for each version from the stored one up to, but not including, toVersion. A stored
     * 0 with toVersion 2 runs steps 0 and 1, then writes 2. If the stored version is already at or
     * above toVersion, no step runs, but current_version is still set to toVersion.
     */
    fun migrate(toVersion: Int = 2) {
        // The core-ktx edit block calls apply when it ends, so all removals from every step are
        // committed together.
        prefs.edit {
            // The loop variable shadows the property. The range start reads the stored version
            // once, before any step runs.
            for (version in version until toVersion) {
                migrateStep(this, version)
            }
            putInt("current_version", toVersion)
        }
    }

    /**
     * Versions without a branch do nothing. New steps must be added here and toVersion raised for
     * them to run.
     */
    private fun migrateStep(editor: SharedPreferences.Editor, version: Int) {
        when (version) {
            0 -> {
                editor.remove("individual_call_with_webrtc_manager")
                editor.remove("last_young_girl_alert_shown_time")
                editor.remove("last_fcm_token")
            }
            1 -> {
                editor.remove("is_cassandra_activity_enabled")
                editor.remove("id_card_check_after_temporary_banned_required")
                // 旧 YouTube 自動再生設定を video_auto_play に移行
                videoAutoPlayEnabled = prefs.getBoolean("setting_youtube_auto_play", true)
                editor.remove("setting_youtube_auto_play")
            }
        }
    }

    /**
     * An absent key returns the default. A stored empty string returns an empty list, because the
     * single "" from split is filtered out.
     */
    private fun SharedPreferences.createStringListPref(
        key: String? = null,
        default: List<String> = emptyList(),
        maxSize: Int? = null
    ): ReadWriteProperty<Any, List<String>> =
        createPref(default, key, { prefKey, defaultValue ->
            getString(prefKey, null)?.split(",")?.filter { it.isNotEmpty() } ?: defaultValue
        }, { prefKey, value ->
            putString(prefKey, (if (maxSize != null) value.takeLast(maxSize) else value).joinToString(","))
        })

    // key が null のときはプロパティ名をキーにする
    private fun <T> SharedPreferences.createPref(
        default: T,
        key: String?,
        getter: SharedPreferences.(String, T) -> T,
        setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
    ) = object : ReadWriteProperty<Any, T> {
        // Called on every property read. The key passed at creation takes precedence over the
        // property name.
        override fun getValue(thisRef: Any, property: KProperty<*>): T =
            this@createPref.getter(key ?: property.name, default)

        // Each assignment is its own edit plus apply. The in-memory value changes at once and the
        // disk write happens later, so setting several properties means several separate edits.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            this@createPref.edit().setter(key ?: property.name, value).apply()
        }
    }

    /**
     * getBoolean returns the default only when the key is missing. A key must always hold the same
     * stored type, or the typed getters throw ClassCastException.
     */
    private fun SharedPreferences.createBooleanPref(
        key: String? = null,
        default: Boolean = false
    ): ReadWriteProperty<Any, Boolean> =
        createPref(default, key, { prefKey, defaultValue -> getBoolean(prefKey, defaultValue) },
            { prefKey, value -> putBoolean(prefKey, value) })

    private fun SharedPreferences.createLongPref(
        key: String? = null,
        default: Long = 0L
    ): ReadWriteProperty<Any, Long> =
        createPref(default, key, { prefKey, defaultValue -> getLong(prefKey, defaultValue) },
            { prefKey, value -> putLong(prefKey, value) })

    private fun SharedPreferences.createIntPref(
        key: String? = null,
        default: Int = 0
    ): ReadWriteProperty<Any, Int> =
        createPref(default, key, { prefKey, defaultValue -> getInt(prefKey, defaultValue) },
            { prefKey, value -> putInt(prefKey, value) })

    /**
     * Fragments that do not parse as Long are dropped, so "3,x,5" reads as [3, 5] and a stored ""
     * reads as an empty list. maxSize truncation keeps the tail of the list.
     */
    private fun SharedPreferences.createLongListPref(
        key: String? = null,
        default: List<Long> = emptyList(),
        maxSize: Int? = null
    ): ReadWriteProperty<Any, List<Long>> =
        createPref(default, key, { prefKey, defaultValue ->
            getString(prefKey, null)?.split(",")?.mapNotNull { it.toLongOrNull() } ?: defaultValue
        }, { prefKey, value ->
            putString(prefKey, (if (maxSize != null) value.takeLast(maxSize) else value).joinToString(","))
        })

    /**
     * The elvis fallback handles getString returning null despite the non-null default.
     */
    private fun SharedPreferences.createStringPref(
        key: String? = null,
        default: String = ""
    ): ReadWriteProperty<Any, String> =
        createPref(default, key, { prefKey, defaultValue -> getString(prefKey, defaultValue) ?: defaultValue },
            { prefKey, value -> putString(prefKey, value) })

    /**
     * The stored name is matched against the constants of the default's class. A missing or
     * unmatched name yields the default.
     */
    private fun <T : Enum<*>> SharedPreferences.createEnumPref(
        key: String?,
        default: T
    ): ReadWriteProperty<Any, T> =
        createPref(default, key, { prefKey, defaultValue ->
            getString(prefKey, null)?.let { name ->
                defaultValue.javaClass.enumConstants?.firstOrNull { it.name == name }
            } ?: defaultValue
        }, { prefKey, value -> putString(prefKey, value.name) })

    companion object
}
