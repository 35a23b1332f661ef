/*
 * Wraps a single non-null Group in one read-only property.
 */
package com.zalvaza.himabu.values

import com.zalvaza.himabu.model.Group

internal class GroupHolder(val group: Group)
