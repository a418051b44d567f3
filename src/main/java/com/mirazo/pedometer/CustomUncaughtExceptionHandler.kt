/*
 * Wraps an existing handler and forwards every uncaught throwable to it, except those whose class
 * simple name is CannotDeliverBroadcastException.
 */
package com.mirazo.pedometer

class CustomUncaughtExceptionHandler(private val uncaughtExceptionHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        if (!shouldAbsorb(exception)) {
            uncaughtExceptionHandler.uncaughtException(thread, exception)
        }
    }

    // CannotDeliverBroadcastException is swallowed instead of being passed to the wrapped handler
    private fun shouldAbsorb(e: Throwable): Boolean {
        // Compares the simple name string, so a class with this name from any package matches.
        return "CannotDeliverBroadcastException" == e::class.simpleName
    }
}
