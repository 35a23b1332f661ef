/*
 * Builds display text for users and friends and gates callbacks on login state or group
 * membership. The display text is either a nickname followed by a badge image, or a one-line
 * status made of prefecture, school type and grade. The badge helpers pick a drawable that
 * nameAndBadge places as an ImageSpan, and buildStatusText picks one string template according to
 * which parts are present. The one-line functions at the end only forward to these under other
 * names or as extensions.
 */
package com.zalvaza.himabu.extension

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.HimabuApplication
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.model.realm.User
import jp.bralevio.android.utils.view.getIcon

// 必要に応じて画像を追加してください
private fun User.getUserBadge(): Int = when (title) {
    "official" -> R.drawable.img_badge_official
    "pr" -> R.drawable.img_badge_pr
    "admin" -> R.drawable.img_badge_admin
    else -> when (vip) {
        // A known title wins over vip, so a VIP whose title is "pr" shows the pr badge; 0 means no
        // badge.
        true -> R.drawable.img_badge_vip
        else -> 0
    }
}

/**
 * Same mapping as for User, applied to Friend's title and vip.
 */
private fun Friend.getFriendBadge(): Int = when (title) {
    "official" -> R.drawable.img_badge_official
    "pr" -> R.drawable.img_badge_pr
    "admin" -> R.drawable.img_badge_admin
    else -> when (vip) {
        true -> R.drawable.img_badge_vip
        else -> 0
    }
}
fun User.nameAndBadge(context: Context): SpannableString {
    val badgeId = getUserBadge()
    return when (nickname) {
        // A null nickname gives empty text with no badge, even when a badge applies.
        null -> SpannableString("")
        else -> {
            when (badgeId) {
                0 -> SpannableString(nickname!!)
                else -> {
                    // Two spaces are appended and the span covers only the last one, so the badge
                    // replaces the second space and the first stays as a gap. For example, "Aki"
                    // becomes "Aki  " of length 5, with the span running from 4 to 5.
                    val res = "$nickname  "
                    SpannableString(res).apply {
                        val badge = context.getIcon(badgeId)
                        badge.setBounds(0, 0, badge.intrinsicWidth, badge.intrinsicHeight)
                        val span = ImageSpan(badge, ImageSpan.ALIGN_BASELINE)
                        setSpan(span, res.length - 1, res.length, 0)
                    }
                }
            }
        }
    }
}



fun Friend.nameAndBadge(context: Context): SpannableString {
    val badgeId = getFriendBadge()
    return when (nickname) {
        null -> SpannableString("")
        else -> {
            when (badgeId) {
                0 -> SpannableString(nickname!!)
                else -> {
                    val res = "$nickname  "
                    SpannableString(res).apply {
                        val badge = context.getIcon(badgeId)
                        badge.setBounds(0, 0, badge.intrinsicWidth, badge.intrinsicHeight)
                        val span = ImageSpan(badge, ImageSpan.ALIGN_BASELINE)
                        setSpan(span, res.length - 1, res.length, 0)
                    }
                }
            }
        }
    }
}


