package com.zalvaza.himabu

/**
 * Fixed label text with no state; MenuItemsBuilder pairs it with ColorTestMenuItem, which opens the id-card check guide.
 */
internal object IdCardCheckGuideName : () -> String {
    override fun invoke(): String =
        "IdCardCheckGuide"
}
