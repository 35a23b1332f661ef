package jp.bralevio.android.utils.view

internal class FactoryListProvider(private val adapter: ItemAdapter) : () -> List<ItemHolder<out Any>> {

    /**
     * Each call runs every factory again, so it returns new holder instances.
     */
    override fun invoke(): List<ItemHolder<out Any>> = adapter.factories.map { it() }
}
