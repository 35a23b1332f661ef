/*
 * Builds a FootprintPresenter that uses the fragment as its view and takes the fragment's
 * navigator, preferences, account, profile and API client; a missing is_self key reads as false.
 */
package com.zalvaza.himabu.notification.footprint

class FootprintPresenterProvider(private val fragment: FootprintFragment) :
  Function0<FootprintPresenter> {
  override fun invoke(): FootprintPresenter {
    // Throws if the fragment has no arguments.
    val args = fragment.arguments!!
    return FootprintPresenter(
        isSelf = args.getBoolean("is_self"),
        view = fragment,
        navigator = fragment.nav,
        prefs = fragment.preferences,
        account = fragment.userAccount,
        profile = fragment.userProfile,
        api = fragment.client.api
    )
  }
}
