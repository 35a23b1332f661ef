// Stand-in for the FiveAd SDK's FiveAdCustomLayout (com.five_corp.ad), not served: an empty view of the asked
// width. No ad server is called: a load always ends, on the main thread, in the listener's onFiveAdError
// (INVALID_STATE before FiveAd.initialize or with loading disabled, NO_FILL otherwise).
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private FiveAdListener listener;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAdAsync() {
        final FiveAdListener.ErrorCode code = FiveAd.isInitialized() && FiveAd.getSingleton().isLoadingEnabled()
                ? FiveAdListener.ErrorCode.NO_FILL : FiveAdListener.ErrorCode.INVALID_STATE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFiveAdError(FiveAdCustomLayout.this, code);
            }
        });
    }
}
