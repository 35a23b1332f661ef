package com.zalvaza.himabu.setting.activity

/**
 * Closes the terms screen without setting a result.
 */
internal class TermsCloseAction(private val activity: TermsActivity): () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
