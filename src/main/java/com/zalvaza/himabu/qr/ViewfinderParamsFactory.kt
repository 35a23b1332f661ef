/*
 * Factory that builds the QR scanner's overlay drawable from app resources: mask and stroke
 * colors, plus the frame size, corner radius and stroke thickness in pixels, and a vertical bias.
 */
package com.zalvaza.himabu.qr

import android.util.TypedValue
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.color

internal class ViewfinderParamsFactory(private val activity: QrReaderActivity) : () -> QrOverlayDrawable {
    override fun invoke(): QrOverlayDrawable {
        val value = TypedValue()
        // getValue fills a TypedValue so the bias can be read with its float accessor, which an
        // integer lookup would not give.
        activity.resources.getValue(R.integer.qr_vertical_bias, value, true)
        val verticalBias = value.float
        val resources = activity.resources
        val maskColor = resources.color(R.color.black53)
        val strokeThickness = activity.resources.getDimensionPixelSize(R.dimen.qr_stroke_thickness)
        val size = activity.resources.getDimensionPixelSize(R.dimen.qr_size)
        val radius = activity.resources.getDimensionPixelSize(R.dimen.qr_corner_radius)
        val strokeColor = resources.color(R.color.white)
        return QrOverlayDrawable(maskColor, strokeColor, size, radius, strokeThickness, verticalBias)
    }
}
