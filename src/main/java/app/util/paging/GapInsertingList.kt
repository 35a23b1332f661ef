package app.util.paging

/**
 * Custom page transformation container, which takes in a list of items and inserts gap items between the displayed items based on their position.
 *
 * This list asks its users to create and manage the gap items themselves.
 */
class GapInsertingList(
    private val items: List<Any>,
    private val startGap: Int,
    private val gap: Int,
    private val gapItemFactory: (gapIndex: Int) -> Any
) : AbstractList<Any>() {
    init {
        check(startGap >= 0) { "startGap must be >= 0" }
        check(gap > 0) { "gap must be > 0" }
    }

    override val size: Int
        get() = items.size + gapsBefore(items.size - 1, false)

    override fun get(index: Int): Any {
        return if (index >= startGap && (index - startGap) % (gap + 1) == 0)
            gapItemFactory((index - startGap) / (gap + 1))
        else
            items[toItemIndex(index)]
    }

    /**
     * Returns the equivalent index in [this.items] list to the index in this list.
     */
    fun toItemIndex(index: Int): Int {
        return if (items.isEmpty()) -1 else (index - gapsBefore(index, true)).coerceIn(0, items.size - 1)
    }

    private fun gapsBefore(index: Int, isSizeQuery: Boolean): Int {
        return when {
            index < startGap - 1 -> 0
            else -> {
                val diffToStart = index - startGap + 1
                val divisor = if (isSizeQuery) gap + 1 else gap

                val count = diffToStart / divisor + if (diffToStart % divisor != 0) 1 else 0
                count.coerceAtLeast(0)
            }
        }
    }
}
