package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post

// Orders posts by likes count, most liked first.
class LikesCountComparator<T> : Comparator<T> {

    override fun compare(t1: T, t2: T): Int {
        // Swapped arguments give descending order; non-Post elements throw ClassCastException.
        return compareValues((t2 as Post).likesCount, (t1 as Post).likesCount)
    }
}
