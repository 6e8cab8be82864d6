// Stand-in for the obfuscated video player's default data source (outside code).
package K5aKaaaa915;

import android.content.Context;

public final class Biiii266iB2_2 {
    /** Data source factory. */
    public static final class B246gBgg2gg_2 {
        public final Context context;

        public B246gBgg2gg_2(Context context) {
            this.context = context;
        }
    }
}
