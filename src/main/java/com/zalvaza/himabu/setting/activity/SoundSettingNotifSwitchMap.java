/*
 * One table indexed by SoundSettingActivity.SoundType ordinal in which only Notif maps to 1 and
 * all other sound types read 0.
 */
package com.zalvaza.himabu.setting.activity;

// Maps SoundSettingActivity.SoundType ordinals to switch case indices.
public final class SoundSettingNotifSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$setting$activity$SoundSettingActivity$SoundType = new int[SoundSettingActivity.SoundType.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$setting$activity$SoundSettingActivity$SoundType[SoundSettingActivity.SoundType.Notif.ordinal()] = 1;
    }
}
