/*
 * View for one loaded ad that presents itself according to which show method is called: feed adds
 * a built creative, a container builds a splash with its skip countdown, and an activity plays a
 * reward video or lays a creative with a close label over the screen. Every path ends in
 * reportShow. Clicks, video end, skip and close from the child views go through the events
 * listener, which detaches this view when the ad ends and passes each event on.
 */
package com.dorrito.ad.sdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrito.ad.sdk.ActivityWatcher;
import com.dorrito.ad.sdk.AdResult;
import com.dorrito.ad.sdk.RewardVideoView;
import com.dorrito.ad.sdk.SkipCountdownView;
import com.dorrito.ad.sdk.listener.FBirdAdListener;
import com.dorrito.ad.sdk.model.FBirdAdConfig;
import com.dorrito.ad.sdk.model.FBirdAdRenderModel;

import common.AdListener;
import common.ForegroundListener;
import common.ImageLoader;

import java.util.List;

/**
 * One loaded ad. It shows itself the way its type needs: a reward video in the activity, a splash
 * with its skip countdown in a container, an interstitial over the activity, or a feed ad (drawn by
 * the host, or by this view for express). Its events go to the FBirdAdListener.
 */
public class FBirdAdView extends FrameLayout {
    private final FBirdAdConfig config;
    private final AdResult.AdSlot.AdUnit unit;
    private final FBirdAdRenderModel model;
    /**
     * May be null or set late; every event checks it, so events before setAdListener are dropped.
     */
    private FBirdAdListener listener;
    public RewardVideoView rewardView;
    /**
     * Set by the splash show and also marks that the splash was already built.
     */
    public SkipCountdownView skipView;

    private final AdListener events = new AdListener() {
        @Override
        public void onAdClick() {
            if (listener != null) listener.onAdClicked();
        }

        @Override
        public void onPlayStateChanged(boolean isComplete, int rewardAmount, String rewardName) {
            // Each play state change reports the video as finished and then the reward, in that
            // order.
            if (listener == null) return;
            listener.onAdVideoPlayFinish();
            listener.onAdReward(isComplete, rewardAmount, rewardName);
        }

        @Override
        public void onSkip() {
            // The skip view also calls onSkip when its time is up: that is a dismiss, not a skip.
            boolean skipped = skipView != null && skipView.remainingMillis > 0;
            if (skipView != null) {
                // Releases the countdown's handler and stops watching the splash activity before
                // the view is removed.
                skipView.releaseHandler();
                if (skipView.activity != null) ActivityWatcher.getInstance().unregister(skipView.activity);
            }
            detach();
            if (listener == null) return;
            if (skipped) listener.onAdSkip();
            listener.onAdDismiss();
        }

        @Override
        public void onClose() {
            close();
        }
    };

    /**
     * The view lives in the config's context, which need not be the activity or container it is
     * later shown in.
     */
    public FBirdAdView(FBirdAdConfig config, AdResult.AdSlot.AdUnit unit, FBirdAdRenderModel model) {
        super(config.getContext());
        this.config = config;
        this.unit = unit;
        this.model = model;
    }

    public FBirdAdRenderModel getAdData() {
        return model;
    }

    public int getMulti() {
        return model.multi;
    }

    public void setAdListener(FBirdAdListener listener) {
        this.listener = listener;
    }

    /** Feed: the ad is drawn (by the host, or by this view for express) and counts as shown. */
    public void show() {
        // The creative is built only on the first call; later calls just report another show.
        if (getChildCount() == 0) addView(creativeView());
        reportShow();
    }

    /** Splash: the ad with its skip countdown fills the container. Showing it again only reports. */
    public void show(ViewGroup container) {
        if (skipView == null) {
            skipView = new SkipCountdownView(container.getContext(), config);
            skipView.bindAd(unit);
            skipView.setAdListener(events);
            addView(skipView);
            container.addView(this);
            // With an activity context the countdown view is given that activity; with any other
            // context restart is called on it directly.
            if (container.getContext() instanceof Activity) {
                skipView.attachActivity((Activity) container.getContext());
            } else {
                skipView.restart();
            }
        }
        reportShow();
    }

    /** Reward and interstitial: the ad covers the container, or the activity's content. */
    public void show(Activity activity, ViewGroup container) {
        // With no container the ad goes into the activity's content frame, covering the screen's
        // content.
        ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
        if (config.getAdType() == FBirdAdConfig.TYPE_REWARD) {
            rewardView = new RewardVideoView(activity);
            rewardView.setAdListener(events);
            rewardView.bindAd(unit);
            addView(rewardView);
            parent.addView(this);
            rewardView.startPlayback();
            // The video pauses while its activity is in the background and plays again on resume.
            ActivityWatcher.Watcher watcher = new ActivityWatcher.Watcher(activity);
            watcher.listener = new ForegroundListener() {
                @Override
                public void onForeground() {
                    rewardView.play();
                }

                @Override
                public void onBackground() {
                    rewardView.pause();
                }
            };
            // Both registrations are needed: dispatch calls a watcher only for an activity that
            // ActivityWatcher has registered.
            watcher.register();
            ActivityWatcher.getInstance().register(activity);
        } else {
            // Every non-reward type takes this branch, with a close label at the top end corner.
            addView(creativeView());
            TextView close = new TextView(getContext());
            close.setText("关闭");
            close.setOnClickListener(v -> close());
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            parent.addView(this);
        }
        reportShow();
    }

    /** A tap on any of these views is a tap on the ad. */
    public void bindAdToView(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(v -> events.onAdClick());
        }
    }

    private View creativeView() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(getContext());
        ImageLoader.load(getContext(), model.imgUrl, image);
        TextView title = new TextView(getContext());
        title.setText(model.title);
        box.addView(image);
        box.addView(title);
        // A tap anywhere on the image or title counts as an ad click.
        box.setOnClickListener(v -> events.onAdClick());
        return box;
    }

    private void close() {
        // Only a reward ad has a player to release before the view is removed and onAdClose is
        // sent.
        if (rewardView != null) rewardView.release();
        detach();
        if (listener != null) listener.onAdClose();
    }

    private void detach() {
        // Does nothing when the view was never added or is already removed.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private void reportShow() {
        if (listener != null) listener.onAdShow();
    }
}
