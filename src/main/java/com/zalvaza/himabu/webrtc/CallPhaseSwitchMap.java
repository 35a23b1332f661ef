/*
 * Maps CallManager.CallState ordinals to case numbers, JOINING 1, OUTGOING 2 and INCOMING 3; any
 * other state keeps 0 and matches none of these cases.
 */
package com.zalvaza.himabu.webrtc;

// Ordinal-to-case table for switches over CallManager.CallState.
public final class CallPhaseSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase = new int[CallManager.CallState.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase[CallManager.CallState.JOINING.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase[CallManager.CallState.OUTGOING.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase[CallManager.CallState.INCOMING.ordinal()] = 3;
    }
}
