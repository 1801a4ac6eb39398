/*
 * Deletes a file through FileUtils.delete and returns its result. FileNotFoundException and
 * SecurityException are logged as errors and give false; other exceptions propagate.
 */
package io.files

import logs.InternalLogger
import logs.LogCategory
import logs.LogLevel
import logutil.log
import messages.FileErrorMessage
import utils.FileUtils
import java.io.File
import java.io.FileNotFoundException

class FileDeleter (
    private val logger: InternalLogger
) {
    fun tryDelete(file: File): Boolean {
        // Stays false whenever an exception is caught.
        var result = false
        try {
            result = FileUtils.delete(file)
        } catch (e: FileNotFoundException) {
            val message = FileErrorMessage(file, 6)
            logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message, e)
        } catch (e: SecurityException) {
            val message = FileErrorMessage(file, 7)
            logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message, e)
        }

        return result
    }
}
