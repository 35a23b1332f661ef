package com.zalvaza.himabu

/**
 * Fixed label text with no state; MenuItemsBuilder pairs it with ConfigureClearCacheAction, which opens the call feedback.
 */
internal object CallFeedbackName : () -> String {
    override fun invoke(): String =
        "CallFeedback"
}
