package com.zalvaza.himabu.post.customview

/**
 * The survey of a post row as the vote callbacks name it: the same view as [PostSurveyView].
 */
typealias PostItemSurveyView = PostSurveyView
