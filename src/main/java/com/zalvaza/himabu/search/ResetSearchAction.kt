/*
 * Action that forwards to the search activity's presenter by calling followAllPending on it.
 */
package com.zalvaza.himabu.search

class ResetSearchAction (private val activity: SearchActivity) : Function0<Unit> {
    override fun invoke() {
        activity.getSearchPresenter().followAllPending()
    }
}
