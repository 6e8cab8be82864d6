package common;

import android.content.Context;

import java.io.File;

/**
 * The one video cache folder of the ad SDK, under the app's cache directory.
 */
public final class CacheHolder {
    private static File cache;

    private CacheHolder() {
    }

    public static synchronized File getCache(Context context) {
        if (cache == null) {
            cache = new File(context.getCacheDir(), "fbird-video");
            cache.mkdirs();
        }
        return cache;
    }
}
