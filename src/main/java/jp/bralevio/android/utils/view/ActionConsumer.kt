/*
 * Runs a no-argument lambda each time this Unit Consumer receives a value.
 */
package jp.bralevio.android.utils.view

import io.reactivex.functions.Consumer

internal class ActionConsumer<T>(private val action: () -> Unit)
    : Consumer<Unit> {

    override fun accept(ignored: Unit) = action()

}
