/*
 * Failure callback that hands MraidBridge.access$4200 the stored bridge and command plus the
 * failure's message.
 */
package com.mopub.mraid;

class g_2 implements MraidNativeCommandHandler.c_2 {
    final MraidBridge b;

    final MraidJavascriptCommand a;

    g_2(final MraidBridge bridge,
        final MraidJavascriptCommand command) {
        b = bridge;
        a = command;
    }

    @Override
    public void onFailure(final j_2 exception) {
        MraidBridge.access$4200(b, a, exception.getMessage());
    }
}
