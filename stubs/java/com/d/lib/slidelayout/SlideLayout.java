// Stand-in for com.d.lib:slidelayout (not served): a row that slides open to show its action view.
// Keeps the open/closed state, honours setEnable, and reports changes to its OnStateChangeListener.
package com.d.lib.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideLayout extends FrameLayout {

    /** Told when a layout opens or closes; closeAll is asked before one opens. */
    public interface OnStateChangeListener {
        void onStateChanged(SlideLayout layout, boolean open);

        boolean closeAll(SlideLayout layout);
    }

    private OnStateChangeListener listener;
    private boolean enable = true;
    private boolean open;

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) close();
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        if (!enable || open) return;
        if (listener != null) listener.closeAll(this);
        open = true;
        if (listener != null) listener.onStateChanged(this, true);
    }

    public void close() {
        if (!open) return;
        open = false;
        if (listener != null) listener.onStateChanged(this, false);
    }
}
