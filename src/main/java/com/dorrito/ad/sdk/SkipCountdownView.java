/*
 * Shows an image ad with a skip button that counts down from 6000 ms in one-second steps on the
 * main looper. attachActivity stores the activity, registers a foreground watcher that resumes the
 * count on foreground and pauses it on background, builds the handler and starts the first tick.
 * The running flag and remainingMillis are shared by the tick handler, pause, start and resume.
 * Reaching zero calls closeAd, and a skip click cancels the ticks; both paths unregister the
 * activity and call onSkip.
 */
package com.dorrito.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrito.ad.sdk.model.FBirdAdConfig;
import com.dorrito.ad.sdk.model.FBirdAdRenderModel;

import common.AdClickListener;
import common.AdListener;
import common.ForegroundListener;
import common.ImageLoader;

import widget.AdNativeView;

public class SkipCountdownView extends FrameLayout {
    // 剩余时间
    public long remainingMillis = 6000;
    // 正在计时
    public boolean running = false;
    // 计时器
    public Handler countdownHandler;
    public ImageView adImage;
    public FrameLayout adContainer;
    public AdNativeView closeView;
    public TextView skipButton;
    public AdListener listener;
    public Activity activity;

    public SkipCountdownView(Context context, FBirdAdConfig initData) {
        super(context);

        View view = inflate(getContext(), R.layout.Baa2Ba308aa, this);

        adImage = view.findViewById(R.id.B459m2Bmmmm);

        adContainer = view.findViewById(R.id.BBfff2ff994);

        skipButton = view.findViewById(R.id.BggBggg2877);

        closeView = findViewById(R.id.Bfff2133fBf);
        closeView.setClickListener(new AdClickListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });

        // 设置跳过按钮点击监听器
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移除计时回调
                countdownHandler.removeCallbacksAndMessages(null);
                // countdownHandler is created only by initHandler, so attachActivity or restart
                // must run before the skip button can be clicked.
                running = false;
                // As in closeAd, a later return to the foreground must not start the countdown again.
                if (activity != null) {
                    ActivityWatcher.getInstance().unregister(activity);
                }
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
    }

    /**
     * The activity is unregistered and onSkip is called only when a listener is set; running is
     * cleared either way, so pending ticks do nothing.
     */
    public final void closeAd() {
        running = false;
        skipButton.setText("关闭");
        if (listener != null) {
            if (activity != null) {
                ActivityWatcher.getInstance().unregister(activity);
            }
            listener.onSkip();
        }
    }

    public final void watchActivity(Activity activity) {
        // 创建并注册监听器
        ActivityWatcher.Watcher watcher = new ActivityWatcher.Watcher(activity);
        watcher.listener = new ForegroundListener() {
            @Override
            public void onForeground() {
                startCountdown();
            }

            @Override
            public void onBackground() {
                pauseCountdown();
            }
        };
        watcher.register();
    }

    public final void pauseCountdown() {
        if (running) {
            // 补全已耗费的时间
            remainingMillis += 1000;
            running = false;
            countdownHandler.removeMessages(0);
        }
    }

    public void attachActivity(Activity activity) {
        // The activity is stored first so that closeAd and the skip button can unregister it
        // later.
        this.activity = activity;
        watchActivity(activity);
        ActivityWatcher.getInstance().register(activity);
        initHandler();
        resumeCountdown();
    }

    /**
     * Unlike resumeCountdown, this does not start once remainingMillis has reached zero, so coming
     * back to the foreground after the count has ended does not fire closeAd a second time.
     */
    public final void startCountdown() {
        if (!running) {
            if (remainingMillis > 0) {
                // 标记正在计时
                running = true;
                countdownHandler.sendEmptyMessage(0);
            }
        }
    }

    public final void initHandler() {
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // From 6000, the immediate first tick shows 5s, later ticks show 4s down to 0s,
                // and the tick after 0s calls closeAd, six seconds after the start. Ticks that
                // arrive while running is false stop the chain.
                if (running) {
                    if (remainingMillis > 0) {
                        remainingMillis -= 1000;
                        updateSkipText();
                        // 每隔1秒刷新一次计时器
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        closeAd();
                    }
                }
            }
        };
    }

    /**
     * There is no check on remainingMillis here, so resuming at zero makes the first tick call
     * closeAd.
     */
    public final void resumeCountdown() {
        // 继续计时
        if (!running) {
            running = true;
            countdownHandler.sendEmptyMessage(0);
        }
    }

    public void restart() {
        initHandler();
        resumeCountdown();
    }

    public void releaseHandler() {
        // Clears pending ticks but leaves running unchanged.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void updateSkipText() {
        long time = remainingMillis;
        // Whole seconds modulo 60, so 5000 ms shows 5; any value of 60 seconds or more would wrap.
        long remaining = time / 1000 % 60;
        skipButton.setText("  "+remaining+"s | 跳过   ");
    }

    public void bindAd(AdResult.AdSlot.AdUnit creative) {
        if (creative == null) return;

        float ratio = creative.h;
        // Unlike the reward view, there is no NaN check, so a RatioContainer is always added
        // before the media check.
        RatioContainer ratioContainer = new RatioContainer(getContext(), ratio);
        ratioContainer.clickListener = new AdClickListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        };
        adContainer.addView(ratioContainer);

        AdResult.AdSlot.AdUnit.AdMedia media = creative.i;
        if (media == null) return;

        FBirdAdRenderModel model = AdRenderer.getInstance().createRenderModel(creative);

        // 设置广告图像
        ImageLoader.load(getContext(), model.imgUrl, adImage);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
