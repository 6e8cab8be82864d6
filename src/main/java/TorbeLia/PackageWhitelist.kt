/*
 * Holds a fixed allow-list of package and position pairs in a named companion, so callers use the
 * class name directly.
 */
package TorbeLia

class PackageWhitelist {
    companion object PackageChecker {
        private val allowedPackages = listOf(
            PackageEntry("com.njnhb.odunahuo", 2),
            PackageEntry("net.zcarhtrum.qfgxhtrqfgfe", 2),
            PackageEntry("net.wpdingolu.wsjjialu", 2),
            PackageEntry("com.njnhb.odunahuo", 3),
            PackageEntry("cn.cdnzolcl.rntrainwzolcl", 2)
        )

        fun isAllowed(pkName: String, pos: Int): Boolean {
            // Both fields must match. A package listed with positions 2 and 3 passes only for
            // those two.
            return allowedPackages.any { it.packageName == pkName && it.position == pos }
        }

        /**
         * Returns the list itself as a read-only List.
         */
        fun getAllowedPackages(): List<PackageEntry> = allowedPackages
    }
}
