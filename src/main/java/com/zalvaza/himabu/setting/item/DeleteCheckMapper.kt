/*
 * Turns an eligibility flag into a deletion result. False yields just(false) without any call;
 * true calls deleteUser and maps its response to true, passing on its errors.
 */
package com.zalvaza.himabu.setting.item

import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class DeleteCheckMapper constructor(
    private val owner: DeleteAccountItem
) : Function<Boolean, Maybe<Boolean>> {
    override fun apply(canDelete: Boolean): Maybe<Boolean> =
        if (canDelete) DeleteAccountItem.accessApiClient(owner)
            .users
            .deleteUser()
            .flatMap(TrueResponseMapper.instance)
        else Maybe.just(false)
}
