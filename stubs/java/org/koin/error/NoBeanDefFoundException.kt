// Stand-in for Koin 1.0.x (org.koin:koin-core, not served): thrown when nothing is defined for a request.
package org.koin.error

class NoBeanDefFoundException(msg: String) : Exception(msg)
