/*
 * Builds the tutorial fragment of type "type_follow"; TutorialDialog uses it as a lazy
 * initializer.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.account.fragment.TutorialFragment

/**
 * 回传追踪用户Fragment [TutorialFragment]
 */
internal object FollowFragmentProvider : () -> TutorialFragment {
    override fun invoke(): TutorialFragment {
        return TutorialFragment.Factory.newInstance("type_follow")
    }
}
