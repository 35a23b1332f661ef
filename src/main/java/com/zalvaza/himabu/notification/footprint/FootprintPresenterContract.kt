/*
 * Marker interface for the footprint presenter, which declares no members.
 */
package com.zalvaza.himabu.notification.footprint

interface FootprintPresenterContract
