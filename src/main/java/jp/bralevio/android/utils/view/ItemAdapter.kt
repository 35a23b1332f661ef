/*
 * Feeds a RecyclerView from a mixed item list using ItemHolder factories, one per view type. An
 * item's view type is the index of the first holder whose isItemOf accepts it, so factory order
 * decides which holder wins when several match. Each ViewHolder wraps one ItemHolder, which
 * receives the bind and recycle calls.
 */
package jp.bralevio.android.utils.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

class ItemAdapter(internal vararg val bindingGetters: () -> ItemHolder<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on first use; each entry is the holder for the first view of its type.
     */
    private val bindings: List<ItemHolder<*>> by lazyNone {
        bindingGetters.map { it() }
    }
    /**
     * Any assignment, even of an equal list, refreshes every row.
     */
    var items: List<Any> by Delegates.observable(emptyList<Any>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    fun items(): List<Any> = items

    fun getItem(position: Int): Any? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
            getItem(position)
                    ?.let { item ->
                        bindings.indexOfFirst { binding ->
                            binding.isItemOf(item)
                        }
                    }
                    ?: RecyclerView.NO_POSITION

    /**
     * Ids equal positions, so an item's id changes when it moves.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindingViewHolder).binding.bind(position, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A holder whose view already exists is in use, so a fresh one is created
        val binding = bindings[viewType].let {
            if (it.isViewCreated()) {
                bindingGetters[viewType].invoke()
            } else {
                it
            }
        }
        binding.attachTo(parent)
        return BindingViewHolder(binding)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BindingViewHolder).binding.onViewRecycled()
    }

    private class BindingViewHolder(val binding: ItemHolder<*>) : RecyclerView.ViewHolder(binding.containerView)

}
