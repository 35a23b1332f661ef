/*
 * Builds the app settings list. It has navigation rows for the app icon and language screens,
 * followed by toggles for theme, text, sound, data, video and message image options. The list is
 * rebuilt on every loadItems call. The video switch shares the injected VideoPlayback, which Koin
 * resolves lazily on first access.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.ActivityItem
import com.zalvaza.himabu.setting.item.DarkThemeToggleItem
import com.zalvaza.himabu.setting.item.FirstToggleItem
import com.zalvaza.himabu.setting.item.FourthToggleItem
import com.zalvaza.himabu.setting.item.SecondToggleItem
import com.zalvaza.himabu.setting.item.SwitchSetting
import com.zalvaza.himabu.setting.item.ThirdToggleItem
import com.zalvaza.himabu.setting.item.VideoSwitchSetting
import com.zalvaza.himabu.setting.item.base.SettingItem
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.inject

/**
 * アプリ設定画面
 */
class AppSettingActivity : SettingsActivity() {

    // 動画再生
    private val videoPlayback: VideoPlayback by inject()

    /**
     * The title is the only setup needed here; the base class shows the rows from loadItems.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_title_app)
    }

    /**
     * Returns nine rows when the dark theme is available and eight when it is not. The order in
     * this list is the order on screen.
     */
    override fun loadItems(): List<SettingItem> {

        // ダークモードスイッチ
        val darkThemeToggle = DarkThemeToggleItem(R.string.setting_dark_theme, R.drawable.ic_night)

        // The dark theme toggle is always built but is only listed when darkTheme reports it
        // available, because listOfNotNull drops the null.
        return listOfNotNull(

            // アプリアイコン
            ActivityItem(AppIconSettingActivity::class.java, R.string.app_icon_title, R.drawable.ic_crown),

            // 言語
            ActivityItem(LanguageSettingActivity::class.java, R.string.setting_language, R.drawable.ic_language),

            // ダークモード
            if (darkTheme.isAvailable()) darkThemeToggle else null,

            // 同じ文字の大きさ
            SecondToggleItem(R.string.setting_same_font_size, R.drawable.ic_texts),

            // 同じ色味
            FirstToggleItem(R.string.setting_same_font_color, R.drawable.ic_text),

            // 効果音
            SwitchSetting(R.string.setting_effect_sound, R.drawable.ic_music),

            // 通信節約モード
            ThirdToggleItem(R.string.setting_less_data_mode, R.drawable.ic_wifi_down),

            // ビデオの自動再生
            VideoSwitchSetting(videoPlayback, R.string.setting_video_auto_play, R.drawable.ic_video_camera),

            // メッセージの画像の自動削除
            FourthToggleItem(R.string.setting_message_image_auto_delete, R.drawable.ic_image)

        )
    }

}
