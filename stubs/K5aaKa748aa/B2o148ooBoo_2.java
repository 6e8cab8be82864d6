// Stand-in for the obfuscated video player's cached data source (outside code).
package K5aaKa748aa;

import K5aKaaaa915.Biiii266iB2_2;

import java.io.File;

public final class B2o148ooBoo_2 {
    /** Cached data source factory: the cache folder and the upstream factory. */
    public static final class B2uuu298Buu_2 {
        public File B246gBgg2gg;
        public Biiii266iB2_2.B246gBgg2gg_2 B459m2Bmmmm;
    }
}
