/*
 * Subclasses Glide's AppGlideModule without overriding anything, so Glide's default options apply.
 */
package com.zalvaza.himabu

import com.bumptech.glide.module.AppGlideModule

class HimabuAppGlideModule : AppGlideModule()
