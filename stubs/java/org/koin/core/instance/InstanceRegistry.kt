// Stand-in for Koin 1.0.x (org.koin:koin-core, not served): holds the loaded definitions and the
// instances of the singles; resolves a request to an instance.
package org.koin.core.instance

import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.koin.error.NoBeanDefFoundException
import kotlin.reflect.KClass

class InstanceRegistry {
    val definitions = arrayListOf<BeanDefinition<*>>()
    private val singles = HashMap<BeanDefinition<*>, Any?>()
    private val resolving = ArrayList<BeanDefinition<*>>()

    /** Adds a definition; one with the same name and type is replaced only if it allows it. */
    @Synchronized
    fun declare(definition: BeanDefinition<*>, override: Boolean = false) {
        val old = definitions.firstOrNull { it.name == definition.name && it.primaryType == definition.primaryType }
        if (old != null) {
            check(override || definition.allowOverride) { "Definition $definition would override $old" }
            definitions.remove(old)
            singles.remove(old)
        }
        definitions.add(definition)
    }

    /** A definition is found by its name (if the request has one) and by its type or a bound type. */
    @Synchronized
    fun <T> resolve(request: InstanceRequest): T {
        val byType = definitions.filter { it.provides(request.clazz) }
        var found = if (request.name.isNotEmpty()) byType.filter { it.name == request.name } else byType
        if (found.size > 1 && request.name.isEmpty()) found = found.filter { it.name.isEmpty() }
        if (found.isEmpty()) throw NoBeanDefFoundException(
            "No definition found for ${request.clazz.qualifiedName}" +
                (if (request.name.isNotEmpty()) " named '${request.name}'" else "") + ". Check your module definitions.")
        check(found.size == 1) { "Multiple definitions for ${request.clazz.qualifiedName}: $found" }
        val definition = found[0]
        @Suppress("UNCHECKED_CAST")
        return (if (definition.kind == Kind.Single && singles.containsKey(definition)) singles[definition]
        else create(definition, request)) as T
    }

    private fun create(definition: BeanDefinition<*>, request: InstanceRequest): Any? {
        check(definition !in resolving) { "Cyclic dependency: ${resolving.joinToString(" -> ")} -> $definition" }
        resolving.add(definition)
        try {
            val instance = definition.definition(request.parameters())
            if (definition.kind == Kind.Single) singles[definition] = instance
            return instance
        } finally {
            resolving.remove(definition)
        }
    }

    /** Builds every eager single now, as startKoin does. */
    fun createEagerInstances() {
        definitions.filter { it.isEager && it.kind == Kind.Single }
            .forEach { resolve<Any?>(InstanceRequest(it.name, it.primaryType, null, { org.koin.core.parameter.ParameterList() })) }
    }

    @Synchronized
    fun close() {
        definitions.clear()
        singles.clear()
    }

    private fun BeanDefinition<*>.provides(clazz: KClass<*>) = primaryType == clazz || clazz in types
}
