// Stand-in for the obfuscated video player's media source (outside code): the item and how it is read.
package JsssJ3s705s;

import JJ3aaaa745a.Co59oo3oCo_2;
import K5aaKa748aa.B2o148ooBoo_2;

public final class C3Ctttt354t_2 {
    public final Co59oo3oCo_2 item;
    public final B2o148ooBoo_2.B2uuu298Buu_2 dataSource;

    private C3Ctttt354t_2(Co59oo3oCo_2 item, B2o148ooBoo_2.B2uuu298Buu_2 dataSource) {
        this.item = item;
        this.dataSource = dataSource;
    }

    /** Media source factory over a data source factory. */
    public static final class B2iii964iiB_2 {
        private final B2o148ooBoo_2.B2uuu298Buu_2 dataSource;

        public B2iii964iiB_2(B2o148ooBoo_2.B2uuu298Buu_2 dataSource) {
            this.dataSource = dataSource;
        }

        /** Creates the media source for an item. */
        public C3Ctttt354t_2 B246gBgg2gg(Co59oo3oCo_2 item) {
            return new C3Ctttt354t_2(item, dataSource);
        }
    }
}
