package app.util.paging

/**
 * Custom page transformation container, which takes in a list of items and inserts header and footer items into the front and back of the list.
 * This list asks its users to create and manage the header and footer items themselves.
 */
class HeaderFooterList(
    private val headerItems: List<Any>,
    private val items: List<Any>,
    private val footerItems: List<Any>
) : AbstractList<Any>() {
    private val totalCount = headerItems.size + items.size + footerItems.size

    override val size: Int
        get() = totalCount

    override fun get(index: Int): Any =
        if (index in 0 until headerItems.size) headerItems[index]
        else if (headerItems.size <= index && headerItems.size + items.size > index) items[index - headerItems.size]
        else footerItems[index - headerItems.size - items.size]
}
