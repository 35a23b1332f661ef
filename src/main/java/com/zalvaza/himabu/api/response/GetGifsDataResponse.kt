/*
 * Holds GIF image categories in a var list, so the list can be reassigned after construction.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.GifImageCategory

class GetGifsDataResponse (
    var gifCategories: List<GifImageCategory> = emptyList()
)
