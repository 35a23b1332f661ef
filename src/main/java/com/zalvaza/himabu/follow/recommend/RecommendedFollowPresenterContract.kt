/*
 * Presenter contract that declares no members.
 */
package com.zalvaza.himabu.follow.recommend

interface RecommendedFollowPresenterContract {
}
