package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image url into a view: http(s) on a background thread, other uris (file, content,
 * resource) through the view. The view keeps the url as its tag, so a late image for an old url is
 * dropped.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, final String url, final ImageView view) {
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(() -> {
                        if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                    });
                } catch (Exception ignored) {
                    // no image: the view stays as it is
                }
            }).start();
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }
}
