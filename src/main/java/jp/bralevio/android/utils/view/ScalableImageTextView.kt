/*
 * Text view that gives its compound drawables a fixed size read from XML attributes, falling back
 * to each drawable's own size for any dimension not given. Every drawable setter is routed into
 * setCompoundDrawablesRelative, which sets each drawable's bounds before handing it to the
 * superclass. Drawables declared in XML arrive during the superclass constructor, before the sizes
 * are read, so init resizes them once the attributes are known.
 */
package jp.bralevio.android.utils.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zalvaza.himabu.R

class ScalableImageTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatTextView(context, attributeSet) {

    // Still false while the super constructor runs, so drawables set there are not scaled
    private val scalingEnabled: Boolean = true
    /**
     * -1 means unset, so the drawable's intrinsic size is used for that dimension.
     */
    private var imageWidth: Int = -1
    private var imageHeight: Int = -1

    private fun resolveWidth(image: Drawable): Int {
        return if (imageWidth == -1) {
            image.intrinsicWidth
        } else {
            imageWidth
        }
    }

    private fun resolveHeight(image: Drawable): Int {
        return if (imageHeight == -1) {
            image.intrinsicHeight
        } else {
            imageHeight
        }
    }

    init {
        val a = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.ScalableImageTextView
        )
        imageHeight = a.getDimensionPixelSize(R.styleable.ScalableImageTextView_utilsImageHeight, -1)
        imageWidth = a.getDimensionPixelSize(R.styleable.ScalableImageTextView_utilsImageWidth, -1)
        // Reapplies the drawables the superclass stored unscaled, now that the sizes are known.
        applyDrawables(compoundDrawablesRelative.asList())
        a.recycle()
    }

    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
            start: Drawable?,
            top: Drawable?,
            end: Drawable?,
            bottom: Drawable?
    ) {
        // The drawables end up with the scaled bounds rather than their intrinsic ones.
        setCompoundDrawablesRelative(start, top, end, bottom)
    }

    override fun setCompoundDrawables(
            left: Drawable?,
            top: Drawable?,
            right: Drawable?,
            bottom: Drawable?
    ) {
        setCompoundDrawablesRelative(left, top, right, bottom)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
            left: Drawable?,
            top: Drawable?,
            right: Drawable?,
            bottom: Drawable?
    ) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun setCompoundDrawablesRelative(
            start: Drawable?,
            top: Drawable?,
            end: Drawable?,
            bottom: Drawable?
    ) {
        if (!scalingEnabled) {
            super.setCompoundDrawablesRelative(start, top, end, bottom)
            return
        }
        scaleDrawables(listOf(start, top, end, bottom)).also { (newStart, newTop, newEnd, newBottom) ->
            super.setCompoundDrawablesRelative(newStart, newTop, newEnd, newBottom)
        }
    }

    private fun applyDrawables(drawables: List<Drawable?>) {
        scaleDrawables(drawables).also { (newStart, newTop, newEnd, newBottom) ->
            super.setCompoundDrawablesRelative(newStart, newTop, newEnd, newBottom)
        }
    }

    private fun scaleDrawables(drawables: List<Drawable?>): List<Drawable?> {
        val toRet = ArrayList<Drawable?>(drawables.size)
        for (image: Drawable? in drawables) {
            image?.let {
                // Changes the bounds of the passed drawable itself, e.g. a width of 24px with no
                // height, on a 48x48 drawable, gives bounds 24x48. Null entries are kept so the
                // four slots stay in order.
                it.setBounds(0, 0, resolveWidth(it), resolveHeight(it))
            } ?: Unit
            toRet.add(image)
        }
        return toRet
    }

    companion object
}
