/*
 * Entry point for loading ads: loadAd asks the server for the configured slot, type and count on
 * the calling thread, then builds one view per returned unit and reports the result to the
 * listener on the main thread.
 */
package com.dorrito.ad.sdk;

import android.os.Handler;
import android.os.Looper;

import com.dorrito.ad.sdk.listener.FBirdAdLoadListener;
import com.dorrito.ad.sdk.model.FBirdAdConfig;
import com.dorrito.ad.sdk.model.FBirdAdRenderModel;
import com.dorrito.ad.sdk.model.FBirdErrorModel;
import com.dorrito.ad.sdk.view.FBirdAdView;
import com.dorrito.ad.server.FBirdAdServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads from the FBird ad server. The listener is called on the main thread, with at least one
 * view, or with error 9999 when the server has no ad for the request.
 */
public final class FBirdAd {
    public static final int ERROR_NO_AD = 9999;

    private FBirdAd() {
    }

    public static void loadAd(final FBirdAdConfig config, final FBirdAdLoadListener listener) {
        final AdResult result = FBirdAdServer.request(config.getSlotId(), config.getAdType(), config.getAdCount());
        Runnable deliver = () -> {
            List<FBirdAdView> views = new ArrayList<>();
            for (AdResult.AdSlot.AdUnit unit : result.slot.units) {
                FBirdAdRenderModel model = AdRenderer.getInstance().createRenderModel(unit);
                // The slot's multi flag is copied onto every model, so each view can tell it came
                // from a multi answer.
                model.multi = result.slot.multi;
                views.add(new FBirdAdView(config, unit, model));
            }
            if (views.isEmpty()) {
                listener.onAdLoadFail(new FBirdErrorModel(ERROR_NO_AD, "\u6ca1\u6709\u6570\u636e\u8fd4\u56de"));
            } else {
                listener.onAdLoadSuccess(views);
            }
        };
        // On the main thread the result is delivered at once, before loadAd returns; from any
        // other thread it is posted to the main looper and arrives later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
