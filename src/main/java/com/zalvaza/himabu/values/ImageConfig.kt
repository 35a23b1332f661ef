/*
 * An empty class with no members; unlike the internal configs, it is public.
 */
package com.zalvaza.himabu.values

class ImageConfig
