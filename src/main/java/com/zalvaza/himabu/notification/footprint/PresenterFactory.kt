/*
 * Creates a FootprintViewHolder with the fragment's account; getActionButtonType, item clicks and
 * action clicks each wrap fragment.presenter as read at creation.
 */
package com.zalvaza.himabu.notification.footprint

class PresenterFactory(private val fragment: FootprintFragment) :
  Function0<FootprintViewHolder> {
  override fun invoke(): FootprintViewHolder {
    return FootprintViewHolder(
        account = fragment.userAccount,
        getActionButtonType = ActionButtonTypeReference(fragment.presenter),
        onItemClick = FootprintClickRef(fragment.presenter),
        onActionClick = FootprintActionClickRef(fragment.presenter)
    )
  }
}
