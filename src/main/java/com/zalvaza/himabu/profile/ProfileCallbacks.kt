/*
 * Marker interface with no members; ProfilePresenter implements it.
 */
package com.zalvaza.himabu.profile

interface ProfileCallbacks
