/*
 * Property delegate that rebuilds the fragment's adapter items whenever the post list is assigned.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post
import kotlin.reflect.KProperty
import app.util.paging.HeaderFooterList

class PostsObservableProperty(
    private val owner: Any?,
    initialValue: List<Post>?,
    private val fragment: TimelineFragment,
) : kotlin.properties.ObservableProperty<List<Post>?>(initialValue) {

    /**
     * Runs after every set, even with an equal list: the cooldown item is the only header,
     * newValue (null passed as is) the body, and the footer is empty.
     */
    override fun afterChange(property: KProperty<*>, oldValue: List<Post>?, newValue: List<Post>?) {
        return fragment.userListAdapter.setItems(
            HeaderFooterList(
                listOf(
                    fragment.cooldownItem

                ), newValue, emptyList<Post>()
            )
        )
    }
}
