/*
 * Marker interface with no members; VipVerificationChecker implements it.
 */
package com.zalvaza.himabu.setting

interface VerificationCallback
