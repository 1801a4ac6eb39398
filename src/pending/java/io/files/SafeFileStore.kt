/*
 * Reads and writes whole files as byte arrays, logging failures instead of throwing them.
 * readBytes returns a shared empty array when the file is missing, is a directory or cannot be
 * read, so callers cannot tell that from an empty file. writeBytes reports failure by returning
 * false. Each kind of failure logs its own FileErrorMessage code.
 */
package io.files

import logs.InternalLogger
import logs.LogCategory
import logs.LogLevel
import logutil.log
import messages.FileErrorMessage
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SafeFileStore (
    private val logger: InternalLogger
): FileStore{
    override fun readBytes(file: File): ByteArray {
        var result: ByteArray = EMPTY_BYTES
        try {
            if (!file.exists()) {
                val message = FileErrorMessage(file, 12)
                logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message)
            } else if (file.isDirectory) {
                val message = FileErrorMessage(file, 13)
                logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message)
            } else {
                result = file.readBytes()
            }
        } catch (e: IOException) {
            val message = FileErrorMessage(file, 14)
            logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message, e)
        } catch (e: SecurityException) {
            val message = FileErrorMessage(file, 15)
            logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message, e)
        }

        return result
    }

    /**
     * Holds an exclusive lock on the whole file while writing. channel.lock() blocks until no
     * other process holds a lock on it. The finally block releases the lock even if the write
     * throws, and use then closes the stream.
     */
    fun writeWithLock(file: File, append: Boolean, data: ByteArray) {
        FileOutputStream(file, append).use { fos ->
            val channel = fos.channel
            val lock = channel.lock()
            try {
                fos.write(data)
            } finally {
                lock.release()
            }
        }
    }

    override fun writeBytes(
        file: File,
        append: Boolean,
        data: ByteArray,
    ): Boolean {
        // Only IOException and SecurityException give false; other exceptions from locking or
        // writing propagate to the caller.
        return try {
            writeWithLock(file, append, data)
            true
        } catch (e: IOException) {
            val message = FileErrorMessage(file, 16)
            logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message, e)
            false
        } catch (e: SecurityException) {
            val message = FileErrorMessage(file, 17)
            logger.log(LogLevel.ERROR, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), message, e)
            false
        }
    }

    companion object {
        private val EMPTY_BYTES = ByteArray(0)
    }
}
