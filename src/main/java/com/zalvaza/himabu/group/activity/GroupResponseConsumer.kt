/*
 * Stores the fetched group on GroupActivity before displaying it. A response with no group changes
 * nothing.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Consumer

// 読み込まれた
internal class GroupResponseConsumer(val activity: GroupActivity) : Consumer<GetGroupResponse> {
    override fun accept(response: GetGroupResponse) {
        response.group?.run {
            activity.group = this // グループを保持
            activity.showGroup(this) // グループ情報を表示
        }
    }

}
