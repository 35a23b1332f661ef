package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.data.DefaultRealmStore
import com.zalvaza.himabu.model.realm.User

// Names the debug menu's rows use for members that stand under other names (the decompiled rows call property
// accessors by their Java names).

fun SessionManager.getCurrentUser(): User? = currentUser

fun DefaultRealmStore.saveUser(user: User) = insert(user)

fun AppPreferences.setTooltipShouldShowCallTimeline(show: Boolean) { tooltipShouldShowCallTimeline = show }

var AppPreferences.tooltipShouldShowHimachat2: Boolean
    get() = tooltipShouldShowHimachat
    set(value) { tooltipShouldShowHimachat = value }

fun AppPreferences.setRecommendUserIds(ids: List<Long>) { recommendedUserIdList = ids }

/** The "currentUser accessToken" row's text. */
internal object AccessTokenGetter : (User) -> String {
    override fun invoke(user: User): String = user.accessToken ?: ""
}

/** ResetCounterBlock is given the "network" rows builder under this name. */
typealias MenuBuilderAction = SettingsBuilderAction
