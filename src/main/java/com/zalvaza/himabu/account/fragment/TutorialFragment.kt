/*
 * Shows one tutorial page, chosen by a type string that Factory.newInstance puts in the arguments
 * Bundle. onCreate reads that type into tutorialType. onViewCreated then fills the title,
 * description and image for the welcome, circle and post pages. The follow page instead hides the
 * description and image and hosts a lazily created RecommendedFollowFragment in
 * layoutTutorialContent. The host assigns callback, which runs whenever that child reports
 * selected users, and may read selectedUsers or call clearRecommendations; either one creates the
 * child on first use.
 */
package com.zalvaza.himabu.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.extension.toHtml
import com.zalvaza.himabu.follow.recommend.RecommendedFollowFragment
import com.zalvaza.himabu.model.realm.User

/**
 * チュートリアルの各ページを表示するFragment
 */
class TutorialFragment : BaseFragment(), BaseUserSelectionFragment.UserSelectionListener {

    /**
     * The lazy delegate runs RecommendedFollowProvider once, on first access, and keeps the
     * result.
     */
    private val recommendedFollowFragment: RecommendedFollowFragment by lazy(RecommendedFollowProvider)

    /**
     * The NoOpAction default lets onUsersSelected invoke callback before the host sets one.
     */
    var callback: () -> Unit = NoOpAction

    /**
     * Stays TYPE_WELCOME when there are no arguments or no type entry.
     */
    private var tutorialType: String = TYPE_WELCOME

    /**
     * Read again on each access, and it creates the child fragment if it does not exist yet.
     */
    val selectedUsers get() = recommendedFollowFragment.getSelectedUsers()

    /**
     * The selected list is ignored; only callback runs.
     */
    override fun onUsersSelected(selectedUsers: List<User>?) {
        callback.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = this.arguments ?: return

        tutorialType = arguments.getString(ARGUMENT_TYPE) ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A type string that matches no branch leaves the inflated layout as it is.
        when (tutorialType) {
            TYPE_WELCOME -> {
                requireView().findViewById<TextView>(ViewIds.textTutorialTitle)
                    .text = getString(R.string.first_tutorial_title_1).toHtml()
                requireView().findViewById<TextView>(ViewIds.textTutorialDescription)
                    .text = getString(R.string.first_tutorial_description_1).toHtml()
                requireView().findViewById<ImageView>(ViewIds.imageTutorial)
                    .setImageResource(R.drawable.img_tutorial_welcome)
            }

            TYPE_CIRCLE -> {
                requireView().findViewById<TextView>(ViewIds.textTutorialTitle)
                    .text = getString(R.string.first_tutorial_title_2).toHtml()
                requireView().findViewById<TextView>(ViewIds.textTutorialDescription)
                    .text = getString(R.string.first_tutorial_description_2).toHtml()
                requireView().findViewById<ImageView>(ViewIds.imageTutorial)
                    .setImageResource(R.drawable.img_tutorial_circle)
            }

            TYPE_FOLLOW -> {
                requireView().findViewById<TextView>(ViewIds.textTutorialTitle)
                    .text = getString(R.string.first_tutorial_title_3).toHtml()
                requireView().findViewById<TextView>(ViewIds.textTutorialDescription)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.imageTutorial)
                    .visibility = View.GONE

                // Empties the container before the child fragment is placed in it.
                requireView().findViewById<FrameLayout>(ViewIds.layoutTutorialContent).removeAllViews()

                // Adding only when no fragment is tagged "fragment" prevents a second copy when
                // the view is created again.
                if (childFragmentManager.findFragmentByTag("fragment") == null) {
                    childFragmentManager.beginTransaction().apply {
                        add(R.id.layoutTutorialContent, recommendedFollowFragment, "fragment")
                    }.commit()
                }
            }

            TYPE_POST -> {
                requireView().findViewById<TextView>(ViewIds.textTutorialTitle)
                    .text = getString(R.string.first_tutorial_title_4).toHtml()
                requireView().findViewById<TextView>(ViewIds.textTutorialDescription)
                    .text = getString(R.string.first_tutorial_description_4).toHtml()
                requireView().findViewById<ImageView>(ViewIds.imageTutorial)
                    .setImageResource(R.drawable.img_tutorial_timeline)
            }
        }
    }

    /**
     * Calling this can create the child fragment if no page has used it yet.
     */
    fun clearRecommendations() {
        recommendedFollowFragment.setUsers(emptyList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * The type is stored in arguments so that it is restored when the system recreates the
         * fragment.
         */
        fun newInstance(type: String): TutorialFragment = TutorialFragment().apply {
            arguments = Bundle().apply {
                putString(ARGUMENT_TYPE, type)
            }
        }

        private const val TYPE_WELCOME = "type_welcome"

        private const val TYPE_CIRCLE = "type_circle"

        /**
         * フォロー機能について
         */
        private const val TYPE_FOLLOW = "type_follow"

        private const val TYPE_POST = "type_post"

        private const val ARGUMENT_TYPE = "type"
    }
}
