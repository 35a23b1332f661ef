/*
 * Replaces the stored ban words with the fetched list.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetBanWordsResponse
import com.zalvaza.himabu.model.realm.BanWord
import io.reactivex.functions.Consumer

internal class SaveBanWords internal constructor(private val repo: BanWordRepository) : Consumer<GetBanWordsResponse> {

    override fun accept(response: GetBanWordsResponse) {

        // Clearing first drops words the server no longer sends; an empty list leaves none.
        repo.dataStore.clear(BanWord::class.java)
        repo.dataStore.insertAll(response.banWords)
    }
}
