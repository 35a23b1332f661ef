/*
 * Receives a loaded ranking list and assigns it to the adapter returned by the fragment's
 * createAdapter.
 */
package com.zalvaza.himabu.search.ranking

import io.reactivex.functions.Consumer

internal class RankingListConsumer(private val fragment: SearchRankingUserFragment) : Consumer<List<Any>> {

    override fun accept(list: List<Any>) {

        // アダプターを取得
        val adapter = fragment.createAdapter()

        // リストを適用
        adapter.items = list

    }

}
