/*
 * Holds a list of Footprint objects, which is empty by default.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Footprint

class GetFootprintsResponse(
    val footprints: List<Footprint> = emptyList()
)
