/*
 * resolve() never reads key and returns value exactly as passed.
 */
package strings

/**
 * Resolves the app's hidden strings. Nothing is decoded here: the value comes back as given.
 */
object StringResolver {
    fun resolve(value: String, key: String): String = value
}
