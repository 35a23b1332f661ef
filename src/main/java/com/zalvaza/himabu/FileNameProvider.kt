/*
 * Supplies the wrapped File's name, read again on each call.
 */
package com.zalvaza.himabu

import java.io.File

class FileNameProvider(private val file: File) : (() -> String) {
    override fun invoke() = file.name
}
