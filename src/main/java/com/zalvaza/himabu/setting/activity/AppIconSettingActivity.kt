/*
 * Lets the user choose the launcher icon from a list of one normal and six VIP icons. On creation,
 * a user who is absent or not VIP is switched to the normal icon. After that, the recycler view is
 * filled through AppIconPresenterProvider. applyIcon is the click target for each row. For VIP
 * users it enables only the chosen icon's component, shows an applying message and posts
 * AppIconRefreshTask after three seconds. Everyone else sees a VIP alert whose first button runs
 * AppIconVipLauncher. AppIconAdapter renders each row, and the enabled state of a row's component
 * decides how its button appears.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.common.custom.SpacingItemDecoration
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.util.ImageLoader
import com.zalvaza.himabu.util.LauncherIconManager
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.ScalableImageTextView

class AppIconSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 画面を設定
        setContentView(R.layout.activity_recycler_view)

        // タイトル
        setTitle(R.string.app_icon_title)

        // VIPでない場合、通常アイコンに戻す
        val user = account.currentUser
        // A null user counts as non-VIP, so this reset runs every time the screen opens without
        // VIP status.
        if (user == null || !user.vip) {

            // 通常アイコンに変更
            LauncherIconManager.enableOnly(
                baseContext,
                LauncherIconManager.LauncherIcon.AppIconNormal.packageName
            )

        }

        // リサイクルビュー
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)

        // マネージャーを設定
        recyclerView.layoutManager = LinearLayoutManager(this)

        // サイズ固定
        recyclerView.setHasFixedSize(true)

        // アイテムの間隔(1.5単位)
        recyclerView.addItemDecoration(SpacingItemDecoration(1.5f))

        // アダプターを設定
        val adapter = ItemAdapter(AppIconPresenterProvider(this))
        // The adapter is attached before its items are assigned below.
        recyclerView.adapter = adapter

        // 先頭に表示するアイコンを選択
        val firstAppIcon = when (config.serverType) {
            // On the THAI server type the first row is AppIconNormalThai, and on any other type it
            // is AppIconNormal. The six VIP icons follow in a fixed order, giving seven rows in
            // all.
            HimabuConfig.ServerType.THAI -> LauncherIconManager.LauncherIcon.AppIconNormalThai
            else -> LauncherIconManager.LauncherIcon.AppIconNormal
        }

        // アイコンリスト
        adapter.items = listOf(
                firstAppIcon,
                LauncherIconManager.LauncherIcon.AppIconVip1,
                LauncherIconManager.LauncherIcon.AppIconVip2,
                LauncherIconManager.LauncherIcon.AppIconVip3,
                LauncherIconManager.LauncherIcon.AppIconVip4,
                LauncherIconManager.LauncherIcon.AppIconVip5,
                LauncherIconManager.LauncherIcon.AppIconVip6
            )

    }

    /**
     * Exposes the protected progressDialogManager to other classes in the module, alongside
     * applyIcon.
     */
    internal val loadingDialog get() = progressDialogManager

    /**
     * VIP status is re-checked here as well, so a user who loses VIP while the screen is open gets
     * the alert instead of an icon change.
     */
    internal fun applyIcon(icon: LauncherIconManager.LauncherIcon) {

        // VIPの場合
        // -----------------------------
        val user = account.currentUser
        // The delay gives the launcher time to register the component change before the rows are
        // refreshed. Refreshing immediately could bind stale enabled states.
        if (user != null && user.vip) {

            // アイコンを変更
            LauncherIconManager.enableOnly(baseContext, icon.packageName)

            // 処理中
            progressDialogManager.showMessage(R.string.common_applying)

            // 3秒待ってからリフレッシュ
            findViewById<RecyclerView>(ViewIds.recyclerView).postDelayed(AppIconRefreshTask(this), 3000)

        }

        // VIPでない場合
        // -----------------------------
        else {

            // アラートを表示
            SimpleAlertDialog(
                this,
                R.string.vip_alert_feature_title,
                R.string.vip_alert_feature_description_change_app_icon,
                R.drawable.img_alert_vip,
                R.string.vip_become_vip,
                secondActionButtonText = R.string.common_not_now,
                firstButtonColor = R.color.button_bg_yellow,
                firstTextColor = R.color.text_brown_on_yellow,
                onFirstActionButtonClick = AppIconVipLauncher(this)
            ).show()

        }

    }

    /**
     * Despite its name this is an ItemHolder for a single row. The callback is handed to the apply
     * button's onItemClick.
     */
    class AppIconAdapter(private val onApplyClick: (LauncherIconManager.LauncherIcon) -> Unit) :
        ItemHolder<LauncherIconManager.LauncherIcon>(R.layout.item_app_icon_setting) {

        /**
         * The adapter uses this check to route LauncherIcon items to this holder.
         */
        override fun isItemOf(item: Any?) = item is LauncherIconManager.LauncherIcon

        override fun onViewCreated() {

            // 適用ボタン
            val buttonApply = containerView.findViewById<ScalableImageTextView>(ViewIds.buttonApply)

            // クリック処理
            buttonApply.onItemClick(onApplyClick)

        }

        /**
         * Every row re-reads the enabled state from the system when it binds, so it reflects the
         * current icon rather than a stored choice.
         */
        override fun bindItem(item: LauncherIconManager.LauncherIcon) {

            // アイコン
            val imageView = containerView.findViewById<ImageView>(ViewIds.imageIcon)
            ImageLoader.loadImageFromId(imageView, item.iconRes)

            // アイコン名
            val textView = containerView.findViewById<TextView>(ViewIds.textName)
            textView.text = context.getString(item.labelRes)

            // 有効状態であるか
            val applied = LauncherIconManager.isComponentEnabled(context, item.packageName)

            // ボタン
            val buttonApply = containerView.findViewById<ScalableImageTextView>(ViewIds.buttonApply)
            // An enabled component shows the applied text with the button disabled, so the active
            // icon cannot be reapplied. Any other row shows apply and stays clickable.
            buttonApply.text = buttonApply.resources.getString(if (applied) R.string.common_applied else R.string.common_apply)
            buttonApply.isEnabled = !applied

        }
    }

}
