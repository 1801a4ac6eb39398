package io.files

import java.io.File
import java.nio.charset.Charset

// Mode 0 reads the file as a list of lines, any other mode reads it as a single text.
class FileContentReader(
    private val charset: Charset,
    private val mode: Int
): (File) -> Any {
    /**
     * The result is a List<String> for mode 0 and a String otherwise, so callers must cast.
     */
    override fun invoke(file: File): Any {
        return when(mode) {
            0 -> {
                file.readLines(charset)
            }
            else -> {
                file.readText(charset)
            }
        }
    }
}
