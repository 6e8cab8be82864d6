/*
 * A null part appears as the text null, since joinToString calls toString on each element.
 */
package text

/** Joins text parts into one line, so format("欢迎", name, "进群") gives "欢迎${name}进群". */
object Formatter {
    fun format(vararg parts: Any?): String = parts.joinToString("")
}
