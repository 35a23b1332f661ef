/*
 * Supplies the constant string VideoCall whenever invoked.
 */
package com.zalvaza.himabu

object VideoCallKeyProvider : () -> String {
    override fun invoke(): String = "VideoCall"
}
