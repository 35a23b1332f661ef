// Stand-in for Koin 1.0.x (org.koin:koin-core, not served): a named scope. The app only passes null or
// forwards it; definitions here are module-wide, so a request's scope does not narrow the lookup.
package org.koin.core.scope

class Scope(val id: String)
