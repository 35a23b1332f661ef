/*
 * Switches which launcher entry of the app is active by toggling components through
 * PackageManager. LauncherIcon lists each selectable icon with the component name, label and icon
 * it uses. enableOnly disables every listed component through disableComponent, then enables the
 * requested one. It uses DONT_KILL_APP so the running process is not stopped. The state lives only
 * in PackageManager, so it persists across launches.
 */
package com.zalvaza.himabu.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import com.zalvaza.himabu.R

object LauncherIconManager {
    /**
     * packageName is passed to ComponentName as a class name inside this app's package, not as an
     * app package. AppIconNormal and AppIconNormalThai share one name and differ only in icon, so
     * enabling either turns on the same component.
     */
    @Suppress("unused")
    enum class LauncherIcon(
        val packageName: String,
        @StringRes val labelRes: Int,
        val iconRes: Int
    ) {
        AppIconNormal(
            "com.zalvaza.himabu.launcher_normal",
            R.string.app_icon_normal,
            R.mipmap.ic_launcher_normal
        ),
        AppIconNormalThai(
            "com.zalvaza.himabu.launcher_normal",
            R.string.app_icon_normal,
            R.mipmap.ic_launcher_normal_thai
        ),
        AppIconVip1(
            "com.zalvaza.himabu.launcher_vip",
            R.string.app_icon_vip_1,
            R.mipmap.ic_launcher_vip_1
        ),
        AppIconVip2(
            "com.zalvaza.himabu.launcher_vip_2",
            R.string.app_icon_vip_2,
            R.mipmap.ic_launcher_vip_2
        ),
        AppIconVip3(
            "com.zalvaza.himabu.launcher_vip_3",
            R.string.app_icon_vip_3,
            R.mipmap.ic_launcher_vip_3
        ),
        AppIconVip4(
            "com.zalvaza.himabu.launcher_vip_4",
            R.string.app_icon_vip_4,
            R.mipmap.ic_launcher_vip_4
        ),
        AppIconVip5(
            "com.zalvaza.himabu.launcher_vip_5",
            R.string.app_icon_vip_5,
            R.mipmap.ic_launcher_vip_5
        ),
        AppIconVip6(
            "com.zalvaza.himabu.launcher_vip_6",
            R.string.app_icon_vip_6,
            R.mipmap.ic_launcher_vip_6
        )
    }

    /**
     * A component in the DEFAULT state, which follows the manifest, also counts as not disabled
     * and gets an explicit DISABLED setting.
     */
    private fun disableComponent(context: Context, componentNameString: String) {
        if (context.packageManager.getComponentEnabledSetting(
                ComponentName(context, componentNameString)
            ) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        ) {
            val pm = context.packageManager
            pm.setComponentEnabledSetting(
                ComponentName(context, componentNameString),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * Only an explicit ENABLED setting counts. A component in the DEFAULT state returns false even
     * if its manifest enables it.
     */
    fun isComponentEnabled(context: Context, componentNameString: String) =
        context.packageManager.getComponentEnabledSetting(
            ComponentName(
                context,
                componentNameString
            )
        ) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED

    /**
     * Does nothing when the target is already explicitly enabled, leaving the others as they are.
     * Otherwise every listed component is disabled, the target included if listed, and then the
     * target is enabled. For launcher_vip_2, this disables all seven distinct names and re-enables
     * that one.
     */
    fun enableOnly(context: Context, componentNameString: String) {
        if (!isComponentEnabled(context, componentNameString)) {
            enumValues<LauncherIcon>().forEach {
                // Components that are already disabled are skipped. Because of that, a name
                // shared by two entries is only changed once.
                disableComponent(context, it.packageName)
            }
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, componentNameString),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }
}
