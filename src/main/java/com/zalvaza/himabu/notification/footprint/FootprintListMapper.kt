package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.api.response.GetFootprintsResponse
import com.zalvaza.himabu.model.Footprint
import io.reactivex.functions.Function

class FootprintListMapper(private val presenter: FootprintPresenter) :
    Function<GetFootprintsResponse, Pair<List<Footprint>, Long?>> {
    override fun apply(response: GetFootprintsResponse): Pair<List<Footprint>, Long?> {
        // Keeps one footprint per user, skipping entries without a user or whose user is hidden
        val footprints = response.footprints
            .filter { it.user != null }
            .filterNot { presenter.account.isBlockedUser(it.user!!) }
            .distinctBy { it.user }

        // The cursor comes from the unfiltered page, so dropped entries still advance it; an empty
        // page gives null.
        val lastFootprint = response.footprints.lastOrNull()
        return Pair(footprints, lastFootprint?.id)
    }
}
