package com.zalvaza.himabu.notification.footprint

class FootprintPresenterProvider(private val fragment: FootprintFragment) :
  Function0<FootprintPresenter> {
  override fun invoke(): FootprintPresenter {
    // Throws if the fragment has no arguments; the is_self flag becomes isDoubleColumn.
    val args = fragment.arguments!!
    return FootprintPresenter(
        isDoubleColumn = args.getBoolean("is_self"),
        view = fragment,
        navigator = fragment.navigator,
        prefs = fragment.prefs,
        account = fragment.account,
        profile = fragment.profile,
        api = fragment.client.api
    )
  }
}
