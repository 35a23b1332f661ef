/*
 * Builds new holders by calling each of the adapter's bindingGetters, in order.
 */
package jp.bralevio.android.utils.view

internal class FactoryListProvider(private val adapter: ItemAdapter) : () -> List<ItemHolder<*>> {

    override fun invoke(): List<ItemHolder<*>> = adapter.bindingGetters.map { it() }
}
