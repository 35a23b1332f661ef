package com.zalvaza.himabu.webrtc;

// Ordinal-to-case table for switches over CallManager.CallPhase.
public final class CallPhaseSwitchMap {
    /**
     * Three phases are numbered 1 to 3. Any other CallPhase constant stays 0.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase = new int[CallManager.CallPhase.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase[CallManager.CallPhase.JOINING.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase[CallManager.CallPhase.OUTGOING.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$webrtc$CallManager$CallPhase[CallManager.CallPhase.INCOMING.ordinal()] = 3;
    }
}
