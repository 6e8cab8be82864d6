package common

import java.io.InputStream

object StreamUtils {
    /** Reads the stream to its end as UTF-8 text. */
    fun readString(input: InputStream): String = input.bufferedReader().use { it.readText() }
}
