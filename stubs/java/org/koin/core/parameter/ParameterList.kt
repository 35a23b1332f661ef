// Stand-in for Koin 1.0.x (org.koin:koin-core, not served): the parameters handed to a definition.
package org.koin.core.parameter

/** The values given at the injection point, read by the definition in order. */
class ParameterList(vararg value: Any?) {
    val values: List<Any?> = value.toList()

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(i: Int): T = values[i] as T

    operator fun <T> component1(): T = get(0)
}

/** Builds the parameters lazily, when the definition runs. */
typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }

fun parametersOf(vararg value: Any?): ParameterList = ParameterList(*value)
