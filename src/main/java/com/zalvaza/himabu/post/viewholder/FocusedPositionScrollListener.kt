/*
 * On every scroll, picks the child view whose midpoint is nearest the RecyclerView's vertical
 * center and publishes its layout position. focusedPosition emits only changes, and a new
 * subscriber first gets the latest value held by the subject. Nothing is emitted before the first
 * scroll.
 */
package com.zalvaza.himabu.post.viewholder

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FocusedPositionScrollListener : RecyclerView.OnScrollListener() {
    private val focusedPositionSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    val focusedPosition: Observable<Int> = focusedPositionSubject.distinctUntilChanged()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val center = recyclerView.height / 2
        val focusedView =
                recyclerView.children.sortedWith(CenterDistanceComparator(center)).firstOrNull()
        val position = focusedView?.let { view ->
            recyclerView.layoutManager?.getPosition(view)
        } ?: RecyclerView.NO_POSITION
        focusedPositionSubject.onNext(position)
    }
}
