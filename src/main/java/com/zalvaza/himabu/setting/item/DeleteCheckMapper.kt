package com.zalvaza.himabu.setting.item

import e.d.j_2
import io.reactivex.functions.Function

internal class DeleteCheckMapper constructor(
    private val owner: DeleteAccountItem
) : Function<Boolean, j_2<Boolean>> {
    /**
     * Sends the delete request only when allowed; otherwise it emits false without any request.
     */
    override fun apply(canDelete: Boolean): j_2<Boolean> =
        if (canDelete) owner.accessApiClient()
            .users
            .delete()
            .a(TrueResponseMapper.instance)
        else j_2.a(false)
}
