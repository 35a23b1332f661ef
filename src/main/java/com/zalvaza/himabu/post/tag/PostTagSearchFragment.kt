/*
 * Lists recommended tags for one keyword and reports the tapped tag to whichever parent fragment
 * or activity listens. The keyword travels in the arguments from newInstance to onCreate. loadPage
 * fetches once, on page 0, and fills the single adapter.
 */
package com.zalvaza.himabu.post.tag

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.model.PostTag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter

class PostTagSearchFragment : BaseListFragment() {

    private var searchKeyword: String? = null

    /**
     * Built once per fragment; createAdapter returns this same instance, so assigning items
     * through it updates the shown list.
     */
    private val adapter: ItemAdapter = ItemAdapter({
        PostTagAdapter { this@PostTagSearchFragment.onPostTagClick(it) }
    })

    override val dividers: List<RecyclerView.ItemDecoration> = emptyList()

    override val emptyIconRes: Int = R.drawable.img_empty_post

    override val emptyTitle: String
        get() = getString(R.string.post_tag_search_empty_title)

    override val emptyMessage: String
        get() = getString(R.string.post_tag_search_empty_description, searchKeyword)

    // Notifies both the parent fragment and the activity when they listen for tag selection
    private fun onPostTagClick(tag: PostTag) {
        (parentFragment as? OnTagSelectedListener)?.onTagSelected(tag.tag)
        (activity as? OnTagSelectedListener)?.onTagSelected(tag.tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchKeyword = arguments?.getString("search_keyword")
    }

    override fun createAdapter(): ItemAdapter = adapter

    override fun loadPage(page: Int) {
        // Only page 0 loads; later pages finish at once, so the list never grows past the first
        // response.
        if (page != 0) {
            onComplete()
            return
        }
        // A blank keyword, as sent when the search field is cleared, shows an empty list without a
        // request.
        if (searchKeyword.isNullOrBlank()) {
            createAdapter().items = listOf()
            onComplete()
            return
        }
        apiClient.api
            .getRecommendedPostTags(searchKeyword!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                onComplete()
            }
            .subscribe(
                { response ->
                    createAdapter().items = response.tags
                },
                {
                    // 何もしない
                }
            ).disposeOnDestroy()
    }

    interface OnTagSelectedListener {
        fun onTagSelected(tag: String)
    }

    companion object {

        fun newInstance(keyword: String?): PostTagSearchFragment = PostTagSearchFragment().apply {
            val bundle = Bundle().apply {
                putString("search_keyword", keyword)
            }
            arguments = bundle
        }
    }
}
