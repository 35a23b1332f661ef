/*
 * Fetches the check-circle icon with the green color resource on each call; requireContext makes
 * it throw while the fragment is detached.
 */
package com.zalvaza.himabu.profile.fragment

import android.graphics.drawable.Drawable
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.getIcon

class CheckIconProvider(private val fragment: ProfileFragment) : () -> Drawable? {

    override fun invoke(): Drawable? {
        return fragment.requireContext().getIcon(R.drawable.ic_check_circle, R.color.ic_green)
    }

}
