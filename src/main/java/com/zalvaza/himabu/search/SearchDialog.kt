/*
 * Lets the user edit search criteria (nickname, bio, place, school type and grade) and hands them
 * to search.saveSearch on submit. Place, school type and grade are held as list indices into
 * search's lists. Each index setter triggers updateLabels, which turns the current selection back
 * into label text. The popup menus are built from those same lists in order, so an item's position
 * equals the index it stands for. The grade list depends on the selected school type, and choosing
 * a place needs search.isVip(); otherwise an alert offering VIP is shown instead.
 */
package com.zalvaza.himabu.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.extension.nameStringId
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.util.addItem
import jp.bralevio.android.utils.view.onClick
import kotlin.properties.Delegates

class SearchDialog : BaseFragment() {
    /**
     * Null whenever the user isn't VIP, so the place label then shows the "all" text. getOrNull
     * also yields null for an index past the end of the list.
     */
    private val selectedPlace: String?
        get() {
            if (search.isVip()) {
                return search.placeNames().getOrNull(currentPlaceIndex)
            }
            return null
        }

    private val selectedSchoolType: SchoolType?
        get() = search.schoolTypes().getOrNull(currentSchoolIndex)

    private val selectedGrade: SchoolGrade?
        get() = search.gradesFor(selectedSchoolType).getOrNull(currentGradeIndex)

    /**
     * indexOf returns -1 when the saved place isn't in the list, and coerceAtLeast turns that into
     * 0, e.g. -1 → first place. Every assignment reruns updateLabels, which reads views through
     * requireView, so assign only while the view exists.
     */
    internal var currentPlaceIndex by Delegates.observable(search.placeNames().indexOf(search.placeName()).coerceAtLeast(0)) { _, _, _ ->
        updateLabels()
    }
    internal var currentSchoolIndex by Delegates.observable(search.schoolTypes().indexOf(search.schoolType()).coerceAtLeast(0)) { _, _, _ ->
        updateLabels()
    }
    /**
     * Declared after currentSchoolIndex so that selectedSchoolType reads an already initialized
     * school index when this picks its grade list.
     */
    internal var currentGradeIndex by Delegates.observable(search.gradesFor(selectedSchoolType).indexOf(search.grade()).coerceAtLeast(0)) { _, _, _ ->
        updateLabels()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_search, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.textPlace).onClick {
            showPlaceMenu()
        }
        requireView().findViewById<TextView>(ViewIds.textSchool).onClick {
            showSchoolTypeMenu()
        }
        requireView().findViewById<TextView>(ViewIds.textGrade).onClick {
            showGradeMenu()
        }
        requireView().findViewById<TextView>(ViewIds.textSearch).onClick {
            submit()
        }

        // Prefills the text fields from the saved search; the updateLabels call below then shows
        // labels for the initial indices.
        requireView().findViewById<EditText>(ViewIds.editNickname).setText(search.nickname())
        requireView().findViewById<EditText>(ViewIds.editBio).setText(search.bio())

        updateLabels()
    }

    internal fun updateLabels() {
        val textPlace = requireView().findViewById<TextView>(ViewIds.textPlace)
        textPlace.text = placeName(selectedPlace)

        val textSchool = requireView().findViewById<TextView>(ViewIds.textSchool)
        textSchool.text = schoolTypeName(selectedSchoolType)

        val textGrade = requireView().findViewById<TextView>(ViewIds.textGrade)
        textGrade.text = gradeName(selectedSchoolType, selectedGrade)
    }

    internal fun submit() {
        val nickname = requireView().findViewById<EditText>(ViewIds.editNickname).text.toString()
        val bio = requireView().findViewById<EditText>(ViewIds.editBio).text.toString()

        // Passes the indices, not the chosen values, to saveSearch. The activity's search button
        // is updated only after the save, and only when the host is a SearchActivity.
        search.saveSearch(nickname, bio, currentPlaceIndex, currentSchoolIndex, currentGradeIndex)

        val activity = (activity as? SearchActivity)
        activity?.updateSearchButton()

        dismiss()
    }

    internal fun showPlaceMenu() {
        if (search.isVip()) {
            val popupMenu = PopupMenu(requireContext(), requireView().findViewById(ViewIds.textPlace))
            // Items are added in list order, so a menu item's position matches its index in
            // placeNames().
            search.placeNames().forEachIndexed { index, place ->
                popupMenu.menu.addItem(placeName(place), action = GradeMenuAction(index, popupMenu, this))
            }
            popupMenu.show()
        } else {
            // Non-VIP path: no place menu, only a message with cancel and a become-VIP button
            // handled by SearchDialogConfirmListener.
            val dialog = AlertDialog.Builder(requireContext())
            dialog.setMessage(R.string.vip_alert_place_search)
            dialog.setNegativeButton(R.string.common_cancel, null)
            dialog.setPositiveButton(R.string.vip_become_vip_short, SearchDialogConfirmListener(this))
            dialog.create().show()
        }
    }

    internal fun showSchoolTypeMenu() {
        val popupMenu = PopupMenu(requireContext(), requireView().findViewById(ViewIds.textSchool))
        search.schoolTypes().forEachIndexed { index, schoolType ->
            popupMenu.menu.addItem(schoolTypeName(schoolType), action = SortMenuAction(index, popupMenu, this))
        }
        popupMenu.show()
    }

    internal fun showGradeMenu() {
        // A null school type is treated like NONE, so with no school chosen the user is told to
        // pick one first instead of seeing a grade list.
        val selectedSchoolType = selectedSchoolType ?: SchoolType.NONE
        if (selectedSchoolType != SchoolType.NONE) {
            val popupMenu = PopupMenu(requireContext(), requireView().findViewById(ViewIds.textGrade))
            // The school type is passed along with each index because the grade list, and so what
            // an index means, depends on it.
            search.gradesFor(selectedSchoolType).forEachIndexed { index, grade ->
                popupMenu.menu.addItem(gradeName(selectedSchoolType, grade), action = SchoolMenuAction(index, popupMenu, this, selectedSchoolType))
            }
            popupMenu.show()
        } else {
            val dialog = AlertDialog.Builder(requireContext())
            dialog.setMessage(R.string.common_select_school_first)
            dialog.setNegativeButton(R.string.common_ok, null)
            dialog.create().show()
        }
    }

    private fun placeName(place: String?): String {
        // An empty place stands for "no selection".
        return when (place) {
            null -> getString(R.string.common_all)
            "" -> getString(R.string.common_no_select)
            else -> place
        }
    }

    /**
     * null → "all", NONE → "no select", any other type → its own string resource.
     */
    private fun schoolTypeName(type: SchoolType?): String {
        val gentleType = type
        return if (gentleType == null) {
            getString(R.string.common_all)
        } else when (gentleType) {
            SchoolType.NONE -> getString(R.string.common_no_select)
            else -> resources.getString(gentleType.nameStringId)
        }
    }

    /**
     * Shows "all" unless both type and grade are present. A grade for which schoolSystem returns
     * no label shows as empty text.
     */
    private fun gradeName(type: SchoolType?, grade: SchoolGrade?): String {
        val gentleGrade = grade
        return if (type != null && gentleGrade != null) {
            when (gentleGrade) {
                SchoolGrade.NONE -> getString(R.string.common_no_select)
                else -> schoolSystem.getGradeLabel(resources, type, gentleGrade) ?: ""
            }
        } else {
            getString(R.string.common_all)
        }
    }
}
