/*
 * Fetches the ban word list from the API and, on success, replaces the locally stored ban words
 * through SaveBanWords.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.GetBanWordsResponse
import com.zalvaza.himabu.data.RealmStore
import io.reactivex.Maybe
import io.realm.RealmObject

// Ban word data
class BanWordRepository constructor(private val api: HimabuApi, internal val dataStore: RealmStore<in RealmObject>) {

    fun loadBanWords(): Maybe<GetBanWordsResponse> {

        // Errors are retried up to 10 times before the failure reaches the caller.
        return api.getBanWords().retry(10L).doOnSuccess(SaveBanWords(this))
    }
}
