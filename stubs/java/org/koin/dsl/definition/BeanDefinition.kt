// Stand-in for Koin 1.0.x (org.koin:koin-core, not served): one definition of a module.
package org.koin.dsl.definition

import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

/** Builds the instance from the parameters given at the injection point. */
typealias Definition<T> = ParameterList.() -> T

enum class Kind { Single, Factory }

/** Single: built on first request, then the same instance. Factory: a new instance on every request. */
class BeanDefinition<out T>(
    val name: String = "",
    val primaryType: KClass<*>,
    val kind: Kind,
    val isEager: Boolean = false,
    val allowOverride: Boolean = false,
    val definition: Definition<T>
) {
    /** The names some files give the same arguments: the name, the type, the kind, eager, overridable, the definition. */
    constructor(value: String, from: KClass<*>, type: Kind, function: Definition<T>, isClosed: Boolean, isOpen: Boolean) :
        this(value, from, type, isClosed, isOpen, function)

    /** More types this definition answers for. */
    val types = arrayListOf<KClass<*>>()

    infix fun bind(clazz: KClass<*>): BeanDefinition<T> {
        types.add(clazz)
        return this
    }

    override fun toString() = "[$kind ${if (name.isEmpty()) "" else "'$name' "}${primaryType.qualifiedName}]"
}
