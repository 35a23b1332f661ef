/*
 * Saves the group form. After a banned-word check, it shows a loading message, then creates the
 * group when none is loaded or updates it otherwise. doFinally hides the message after success,
 * error or disposal, and the subscription goes to addDisposable.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.R

internal class CreateGroupSubmitAction(val activity:CreateGroupActivity) : () -> Unit
{
    //ボタンを押したときの処理
    override fun invoke()
    {
        activity.apply{
            //禁止語句チェック
            if (hasBannedWords(topic, description))
            {
                // apply is inline, so this leaves invoke before any request or loading message
                // starts.
                return
            }

            //データ作成中、ダイアログ表示
            loadingHelper.showMessage(R.string.common_loading)

            //作成
            (if (group == null)
            {
                createGroupRequest()
            } else
            {
                updateGroupRequest()
            })
                .doFinally(HideCreateProgressAction(this@CreateGroupSubmitAction))
                .subscribe(
                    CreateGroupResultConsumer(this@CreateGroupSubmitAction),
                    CreateGroupErrorConsumer(this@CreateGroupSubmitAction)
                ).also{
                    addDisposable(it)
                }
        }
    }
}
