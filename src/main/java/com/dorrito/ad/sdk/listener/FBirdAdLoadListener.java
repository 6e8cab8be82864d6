/*
 * Result of FBirdAd.loadAd: called once, on the main thread, with either an error or a non-empty
 * list of views.
 */
package com.dorrito.ad.sdk.listener;

import com.dorrito.ad.sdk.model.FBirdErrorModel;
import com.dorrito.ad.sdk.view.FBirdAdView;

import java.util.List;

public interface FBirdAdLoadListener {
    void onAdLoadFail(FBirdErrorModel errorModel);

    void onAdLoadSuccess(List<FBirdAdView> list);
}
