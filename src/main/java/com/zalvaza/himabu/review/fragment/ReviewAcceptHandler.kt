/*
 * Success callback for accepting or denying a review. On a GetUserResponse it removes the handled
 * review from the fragment's adapter and refreshes the list, without reading the response itself.
 * It then logs an analytics event chosen by the accepted flag; the deny event is tagged as
 * non-bulk.
 */
package com.zalvaza.himabu.review.fragment

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.model.Review
import io.reactivex.functions.Consumer

internal class ReviewAcceptHandler(private val fragment: ReviewFragment,
                                   private val review: Review,
                                   private val accepted: Boolean) : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
        fragment.createAdapter().removeItem(review)
        fragment.createAdapter().notifyDataSetChanged()

        if (accepted) {
            fragment.analytics.trackEvent("user_letter_request_accepted")
        } else {
            fragment.analytics.trackEvent("user_letter_request_denied", mapOf("is_bulk" to fragment.analytics.toYesNo(false)))
        }
    }
}
