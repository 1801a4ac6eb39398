package logging

import timber.log.Timber

/**
 * The app's log, written through Timber. Callers reach it as `AppLogger`, `AppLogger.instance`,
 * `AppLogger.logger`, `AppLogger.tree` or `AppLogger.Default`: all the same logger.
 */
object AppLogger {
    @JvmField val instance: AppLogger = this
    @JvmField val logger: AppLogger = this
    @JvmField val tree: AppLogger = this
    @JvmField val Default: AppLogger = this

    @JvmStatic fun log(message: Any?) {
        if (message is Throwable) Timber.e(message) else Timber.d(message.toString())
    }

    @JvmStatic fun log(error: Throwable?, message: String, vararg args: Any?) {
        Timber.d(error, message, *args)
    }

    @JvmStatic fun debug(message: String) {
        Timber.d(message)
    }

    @JvmStatic fun d(message: String) {
        Timber.d(message)
    }

    @JvmStatic fun e(message: String, error: Throwable? = null, vararg args: Any?) {
        Timber.e(error, message, *args)
    }
}
