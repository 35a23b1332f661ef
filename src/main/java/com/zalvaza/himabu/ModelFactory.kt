/*
 * Creates a new DefaultRealmStore and ignores its parameters; StorageModule registers it as a
 * single.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.data.DefaultRealmStore
import org.koin.core.parameter.ParameterList

internal object ModelFactory : (ParameterList) -> DefaultRealmStore {
    override fun invoke(it: ParameterList) = DefaultRealmStore()
}
