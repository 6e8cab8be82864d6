// Stand-in for the obfuscated video player's media item (outside code): the uri to play.
package JJ3aaaa745a;

import android.net.Uri;

public final class Co59oo3oCo_2 {
    public final Uri uri;

    private Co59oo3oCo_2(Uri uri) {
        this.uri = uri;
    }

    public static Co59oo3oCo_2 B2uuu298Buu(Uri uri) {
        return new Co59oo3oCo_2(uri);
    }
}
