/*
 * Consumer that ignores the Boolean it receives and starts LoginActivity, taking the context from
 * the owner at the moment it runs.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.account.activity.LoginActivity
import io.reactivex.functions.Consumer

internal class LoginRedirectConsumer constructor(private val owner: DeleteAccountDialogMapper) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        val ctx: Context = owner.context
        ctx.startActivity(Intent(ctx, LoginActivity::class.java))
    }
}
