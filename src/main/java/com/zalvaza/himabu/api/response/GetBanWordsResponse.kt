/*
 * Holds a list of BanWord entries, which is an empty list when none is given.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.BanWord

class GetBanWordsResponse(
    val banWords: List<BanWord> = emptyList()
)
