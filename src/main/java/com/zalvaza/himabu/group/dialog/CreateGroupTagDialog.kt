/*
 * A fragment where the user picks school and gender tags for a new group, then reports the choice
 * to the host context. Each button toggles its flag. Trying to select a tag whose profile field is
 * NONE shows an alert instead and records pendingAlertTarget. On resume the current user is
 * reloaded, and the pending tag is selected if that field has since been filled. The texts,
 * description and button images are then rebuilt, and the pending target is cleared. The action
 * button sends both flags to the listener, the sub-action button calls onSkip, and both then
 * dismiss.
 */
package com.zalvaza.himabu.group.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvaza.himabu.R
import com.zalvaza.himabu.R.drawable
import com.zalvaza.himabu.R.string
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.extension.formatGroupTag
import com.zalvaza.himabu.extension.nameStringId
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.User
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.dialog_group_create_options.*

class CreateGroupTagDialog : BaseFragment() {

    // Built lazily because requireContext() needs the fragment to be attached; the one holder is
    // reused every time the school alert shows.
    private val schoolAlertHolder by lazy {
        CreateGroupTagAlertHolder(requireContext(), drawable.img_alert_group_tag_school, string.common_school)
    }

    private val genderAlertHolder by lazy {
        CreateGroupTagAlertHolder(requireContext(), drawable.img_alert_group_tag_gender, string.common_gender)
    }

    // Assigned by casting the host context in onAttach; that cast throws if the host does not
    // implement CreateGroupTagListener.
    private var listener: CreateGroupTagListener? = null

    // Loaded in onResume; the click handlers use !! on it, so they rely on onResume having run
    // first.
    private var user: User? = null

    // These flags drive the button images, the description and the final listener call, so the
    // setters change them to keep the views in step.
    private var schoolSelected = false
    private var genderSelected = false

    // Set when an alert sends the user to edit the profile; checked again in onResume
    private var pendingAlertTarget: TagType? = null

    private fun onSchoolButtonClicked() {
        if (schoolSelected) {
            setSchoolSelected(false)
        } else {
            // With no school on the profile, the alert shows instead and the tag stays unselected
            // until onResume finds the field filled.
            if (user!!.schoolType() == SchoolType.NONE) {
                schoolAlertHolder.showDialog()
                pendingAlertTarget = TagType.SCHOOL
            } else {
                setSchoolSelected(true)
            }
        }
    }

    private fun onGenderButtonClicked() {
        if (genderSelected) {
            setGenderSelected(false)
        } else {
            if (user!!.gender() == Gender.NONE) {
                genderAlertHolder.showDialog()
                pendingAlertTarget = TagType.GENDER
            } else {
                setGenderSelected(true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as CreateGroupTagListener
    }

    // The view from super is discarded; only the inflated options layout is used.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        super.onCreateView(inflater, container, savedInstanceState).let {
            inflater.inflate(R.layout.dialog_group_create_options, container)
        }

    override fun onResume() {
        super.onResume()

        user = account.currentUser

        // After a return from the profile screen, the tag the alert asked about is selected only
        // if its field is no longer NONE.
        pendingAlertTarget?.let {
            when (it) {
                TagType.SCHOOL -> if (user!!.schoolType() != SchoolType.NONE) {
                    setSchoolSelected(true)
                }
                TagType.GENDER -> if (user!!.gender() != Gender.NONE) {
                    setGenderSelected(true)
                }
            }
        }

        // Summary texts are bound first because updateAlertDescription reads schoolText and
        // genderText.
        bindSummaryTexts()
        updateAlertDescription()
        updateSelectionButtons()
        // Cleared last so that a later resume with no new alert selects nothing.
        pendingAlertTarget = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        alertTitle.text = getString(string.group_tag_setting)

        schoolButton.onClick(::onSchoolButtonClicked)
        genderButton.onClick(::onGenderButtonClicked)

        // The listener gets both flags before the fragment is dismissed.
        actionButton.onClick {
            listener?.onGroupTagSelected(schoolSelected, genderSelected)
            dismiss()
        }

        subActionButton.onClick {
            listener?.onSkip()
            dismiss()
        }
    }

    private fun bindSummaryTexts() {
        user?.let {
            schoolText.setText(
                if (it.schoolType() != SchoolType.NONE) {
                    resources.getString(it.schoolType().nameStringId)
                } else {
                    getString(string.common_school)
                }
            )
            genderText.setText(
                if (it.gender() != Gender.NONE) {
                    // The array index is the gender value plus one, so a value of 0 reads entry 1;
                    // getOrNull gives null instead of throwing when the index is out of range.
                    resources.getStringArray(R.array.sex).getOrNull(it.gender().value + 1)
                } else {
                    getString(string.common_gender)
                }
            )
        }
    }

    private fun updateSelectionButtons() {
        schoolButton.setImageResource(
            if (schoolSelected) {
                drawable.img_group_tag_school_selected
            } else {
                drawable.img_group_tag_school
            }
        )
        genderButton.setImageResource(
            if (genderSelected) {
                drawable.img_group_tag_gender_selected
            } else {
                drawable.img_group_tag_gender
            }
        )
    }

    private fun updateAlertDescription() {
        // Only the texts of selected tags are passed, with an empty first argument; if
        // formatGroupTag returns null, the target title is shown instead.
        alertDescription.text = formatGroupTag(
                resources,
                "",
                if (schoolSelected) {
                    schoolText.text.toString()
                } else {
                    ""
                },
                if (genderSelected) {
                    genderText.text.toString()
                } else {
                    ""
                }
            ) ?: getString(string.group_tag_target_title)
    }

    private fun setGenderSelected(selected: Boolean) {
        genderSelected = selected
        updateAlertDescription()
        updateSelectionButtons()
    }

    private fun setSchoolSelected(selected: Boolean) {
        schoolSelected = selected
        updateAlertDescription()
        updateSelectionButtons()
    }

    // Implemented by the host context; it receives either the final tag flags or a skip.
    interface CreateGroupTagListener {

        fun onGroupTagSelected(schoolSelected: Boolean, genderSelected: Boolean)

        fun onSkip()
    }

    enum class TagType {

        SCHOOL,
        GENDER
    }

    companion object {

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun create(): CreateGroupTagDialog {
            return CreateGroupTagDialog().apply {
                arguments = Bundle()
            }
        }
    }
}
