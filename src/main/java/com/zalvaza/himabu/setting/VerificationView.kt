/*
 * View contract for the two screens VipVerificationChecker can choose between.
 */
package com.zalvaza.himabu.setting

interface VerificationView {

    fun showIdCardCheck()

    fun showVerificationPrompt()
}
