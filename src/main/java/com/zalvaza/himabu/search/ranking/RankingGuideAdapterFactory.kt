/*
 * Stateless factory that gives the adapter a fresh guide-row holder on each call.
 */
package com.zalvaza.himabu.search.ranking

internal object RankingGuideAdapterFactory: () -> RankingGuideAdapter {
    override fun invoke(): RankingGuideAdapter {
        return RankingGuideAdapter()
    }
}
