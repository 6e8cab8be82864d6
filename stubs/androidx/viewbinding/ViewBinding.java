// Stand-in for androidx.viewbinding.ViewBinding (the binding generator's runtime, not served on Maven Central).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
