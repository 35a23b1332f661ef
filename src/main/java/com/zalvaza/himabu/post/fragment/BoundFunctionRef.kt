package com.zalvaza.himabu.post.fragment

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * The base of the bound member references in this package. The compiler's FunctionReference is a
 * KFunction<Any?>, which a class that also is a (Post) -> Unit cannot be; this base keeps the
 * arity and the owner, signature and name those references describe themselves with.
 */
internal abstract class BoundFunctionRef<out R>(arity: Int) : Lambda<R>(arity) {
    abstract fun getOwner(): KDeclarationContainer
    abstract fun getSignature(): String
    abstract fun getName(): String
}

/**
 * The same for the references that name themselves through a property and read their receiver
 * from the base, as FunctionReference's subclasses do.
 */
internal abstract class BoundNamedRef<out R>(arity: Int, protected val receiver: Any?) : Lambda<R>(arity) {
    abstract fun getOwner(): KDeclarationContainer
    abstract fun getSignature(): String
    abstract val name: String
}
