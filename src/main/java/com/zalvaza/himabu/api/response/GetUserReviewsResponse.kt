/*
 * Carries a list of reviews, which is empty by default.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Review

class GetUserReviewsResponse(val reviews: List<Review> = listOf())
