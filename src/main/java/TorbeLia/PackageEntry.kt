/*
 * Pairs a package name with a position number to form one allow-list entry.
 */
package TorbeLia

class PackageEntry(val packageName: String, val position: Int)
