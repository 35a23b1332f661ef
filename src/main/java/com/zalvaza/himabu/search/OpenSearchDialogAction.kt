/*
 * When invoked, creates a new SearchDialog and shows it through the given activity's support
 * fragment manager under the tag search_dialog.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.base.fragment.BaseFragment

class OpenSearchDialogAction(
        private val activity: SearchActivity) : Function0<Unit> {
    override fun invoke() {
        val dialog: BaseFragment = SearchDialog()
        val tag = "search_dialog"

        dialog.show(activity.supportFragmentManager, tag)
    }
}
