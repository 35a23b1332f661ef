/*
 * SearchActivity hosts the user search screen. onCreate wires the two buttons and calls
 * updateSearchButton, which writes a summary of the current filters into textSearch and attaches a
 * SearchTabFragment to R.id.container. As the SearchUserView, it passes presenter results to the
 * current tab only when that tab is a SearchRecommendedUserFragment; otherwise those results are
 * dropped. Reporting a user runs in three steps: openReport stores the user and starts
 * ReportActivity for a result, an OK result sets shouldRefresh, and the next onResume shows the
 * block dialog for that user.
 */
package com.zalvaza.himabu.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import androidx.fragment.app.transaction
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.util.addItem
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity: BaseLoginActivity(), SearchUserView {
    // Built in the constructor, so prefs and apiClient.api are read when the activity object is
    // created, before onCreate runs.
    private val presenter = SearchPresenter(this, prefs, apiClient.api)
    private var tabFragment: SearchTabFragment? = null
    // Set by onActivityResult and consumed by onResume, which clears it through
    // refreshReportedUser.
    private var shouldRefresh = false
    // Holds the user most recently passed to openReport, so the block dialog still knows who was
    // reported once ReportActivity returns.
    private var pendingReportUser: User? = null

    private fun refreshReportedUser() {
        // The flag is cleared first, so one OK result shows the dialog at most once; with no
        // stored user, nothing is shown.
        shouldRefresh = false
        pendingReportUser?.let {
            showBlockDialog(it.id, NoOpAction)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the DEFAULT request code with RESULT_OK counts, and a cancelled report leaves the
        // flag unchanged. The dialog waits for onResume because onActivityResult runs before the
        // activity is resumed.
        if (requestCode == ActivityRequest.DEFAULT.requestCode && resultCode == Activity.RESULT_OK) {
            shouldRefresh = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference, so a later updateSearchButton call would look the fragment up or
        // add it again.
        tabFragment = null
    }

    override fun onPause() {
        super.onPause()
        // Search text is cleared only when the activity is finishing, so it survives ordinary
        // pauses such as opening ReportActivity.
        if (isFinishing) {
            search.clearSearchText()
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            refreshReportedUser()
        }
    }

    private fun getRecommendedFragment(): SearchRecommendedUserFragment? {
        // Returns null when there is no tab fragment or when the current tab is another type; the
        // !! is reached only after the safe call found tabFragment non-null.
        return tabFragment?.getTabFragment(tabFragment!!.currentTab) as? SearchRecommendedUserFragment
    }

    override fun showLoading() {
        getRecommendedFragment()?.onComplete()
    }

    override fun hideLoading() {
        // Called by the presenter once follow-all has succeeded: the follow-all button slides away
        // and any open dialog closes.
        setFollowAllVisible(false)
        dialogs.dismissDialog()
    }

    override fun showError(error: Throwable) {
        getRecommendedFragment()?.onError(error)
    }

    fun openReport(user: User) {
        pendingReportUser = user
        val i = Intent(this, ReportActivity::class.java)
        i.putExtra("type", 111)
        // The user is sent as a JSON string under the "user" extra.
        i.putExtra("user", user.toJson())
        startActivityForResult(i, ActivityRequest.DEFAULT.requestCode)
    }

    override fun showUsers(users: List<User>) {
        getRecommendedFragment()?.submitItems(users)
    }

    fun getSearchPresenter(): SearchPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setUpToolbar(elevation = 0f)
        setTitle(R.string.common_search)
        buttonFollowAll.onClick(ResetSearchAction(this))
        textSearch.onClick(OpenSearchDialogAction(this))
        // Runs last in onCreate, after the view clicks are set, so that this first call attaches
        // the tab fragment.
        updateSearchButton()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val qrItem = menu.addItem(getString(R.string.qr),
                2, RegisterQrAction(this))
        qrItem.icon = getIcon(
                R.drawable.ic_qr, R.color.ic_1)
        return super.onCreateOptionsMenu(menu)
    }

    fun setFollowAllVisible(visible: Boolean) {
        if (visible) {
            buttonFollowAll.visibility = View.VISIBLE
            // The button starts one full height below its place and slides up to 0 over 200 ms;
            // hiding reverses the slide and runs HideFollowAllRunnable at the end. Before the
            // first layout the height is 0, so no slide is visible.
            buttonFollowAll.translationY = buttonFollowAll.height.toFloat()
            buttonFollowAll.animate().setDuration(200L)
                    .translationY(0.0f)
        } else {
            buttonFollowAll.animate().setDuration(200L)
                    .translationY(buttonFollowAll.height.toFloat())
                    .withEndAction(HideFollowAllRunnable(this))
        }
    }

    fun setSearchButtonVisible(visible: Boolean) {
        if (visible) {
            textSearch.visibility = View.VISIBLE
            // Translation is reset and the button grows back to full scale; hiding shrinks it to
            // zero and then runs HideTextSearchRunnable.
            textSearch.translationY = 0.0f
            textSearch.animate()
                    .setDuration(200L)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
        } else {
            textSearch.animate()
                    .setDuration(200L)
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .withEndAction(HideTextSearchRunnable(this))
        }
    }

    fun updateSearchButton() {
        var user = search.nickname()
        val department = search.placeName()
        val searchSchoolType = search.schoolType() ?: SchoolType.NONE
        val searchSchoolGrade  = search.grade() ?: SchoolGrade.NONE
        val myStatus = buildStatusText(resources, account.currentUser, searchSchoolType, searchSchoolGrade, department, true)
        // This test relies on buildStatusText returning exactly the common_no_select string when
        // no filter is chosen.
        val hasMyStatus = myStatus != getString(R.string.common_no_select)
        // For example, with no status and an empty nickname the text is search_button_title. With
        // no status and nickname "abc" it is "abc". With both, it is the trimmed status followed
        // by search_button_title_with_status_nickname formatted with "abc".
        var text = if (!hasMyStatus && user.isEmpty()) {
            getString(R.string.search_button_title)
        } else {
            val nickname = if (user.isEmpty()) "" else if (hasMyStatus) getString(R.string.search_button_title_with_status_nickname, user) else user
            val status = if (!hasMyStatus) "" else myStatus
            // Status text first, then the nickname part
            status.trim() + nickname
        }
        textSearch.ellipsize = TextUtils.TruncateAt.END
        textSearch.text = text
        // Posting defers the marquee start until textSearch has laid out the new text.
        textSearch.post(MarqueeTextStarter(textSearch))
        // The first call, from onCreate, reuses a restored tab fragment or adds a new one; later
        // calls only refresh the recommended tab.
        if (tabFragment == null) {
            tabFragment = supportFragmentManager.findFragmentById(R.id.container) as? SearchTabFragment
            if (tabFragment == null) {
                tabFragment = SearchTabFragment.newInstance()
                supportFragmentManager.transaction {
                    add(R.id.container, tabFragment!!)
                }
            }
        } else {
            tabFragment?.refreshRecommendedTab()
        }
    }
}
