// Stand-in for com.d.lib:slidelayout (not served): keeps at most one SlideLayout of a list open.
package com.d.lib.slidelayout;

public class SlideManager {
    private SlideLayout openLayout;

    public void onChange(SlideLayout layout, boolean open) {
        if (open) {
            openLayout = layout;
        } else if (openLayout == layout) {
            openLayout = null;
        }
    }

    /** Closes the open layout other than the given one; true when one was closed. */
    public boolean closeAll(SlideLayout layout) {
        if (openLayout == null || openLayout == layout) return false;
        SlideLayout other = openLayout;
        openLayout = null;
        other.close();
        return true;
    }
}
