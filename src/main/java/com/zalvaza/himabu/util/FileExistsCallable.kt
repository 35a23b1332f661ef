/*
 * Deletes the file or directory tree and returns whether every entry went; a partial deletion
 * returns false.
 */
package com.zalvaza.himabu.util

import java.io.File
import java.util.concurrent.Callable

class FileExistsCallable(private val file: File) : Callable<Boolean> {
    override fun call() =
        file.deleteRecursively()
}
