// Stand-in for SimpleRatingBar (com.willy.ratingbar, not served here): a row of star images whose
// rating follows a tap or drag, with only the members the app calls.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private int numStars = 5;
    private float stepSize = 1f;
    private float rating = 0f;
    /**
     * No default star images: each star stays blank until both drawables are set, where
     * SimpleRatingBar falls back to its own star drawables.
     */
    private Drawable filledDrawable;
    private Drawable emptyDrawable;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    /**
     * XML attributes go only to LinearLayout: star count, step, rating and drawables from the
     * layout are ignored, where SimpleRatingBar reads them.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    public int getNumStars() { return numStars; }

    public void setNumStars(int numStars) {
        if (numStars <= 0) return;
        this.numStars = numStars;
        rating = Math.min(rating, numStars);
        buildStars();
    }

    public float getStepSize() { return stepSize; }

    public void setStepSize(float stepSize) {
        if (stepSize > 0f) this.stepSize = stepSize;
    }

    public float getRating() { return rating; }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    public void setFilledDrawable(Drawable drawable) {
        filledDrawable = drawable;
        showRating();
    }

    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The touched x over the width gives the rating, rounded up to the next step:
            // a touch inside the third of five stars gives 3.
            float raw = Math.max(0f, Math.min(1f, event.getX() / getWidth())) * numStars;
            float stepped = (float) Math.ceil(raw / stepSize) * stepSize;
            setRating(Math.min(stepped, numStars), true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setRating(float value, boolean fromUser) {
        float clamped = Math.max(0f, Math.min(value, numStars));
        if (clamped == rating) return;
        rating = clamped;
        showRating();
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            addView(new ImageView(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showRating();
    }

    private void showRating() {
        // Stars fill whole only, rounding the rating (2.5 shows 3 filled), where SimpleRatingBar
        // fills part of a star.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < Math.round(rating) ? filledDrawable : emptyDrawable);
        }
    }
}
