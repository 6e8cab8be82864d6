package common;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one video cache of the ad SDK, in a folder under the app's cache directory.
 */
public final class CacheHolder {
    private static Cache cache;

    private CacheHolder() {
    }

    public static synchronized Cache getCache(Context context) {
        if (cache == null) {
            cache = new SimpleCache(new File(context.getCacheDir(), "fbird-video"), new NoOpCacheEvictor(),
                    new StandaloneDatabaseProvider(context));
        }
        return cache;
    }
}
