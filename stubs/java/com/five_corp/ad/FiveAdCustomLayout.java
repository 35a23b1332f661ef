// Stand-in for the FiveAd SDK's FiveAdCustomLayout (com.five_corp.ad), not served: a view of the asked width. No ad
// server is called: a load ends, on the main thread, in the listener's onFiveAdError (INVALID_STATE before
// FiveAd.initialize or with loading disabled), else with a placeholder ad (a grey box saying "AD") and onFiveAdLoad.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private final int width;
    private FiveAdListener listener;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
        this.width = width;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAdAsync() {
        final boolean ready = FiveAd.isInitialized() && FiveAd.getSingleton().isLoadingEnabled();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready && getChildCount() == 0) {
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("AD");
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setTextColor(0xFFFFFFFF);
                    placeholder.setBackgroundColor(0xFF9E9E9E);
                    addView(placeholder, new LayoutParams(width, width / 6));
                }
                if (listener == null) return;
                if (ready) listener.onFiveAdLoad(FiveAdCustomLayout.this);
                else listener.onFiveAdError(FiveAdCustomLayout.this, FiveAdListener.ErrorCode.INVALID_STATE);
            }
        });
    }
}
