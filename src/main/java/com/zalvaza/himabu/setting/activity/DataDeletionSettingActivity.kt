/*
 * Lists three data deletion actions: all posts, selected posts through PostDeletionActivity, and
 * the user account. Each action is followed by a ResourceIdBox holding its description string.
 */
package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.post.deletion.PostDeletionActivity
import com.zalvaza.himabu.setting.item.ActivityItem
import com.zalvaza.himabu.setting.item.DeleteAccountItem
import com.zalvaza.himabu.setting.item.DeleteAllPostsSetting
import com.zalvaza.himabu.setting.item.base.ResourceIdBox
import android.os.Bundle

class DataDeletionSettingActivity : SettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // タイトル
        setTitle(R.string.setting_title_data_deletion)
    }

    /**
     * The list is fixed and does not depend on the user or config. Its six entries alternate
     * action and description, so an action must stay directly before its own text.
     */
    override fun loadItems() = listOf(

        // すべての投稿を削除
        DeleteAllPostsSetting(R.string.data_deletion_delete_all_posts, R.drawable.ic_clean),
        ResourceIdBox(R.string.data_deletion_delete_all_posts_description),

        // 投稿の削除
        ActivityItem(PostDeletionActivity::class.java, R.string.data_deletion_delete_posts, R.drawable.ic_doc_close),
        ResourceIdBox(R.string.setting_description_post_deletion),

        // ユーザーアカウントの削除
        DeleteAccountItem(R.string.data_deletion_delete_account, R.drawable.ic_user2_minus),
        ResourceIdBox(R.string.data_deletion_delete_account_description)

    )
}