fun buildStatusText(resources: Resources, user: User?, schoolType: SchoolType, schoolGrade: SchoolGrade, prefecture: String?, ignoreStatus: Boolean = false): String {
    // The no-selection text is kept whenever no branch below matches, for example when there is a
    // grade label but no school type.
    var statusText = resources.getString(R.string.common_no_select)
    // With ignoreStatus false, the prefecture shows only for a VIP or for a user with at least 300
    // followers. A non-VIP with 299 followers, or a null user, hides it.
    val showPrefecture = ignoreStatus || (user?.vip == true || (user?.followersCount ?: 0) >= 300)
    val schoolSystem = HimabuApplication.schoolSystem
    val schoolTypeName = schoolType.filterNotNone()?.let { resources.getString(it.nameStringId) }
    val schoolLabel = schoolType.filterNotNone()?.let { resources.getString(it.studentNameStringId) }
    val gradeLabel = schoolSystem.getGradeLabel(resources, schoolType, schoolGrade)
    when (showPrefecture && !prefecture.isNullOrBlank()) {
        true -> when {
            !schoolTypeName.isNullOrEmpty() && !gradeLabel.isNullOrEmpty() -> {
                statusText = resources.getString(R.string.common_user_status_with_prefecture_and_school_type_and_school_year, prefecture, schoolTypeName, gradeLabel)
            }
            !schoolTypeName.isNullOrEmpty() && gradeLabel.isNullOrEmpty() -> {
                statusText = resources.getString(R.string.common_user_status_with_prefecture_and_school_type, prefecture, schoolLabel)
            }
            schoolTypeName.isNullOrEmpty() && gradeLabel.isNullOrEmpty() -> {
                // With neither school part, the prefecture alone is shown.
                statusText = prefecture
            }
        }
        else -> when {
            !schoolTypeName.isNullOrEmpty() && !gradeLabel.isNullOrEmpty() -> {
                statusText = resources.getString(R.string.common_user_status_with_school_type_and_school_year, schoolTypeName, gradeLabel)
            }
            // Without the prefecture, a school type with no grade label shows just the student
            // name.
            !schoolLabel.isNullOrEmpty() && gradeLabel.isNullOrEmpty() -> {
                statusText = schoolLabel
            }
        }
    }
    return statusText
}






// ユーザをログイン済みの場合のみ実行
fun runIfLoggedIn(f: (() -> Unit)) {
    // f runs synchronously only when a current user exists; otherwise nothing happens and the
    // caller gets no signal.
    val user = HimabuApplication.account.currentUser
    when (user != null) {
        true -> f.invoke()
        false -> {}
    }
}

fun runIfJoined(context: Context, group: Group, f: (() -> Unit), f2: (() -> Unit)) {
    // A joined group runs f at once. Otherwise only a dialog appears: its negative button just
    // closes it, and its positive button carries a DialogClickListener made from f2, so f is not
    // called on that path.
    val joined = group.isJoined
    when (joined) {
        false -> {
            AlertDialog.Builder(context).apply {
                setMessage(R.string.group_join_need)
                setNegativeButton(R.string.group_join_not_now, null)
                setPositiveButton(R.string.common_join, DialogClickListener(f2))
            }.show()
        }
        else -> f()
    }
}

/** The name the list and profile screens use for [nameAndBadge]. */
fun User.nameWithBadge(context: Context): SpannableString = nameAndBadge(context)

/**
 * JvmName keeps this from clashing on the JVM with the User.nameWithBadge extension, which
 * compiles to the same parameter list.
 */
@JvmName("nameWithBadgeOf")
fun nameWithBadge(user: User, context: Context): SpannableString = user.nameAndBadge(context)

fun Friend.friendNameWithBadge(context: Context): SpannableString = nameAndBadge(context)

/** The same text as [buildStatusText], called on the Resources that hold the strings. */
@JvmName("buildStatusTextOn")
fun Resources.buildStatusText(
    currentUser: User?,
    schoolType: SchoolType,
    schoolGrade: SchoolGrade,
    prefecture: String?,
    ignoreStatus: Boolean = false
): String = buildStatusText(this, currentUser, schoolType, schoolGrade, prefecture, ignoreStatus)

/**
 * The guards the screens name for their account-only actions (opening the VIP screen, buying,
 * blocking, writing a review, group menu actions): each runs f like [runIfLoggedIn], only while a
 * user is logged in.
 */
fun requireVip(f: () -> Unit) = runIfLoggedIn(f)

fun runSafely(f: () -> Unit) = runIfLoggedIn(f)

fun runAction(f: () -> Unit) = runIfLoggedIn(f)

fun runWithUser(f: () -> Unit) = runIfLoggedIn(f)

fun ensureLoggedIn(f: () -> Unit) = runIfLoggedIn(f)

fun runWhenReady(f: () -> Unit) = runIfLoggedIn(f)

/**
 * showMenu displays nothing itself; it only gates f on login.
 */
fun showMenu(f: () -> Unit) = runIfLoggedIn(f)

/** [runIfJoined] called from the screen that shows its dialog. */
fun Context.checkGroupAccess(group: Group, f: () -> Unit, f2: () -> Unit) = runIfJoined(this, group, f, f2)
