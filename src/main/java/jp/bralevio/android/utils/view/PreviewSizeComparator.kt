package jp.bralevio.android.utils.view

import android.hardware.Camera
import java.util.Comparator

/**
 * Orders camera sizes by how close their area is to the target area.
 */
class PreviewSizeComparator<T>(
    private val targetWidth: Int,
    private val targetHeight: Int
) : Comparator<T> {

    /**
     * A smaller area difference sorts first. For a 640x480 target (307200), 640x480 gives 0 and
     * 800x600 gives 172800. Non-Camera.Size elements fail the cast.
     */
    @Override
    override fun compare(o1: T, o2: T): Int =
        (o1 as Camera.Size).run { Math.abs(width * height - targetWidth * targetHeight) }.compareTo(
            (o2 as Camera.Size).run { Math.abs(width * height - targetWidth * targetHeight) }
        )
}
