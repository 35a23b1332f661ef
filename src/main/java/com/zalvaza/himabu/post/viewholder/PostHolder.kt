package com.zalvaza.himabu.post.viewholder

/**
 * The post row as the like callbacks name it: the same holder as [PostItemViewHolder].
 */
typealias PostHolder = PostItemViewHolder
