/*
 * Empty marker type implemented by the setting item and resource-reference classes.
 */
package com.zalvaza.himabu.setting.item.base

interface SettingItem
