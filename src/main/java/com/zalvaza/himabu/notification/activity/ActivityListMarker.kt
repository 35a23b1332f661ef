package com.zalvaza.himabu.notification.activity

/**
 * Marker type with no members; implementers provide nothing.
 */
interface ActivityListMarker
