/*
 * Timeline fragment listing the posts for one hashtag, which it reads from its arguments. loadPage
 * asks the API for that hashtag's timeline, using the last key as the cursor. The call runs on the
 * io scheduler and its results arrive on the main thread. HashtagPostsConsumer handles each page,
 * HashtagRefreshAction runs when the stream ends by success or error, and IgnoreErrorConsumer
 * receives errors. The create-post button opens the text composer prefilled with the tag.
 */
package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.post.adapter.PostListAdapter
import com.zalvaza.himabu.post.timeline.PresenterComponentProvider
import com.zalvaza.himabu.post.create.CreatePostActivity
import com.zalvaza.himabu.post.timeline.TimelineFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HashtagFragment : TimelineFragment() {
    override val adapter: PostListAdapter by lazy { adapterOf(this) }
    /**
     * Stays empty when the arguments have no hashtag, and the API is then queried with that empty
     * value.
     */
    private var hashtag = ""

    override val refreshOnResume = true

    override fun loadPage(page: Int) {
        addDisposable(
            himabuClient.api.getHashtagTimeline(hashtag, getLastKey())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(HashtagRefreshAction(this))
                .subscribe(
                    HashtagPostsConsumer(this, page),
                    IgnoreErrorConsumer
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("hashtag")?.let {
            hashtag = it
        }
    }

    /**
     * For hashtag "cats" the composer starts with "#cats", and its result comes back under the
     * POST_CREATE request code.
     */
    override fun onCreatePostClick() {
        startActivityForResult(
            CreatePostActivity.Factory.createTextIntent(
                requireActivity(),
                "#$hashtag"
            ), ActivityRequest.POST_CREATE.requestCode
        )
    }

    companion object {
        /**
         * lastIdOf and setLastId let code outside the instance read and write the fragment's last
         * key.
         */
        fun lastIdOf(fragment: HashtagFragment): Long? {
            return fragment.getLastKey()
        }

        fun setLastId(fragment: HashtagFragment, lastId: Long?) {
            fragment.setLastKey(lastId)
        }

        fun adapterOf(fragment: HashtagFragment): PostListAdapter {
            return PresenterComponentProvider(fragment).invoke()
        }

        fun newInstance(hashtag: String): HashtagFragment {
            val fragment = HashtagFragment()
            val bundle = Bundle()
            bundle.putString("hashtag", hashtag)
            fragment.arguments = bundle
            return fragment
        }
    }
}
