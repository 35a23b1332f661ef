/*
 * Builds a collapsible overlay menu: a root FrameLayout holds a four-column RecyclerView grid,
 * hidden at first, and a small handle partly off the start edge that shows or hides the grid on
 * each tap. The grid starts with the constructor's items. addActions, addText and addEditable each
 * replace the adapter's whole list, and the first two put a back item in front whose action calls
 * refreshItems to restore the constructor list. Tapping an action cell runs its action with this
 * sheet, then rebinds every cell so that titles given as functions are computed again.
 */
package jp.bralevio.android.utils.view

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.shape.SelectorDrawable

class ActionSheet(private val ctx: Context, private val items: List<ActionItem>) {

    /**
     * The title is kept as a supplier rather than a string, so each rebind reads it again and a
     * title can follow state that an action changed.
     */
    class ActionItem(
        private val getTitle: () -> String,
        private val action: (ActionSheet) -> Unit
    ) {

        fun getTitle(): () -> String = getTitle

        fun getAction(): (ActionSheet) -> Unit = action
    }

    private val spanCount = 4
    private val minItemHeight = ctx.dpToPx(48f)
    private val adapter =
        ItemAdapter({ ActionHolder() }, ViewOwnerProvider(this), ViewStateProvider(this))
    private val recyclerView = RecyclerView(ctx)
    /**
     * The span lookup below compares against this exact instance. Its action puts the constructor
     * items back.
     */
    private val backItem = ActionItem(BackLabel, RefreshAction)
    private val root = FrameLayout(ctx)
    /**
     * Set by EditTextHolder.createView to the most recently created edit field, and null until one
     * exists.
     */
    private var editText: EditText? = null

    init {
        recyclerView.visibility = View.GONE
        recyclerView.setBackgroundColor(Color.argb(200, 0, 0, 0))
        // Start padding is the handle's size plus 8dp, so grid cells stay clear of the handle at
        // the start edge.
        recyclerView.setPadding(
            minItemHeight + recyclerView.dpToPx(8f),
            recyclerView.dpToPx(80f),
            recyclerView.dpToPx(8f),
            recyclerView.dpToPx(8f)
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(ctx, spanCount).apply {
            // Action items take a single cell; everything else spans the whole row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // backItem is tested before the ActionItem type because it is an ActionItem
                    // too. With spanCount 4, the back item fills a row, other actions sit four to
                    // a row, and value or text cells take a full row.
                    return when (val item = adapter.getItem(position)) {
                        backItem -> spanCount
                        is ActionItem -> 1
                        else -> spanCount
                    }
                }
            }
        }
        root.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val handle = View(ctx)
        handle.background = SelectorDrawable(Color.argb(80, 255, 0, 0))
        handle.onClick {
            recyclerView.visibility = if (recyclerView.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
        // The handle is a square of minItemHeight (48dp) with a negative start margin of half
        // that, so only half of it lies inside the root.
        val layoutParams = FrameLayout.LayoutParams(minItemHeight, minItemHeight, Gravity.CENTER_VERTICAL).apply {
            marginStart = -minItemHeight / 2
        }
        handle.layoutParams = layoutParams
        // Added after the grid, so the handle draws above it and can still be tapped while the
        // grid is shown.
        root.addView(handle)

        submitItems()
    }

    /**
     * Replaces the list with a full-width value cell followed by a one-cell action built from
     * onChange and the value. This list has no back item.
     */
    fun <T> addEditable(any: T, onChange: (T) -> Unit) {
        adapter.items = listOf(ValueItem(any as Any), ActionItem(OkResultSupplier(), EditTextBinder(onChange as (Any?) -> Unit, any)))
    }

    /**
     * Shows any value, including null, as a full-width text row after a back item.
     */
    fun addText(any: Any?) {
        adapter.items = listOf(backItem, TextItem(any))
    }

    fun addActions(vararg items: ActionItem) {
        // The back item always comes first, followed by the given items in order.
        adapter.items = listOf(backItem) + items
    }

    fun getRoot(): FrameLayout = root

    internal fun getEditText(): EditText? = editText

    /**
     * Applies the shared cell look: black text on white with 4dp corners, 8dp padding, 10sp text,
     * 4dp margins, full width and at least 40dp tall.
     */
    private fun styleTextView(view: TextView): TextView {
        view.setTextColor(Color.BLACK)
        view.background = SelectorDrawable(Color.WHITE, cornerRadius = view.dpToPx(4f))
        val padding = view.context.dpToPx(8f)
        view.setPadding(padding, padding, padding, padding)
        view.setTextSize(10f)
        val margin = view.dpToPx(4f)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                setMargins(margin, margin, margin, margin)
            }
        view.minHeight = view.dpToPx(40f)
        return view
    }

    /**
     * Restores the constructor's item list. RefreshAction calls this when the back item is tapped.
     */
    fun refreshItems() {
        submitItems()
    }

    private fun submitItems() {
        adapter.items = items
    }

    private inner class ActionHolder : ItemHolder<ActionItem>() {

        override fun createView(parent: ViewGroup): View = styleTextView(TextView(parent.context))

        /**
         * Cast from the holder's containerView on first use.
         */
        private val text: TextView by lazy { containerView as TextView }

        override fun onViewCreated() {
            text.onItemClick { item ->
                item.getAction().invoke(this@ActionSheet)
                // Rebinds all cells so that every title supplier runs again after the action.
                adapter.notifyDataSetChanged()
            }
        }

        override fun isItemOf(item: Any?): Boolean = item is ActionItem

        override fun bindItem(item: ActionItem) {
            text.text = item.getTitle().invoke()
        }
    }

    internal inner class EditTextHolder : ItemHolder<ValueItem>() {

        override fun createView(parent: ViewGroup): EditText = EditText(parent.context).apply {
            setSingleLine()
            styleTextView(this)
            // Exposes this field through getEditText. A holder created later overwrites it.
            editText = this
        }

        private val edit: EditText by lazy { containerView as EditText }

        override fun isItemOf(item: Any?): Boolean = item is ValueItem

        override fun bindItem(item: ValueItem) {
            // Any Number, such as 12, gets a signed numeric keyboard. Other values, such as "abc",
            // get plain text input.
            edit.inputType = if (item.getValue() is Number) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            } else {
                InputType.TYPE_CLASS_TEXT
            }
            edit.setText("")
            edit.append("${item.getValue()}")
        }
    }

    internal inner class TextHolder : ItemHolder<TextItem>() {

        override fun createView(parent: ViewGroup): View = TextView(parent.context).also {
            styleTextView(it)
        }

        private val text: TextView by lazy { containerView as TextView }

        override fun isItemOf(item: Any?): Boolean = item is TextItem

        override fun bindItem(item: TextItem) {
            // A null value shows as the text "null".
            text.text = "${item.getValue()}"
        }
    }

    /**
     * Holds the value for an editable cell. Unlike TextItem, it does not accept null.
     */
    internal class ValueItem(private val obj: Any) {

        fun getValue(): Any = obj
    }

    internal class TextItem(private val value: Any?) {

        fun getValue(): Any? = value
    }
}
