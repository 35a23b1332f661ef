/*
 * Shows the user ranking for the period named by its Mode argument. newInstance stores the mode in
 * the fragment's arguments and onCreate reads it back, so the fragment must be built through
 * newInstance. loadPage fetches the ranking only while the adapter is empty. It numbers the users
 * from 1, puts the mode's guide string first and passes the list to RankingListConsumer on the
 * main thread. Each row holder's isItemOf accepts only its own item type: a String for the guide
 * row, a RankingUser for a user row.
 */
package com.zalvaza.himabu.search.ranking

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter

class SearchRankingUserFragment : BaseListFragment() {

    /**
     * TopRankDecoration handles position 0 at full width; RankingDividerDecoration handles the
     * later positions with a 62dp start margin.
     */
    private val decorations: MutableList<RecyclerView.ItemDecoration> = mutableListOf(
        TopRankDecoration(R.color.divider, 1f, 0f, 0f),
        RankingDividerDecoration(R.color.divider, 1f, 62f, 0f)
    )

    override val refreshOnResume: Boolean = false
    override val dividers: List<RecyclerView.ItemDecoration> = decorations

    private val adapter = ItemAdapter(
        RankingGuideAdapterFactory,
        {
            RankingUserViewHolder(account.currentUser, this::onItemClick)
        }
    )

    private var mode: Mode = Mode.ALL_TIME

    public override fun createAdapter() = adapter

    override fun loadPage(page: Int) {
        // The page number is not read. Once items exist, later loads just finish, so the ranking
        // is fetched only once. An error is dropped by IgnoreErrorConsumer and leaves the adapter
        // empty, so the next load tries again.
        if (createAdapter().items.isNotEmpty()) {
            onComplete()
            return
        }

        addDisposable(
            apiClient.api.getRankingUsers(mode.period)
                .map { response ->
                    val list: List<RankingUser> = response.users
                        .mapIndexed { index, user ->
                            RankingUser(user, index + 1)
                        }
                    // For users [a, b] this yields [guide, RankingUser(a, 1), RankingUser(b, 2)],
                    // which keeps the guide at position 0.
                    listOf(guideText(mode)) + list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(
                    RefreshFragmentRunnable(this)
                )
                .subscribe(
                    RankingListConsumer(this),
                    IgnoreErrorConsumer
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the ALL_TIME default before any load; it throws if the arguments or the mode
        // entry are missing.
        mode = arguments!!.getSerializable("mode") as Mode
    }

    private fun onItemClick(rankingUser: RankingUser) {
        navigator.openProfileOfUser(rankingUser.user)
    }

    private fun guideText(mode: Mode): String {
        val guide: Int = when (mode) {
            Mode.ROOKIE -> R.string.search_tab_ranking_rookie_guide
            Mode.MIDDLE -> R.string.search_tab_ranking_middle_guide
            Mode.ALL_TIME -> R.string.search_tab_ranking_all_time_guide
        }
        return getString(guide)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    enum class Mode(val period: String) {
        ROOKIE("one_month"), MIDDLE("six_months"), ALL_TIME("all_time")
    }

    companion object {
        fun newInstance(mode: Mode): SearchRankingUserFragment {
            val fragment = SearchRankingUserFragment()
            val args = Bundle().apply {
                putSerializable("mode", mode)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
