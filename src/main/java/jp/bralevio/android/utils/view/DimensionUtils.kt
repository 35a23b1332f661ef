/*
 * Collects extension helpers for views and contexts: converting dp to pixels, looking up colors,
 * status bar, action bar and screen sizes and theme attributes, toggling the soft keyboard,
 * building tinted icons and wiring click handlers. The Context, Fragment and View variants forward
 * to the Context or Resources version, so each conversion or lookup lives in one place. The
 * TextView icon setters build their icons through getIcon, passing only the base color. The
 * throttled click helpers let through the first click in each one-second window.
 */
package jp.bralevio.android.utils.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.StateSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.clicks
import app.util.ignoreResult
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Skips synchronization, so the value must only be read from one thread, such as the main thread.
 */
fun <T> lazyNone(initializer: () -> T): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}

fun Context.dpToPx(dp: Float): Int = resources.dpToPx(dp)

fun Fragment.dpToPx(dp: Float): Int = resources.dpToPx(dp)

fun View.dpToPx(dp: Float): Int = resources.dpToPx(dp)

/**
 * Scales by display density and rounds to the nearest pixel, e.g. 16dp at density 2.625 gives
 * 42px, and 1.5dp at density 1.5 gives 2.25, rounded to 2.
 */
fun Resources.dpToPx(dp: Float): Int = (dp * displayMetrics.density).roundToInt()

fun Context.color(@ColorRes resource: Int): Int = ContextCompat.getColor(this, resource)

fun View.color(@ColorRes resource: Int): Int = context.color(resource)

/**
 * Goes through Resources rather than the fragment's context, so the color is resolved with a null
 * theme, unlike the Context and View versions.
 */
fun Fragment.color(@ColorRes resource: Int): Int = resources.color(resource)

fun Resources.color(@ColorRes resource: Int): Int = ResourcesCompat.getColor(this, resource, null)

@get:SuppressLint("InternalInsetResource")
val Context.statusBarHeight: Int
    get() {
        // Looks up the platform's status bar dimension by name; the id is 0 when it does not
        // exist, and the height is then reported as 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

val Context.actionBarHeight: Int
    get() {
        var height = 0
        val value = TypedValue()
        // Height stays 0 when the theme does not define actionBarSize; otherwise the complex
        // dimension is converted to whole pixels.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            height = TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
        }
        return height
    }

val Context.screenSize: Point
    get() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        // Fills the point with the default display's width and height in pixels.
        wm.defaultDisplay.getSize(size)
        return size
    }

/**
 * アトリビュートからresource idを取得する。存在しない場合は0を返す。
 */
fun Context.getThemeAttributeValue(@AttrRes attr: Int): Int {
    val attrs = intArrayOf(attr)
    val ta = obtainStyledAttributes(attrs)
    val v = ta.getResourceId(0, 0)
    // The id is read before recycling, since the TypedArray must not be used after recycle.
    ta.recycle()
    return v
}

fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Acts on the focused view; when nothing has focus it does nothing and returns null.
 */
fun Activity.showKeyboard() = currentFocus?.showKeyboard()

fun Activity.hideKeyboard() = currentFocus?.hideKeyboard()

fun Context.getIcon(
        @DrawableRes iconId: Int,
        @ColorRes color: Int = 0,
        @ColorRes activatedColor: Int = 0,
        @ColorRes enabledColor: Int = 0
): Drawable {
    // Wrapping and mutating means the tint affects only this instance, not other users of the same
    // resource; a missing drawable throws NullPointerException.
    val drawable = AppCompatResources.getDrawable(this, iconId)
            ?.let {
                DrawableCompat.wrap(it).mutate()
            }
            ?: throw NullPointerException()

    // A base color of 0, the default, leaves the icon untinted; otherwise the extra colors given
    // choose a state list, where the first matching state set wins and WILD_CARD matches any
    // state. E.g. with only activatedColor given, an activated icon takes activatedColor and every
    // other state takes color.
    val colorToApply = when {
        color == Color.TRANSPARENT -> null
        activatedColor == Color.TRANSPARENT && enabledColor == Color.TRANSPARENT -> {
            ColorStateList.valueOf(this.color(color))
        }
        activatedColor != Color.TRANSPARENT && enabledColor == Color.TRANSPARENT -> {
            ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_activated), StateSet.WILD_CARD),
                    intArrayOf(this.color(activatedColor), this.color(color))
            )
        }
        activatedColor == Color.TRANSPARENT && enabledColor != Color.TRANSPARENT -> {
            ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled), StateSet.WILD_CARD),
                    intArrayOf(this.color(color), this.color(enabledColor))
            )
        }
        // Rows are matched in order, so enabled plus activated must come before enabled alone.
        activatedColor != Color.TRANSPARENT && enabledColor != Color.TRANSPARENT -> {
            ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_activated),
                            intArrayOf(android.R.attr.state_enabled), StateSet.WILD_CARD),
                    intArrayOf(this.color(activatedColor), this.color(color), this.color(enabledColor))
            )
        }
        else -> null
    }
    colorToApply?.let {
        DrawableCompat.setTintList(drawable, it)
    }
    return drawable
}

fun TextView.setLeftIcon(iconRes: Int, color: Int) {
    // Replaces all four compound drawables, so setting a left icon clears any right icon; iconRes
    // 0 removes the icon.
    setCompoundDrawablesWithIntrinsicBounds(
            if (iconRes == 0) null else context.getIcon(iconRes, color),
            null,
            null,
            null
    )
}

fun TextView.setRightIcon(iconRes: Int, color: Int) {
    // Also clears the other three sides; iconRes 0 leaves no icon at all.
    setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (iconRes == 0) null else context.getIcon(iconRes, color),
            null
    )
}

fun MenuItem.onThrottledItemClick(action: () -> Unit): MenuItem {
    // After a click passes, further clicks within one second are dropped; the item is returned for
    // chaining.
    this.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { action() }
            .ignoreResult()
    return this
}

fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

fun View.onThrottledClick(action: () -> Unit) {
    // Uses the same one-second throttle as the menu variant; because the binding sets the view's
    // click listener, it replaces a listener set by onClick, and the reverse holds too.
    clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { action() }
            .ignoreResult()
}
