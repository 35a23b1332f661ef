/*
 * Default clock for TimeUtil, returning wall-clock time in epoch milliseconds.
 */
package app.device

object SystemTimeProvider : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
