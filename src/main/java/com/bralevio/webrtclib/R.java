package com.bralevio.webrtclib;

public final class R {
    private R() {
    }
}
