/*
 * Enables the send button only while the observed input contains a non-whitespace character.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

class InputEnabledConsumer(private val fragment: ChatInputFragment) : Consumer<CharSequence> {
   override fun accept(str: CharSequence?) {
      fragment.sendButton.isEnabled = str!!.isNotBlank()
   }
}
