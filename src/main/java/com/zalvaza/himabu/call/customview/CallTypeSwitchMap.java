/*
 * Holds two tables over FloatCallView.CallType ordinals that give the same three call types
 * different case numbers, so each table fits the case order of one separate branch.
 */
package com.zalvaza.himabu.call.customview;

// Ordinal-to-case tables for switches over FloatCallView.CallType.
public final class CallTypeSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType = new int[FloatCallView.CallType.values().length];
    public static final int[] $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType$;

    static {
        // In this first table VOICE is 1, VIDEO_WEBRTC 2 and VIDEO_TWILIO 3.
        $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType[FloatCallView.CallType.VOICE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType[FloatCallView.CallType.VIDEO_WEBRTC.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType[FloatCallView.CallType.VIDEO_TWILIO.ordinal()] = 3;
        // Here VIDEO_TWILIO and VIDEO_WEBRTC swap numbers, so VIDEO_TWILIO reads 3 from the first
        // table but 2 from this one; the tables must not be mixed.
        $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType$ = new int[FloatCallView.CallType.values().length];
        $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType$[FloatCallView.CallType.VOICE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType$[FloatCallView.CallType.VIDEO_TWILIO.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$call$customview$CallStatusView$CallType$[FloatCallView.CallType.VIDEO_WEBRTC.ordinal()] = 3;
    }
}
