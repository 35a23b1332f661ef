/*
 * Base for a row holder that inflates its own view and remembers the last item and position bound
 * to it. attachTo must run before containerView, context or resources are read, since all of them
 * come from the lateinit view. The adapter uses isViewCreated to avoid attaching a holder that
 * already has a view. bind stores the item and then passes it to bindItem.
 */
package jp.bralevio.android.utils.view

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.extensions.LayoutContainer

abstract class ItemHolder<T>(private val layoutId: Int = 0) : LayoutContainer {

    override val containerView: View by lazyNone {
        view
    }

    private lateinit var view: View

    protected val context: Context by lazyNone { view.context }

    protected val resources: Resources by lazyNone { view.resources }

    private var item: T? = null
    protected fun getItem(): T? = item

    private var position: Int = -1
    protected fun getPosition(): Int = position

    fun isViewCreated() = ::view.isInitialized

    fun attachTo(parent: ViewGroup) {
        view = createView(parent)
        onViewCreated()
    }

    open fun createView(parent: ViewGroup): View {
        return LayoutInflater
                .from(parent.context)
                .inflate(layoutId, parent, false)
    }

    protected open fun onViewCreated() {
    }

    open fun onViewRecycled() {
    }

    /**
     * Reads the item when the click happens, so the latest bind is used; clicks before any bind do
     * nothing.
     */
    protected fun View.onItemClick(action: (T) -> Unit) {
        setOnClickListener {
            getItem()?.let {
                action(it)
            }
        }
    }

    /**
     * A null item is ignored, leaving the previous item and position in place.
     */
    fun bind(position: Int, item: Any?) {
        item?.also {
            this.position = position
            this.item = item as T
            bindItem(it as T)
        }
    }

    protected abstract fun bindItem(item: T)

    abstract fun isItemOf(item: Any?): Boolean
}
