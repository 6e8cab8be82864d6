/*
 * Shows a rewarded video ad in a FrameLayout backed by an ExoPlayer, with cover, icon, texts, mute
 * toggle and an end state. bindAd fills the views, copies the reward seconds into countdownSeconds
 * and prepares the player without starting it; startPlayback then hides the cover, starts the
 * once-a-second countdown loop and plays. When the player reports STATE_ENDED, finished is set,
 * and the next countdown tick calls showFinalState, which shows either the replay layout or the
 * click area. User actions are passed to the AdListener, and closing paths release the player and
 * set it to null, which also ends the countdown loop.
 */
package com.dorrito.ad.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrito.ad.sdk.model.FBirdAdRenderModel;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import common.AdClickListener;
import common.AdListener;
import common.CacheHolder;
import common.ImageLoader;

public class RewardVideoView extends FrameLayout {
    // 播放器
    public ExoPlayer player;
    public String videoUrl;
    // 时长数字
    public TextView countdownText;
    public boolean finished = false;
    public boolean muted = false;
    // 封面
    public ImageView coverImage;
    public ImageView iconImage;
    public TextView titleText;
    public TextView descText;
    // 计时器
    public int countdownSeconds = 30;
    /**
     * Each tick derives the text from the player position rather than from a counter. For example,
     * countdownSeconds 30 and a position of 12500 ms give 30 - 12 = 18, because the division is
     * integer. The loop ends when player is null, or after the first tick that sees finished,
     * which calls showFinalState once.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 播放器存在时刷新计时器
            if (player != null) {
                // 已播放时间
                long time = player.getCurrentPosition();
                // 计算时长计数
                long remaining = countdownSeconds - time / 1000;
                countdownText.setText(remaining + "秒后可领奖励");
                // The message code carries the remaining seconds, but handleMessage never reads
                // it; only the one-second delay matters.
                if (finished) {
                    showFinalState();
                } else {
                    // 每隔1秒刷新一次计时器
                    countdownHandler.sendEmptyMessageDelayed((int) remaining, 1000);
                }
            }
        }
    };
    public StyledPlayerView playerView;
    // 点击区域
    public LinearLayout clickArea;
    public AdListener listener;
    // 控制区域
    public LinearLayout playControl;
    public LinearLayout muteControl;
    /**
     * Read only by showFinalState; nothing in this class assigns it, so it stays false unless the
     * host sets it.
     */
    public boolean endCardFirst;
    public ImageView muteIcon;
    // 动作按钮
    public TextView actionButton;
    // 重播区域
    public LinearLayout replayLayout;
    // 填充区域
    public FrameLayout adContainer;
    // 尾帧
    public ImageView endCardImage;

    public RewardVideoView(Context context) {
        super(context);
        // 加载布局
        View root = View.inflate(getContext(), R.layout.Ba2aaaBa184, this);
        // 查找视图
        coverImage = root.findViewById(R.id.B459m2Bmmmm);
        iconImage = root.findViewById(R.id.BBa2356aaaa);
        titleText = root.findViewById(R.id.Bk2k60kBkk);
        countdownText = root.findViewById(R.id.BggBggg2877);
        descText = root.findViewById(R.id.BggBgg2982g);
        playerView = root.findViewById(R.id.BkBkk2kk64);
        clickArea = root.findViewById(R.id.Bee860ee2Be);
        playControl = root.findViewById(R.id.Bee465Be2ee);
        muteControl = root.findViewById(R.id.Ba2aaaBa184);
        actionButton = root.findViewById(R.id.B2iii964iiB);
        replayLayout = root.findViewById(R.id.BcBccc2c323);
        endCardImage = root.findViewById(R.id.B2uuu418uuB);
        adContainer = root.findViewById(R.id.BBfff2ff994);
        muteIcon = root.findViewById(R.id.BBiiii2i722);

        playerView.setUseController(false);

        // 初始化播放器
        player = new ExoPlayer.Builder(context).build();

        // STATE_ENDED is the only value handled. It sets finished, brings the cover back over the
        // player surface and hides the mute control, so the next countdown tick calls
        // showFinalState.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    // 视频播放完毕
                    finished = true;
                    coverImage.setVisibility(VISIBLE);
                    playerView.setVisibility(GONE);
                    muteControl.setVisibility(GONE);
                    if (listener != null) {
                        listener.onPlayStateChanged(true, 1, "1");
                    }
                }
            }
        });

        // 将播放器和播放器视图关联
        playerView.setPlayer(player);

        // 点击区域监听器
        clickArea.setOnClickListener(v -> {
            // Releasing here only happens when a listener is set; once player is null, the
            // countdown loop stops rescheduling itself on its next tick.
            if (listener != null) {
                if (player != null) {
                    player.release();
                    player = null;
                }
                listener.onClose();
            }
        });

        // 播放/关闭按钮监听器
        playControl.setOnClickListener(v -> {
            // The same control pauses before the video ends and closes after it, with finished
            // deciding which.
            if (!finished) {
                if (player != null) player.pause();
                if (listener != null) listener.onPause();
            } else {
                // 视频播放完毕，关闭按钮可用
                if (listener != null) {
                    listener.onClose();
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                }
            }
        });

        // 静音按钮监听器
        muteControl.setOnClickListener(v -> {
            // The muted flag and the icon change only while a player exists, so clicks after
            // release are ignored.
            if (player != null) {
                // 当前未静音，点击后静音
                if (!muted) {
                    muteIcon.setImageResource(R.mipmap.B459m2Bmmmm);
                    player.setVolume(0f);
                } else {
                    // 当前静音，点击后解除静音
                    player.setVolume(1f);
                    muteIcon.setImageResource(R.mipmap.B2uuu418uuB);
                }
                muted = !muted;
            }
        });

        // 点击重播区域时触发广告点击事件
        replayLayout.setOnClickListener(v -> {
            // Reports a click even with no listener set, then always swaps the replay layout for
            // the click area.
            if (listener != null) {
                listener.onAdClick();
            }
            // 隐藏重播界面并显示点击区域
            replayLayout.setVisibility(GONE);
            clickArea.setVisibility(VISIBLE);
        });
    }

    /**
     * Called from the countdown loop after playback ends, not directly from the STATE_ENDED
     * listener.
     */
    public final void showFinalState() {
        // 隐藏播放按钮
        playControl.setVisibility(GONE);
        // 如果需要在结束时显示重播界面
        if (endCardFirst) {
            replayLayout.setVisibility(VISIBLE);
        }
        // 否则显示点击区域
        else {
            clickArea.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads go through a CacheDataSource that uses the shared cache from CacheHolder and falls
     * back to the DefaultDataSource for data the cache lacks. The player must not have been
     * released yet, because player is used without a null check.
     */
    public final void preparePlayer(Context context, Uri uri) {
        DefaultDataSource.Factory dataSourceFactory =
                new DefaultDataSource.Factory(context);

        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
        cacheDataSourceFactory.setCache(CacheHolder.getCache(context));
        cacheDataSourceFactory.setUpstreamDataSourceFactory(dataSourceFactory);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));

        player.setMediaSource(mediaSource);
        // 准备播放器
        player.prepare();
        // Preparation buffers the media without starting it, so playback waits for startPlayback.
        player.setPlayWhenReady(false);
    }

    /**
     * Stop and release come before the view is detached from the player, and setting player to
     * null makes the other methods and the countdown loop skip their work.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            playerView.setPlayer(null);
        }
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void startPlayback() {
        coverImage.setVisibility(GONE);
        // The first tick is posted before playback starts and each tick posts the next, so every
        // call to this method starts another tick chain. Player is used without a null check, so
        // the view must not have been released.
        countdownHandler.sendEmptyMessage(countdownSeconds);
        playerView.setVisibility(VISIBLE);
        player.play();
        if (playControl.getVisibility() == GONE) {
            playControl.setVisibility(VISIBLE);
        }
    }

    public void bindAd(AdResult.AdSlot.AdUnit creative) {
        if (creative == null) {
            return;
        }

        // A RatioContainer is added only when h is not NaN; its clicks go to onAdClick when a
        // listener is set.
        float ratio = creative.h;
        if (!Float.isNaN(ratio)) {
            RatioContainer ratioContainer = new RatioContainer(getContext(), ratio);
            ratioContainer.clickListener = new AdClickListener() {
                @Override
                public void onClick() {
                    if (listener == null) return;
                    listener.onAdClick();
                }
            };
            adContainer.addView(ratioContainer);
        }


        AdResult.AdSlot.AdUnit.AdMedia media = creative.i;
        // If media or its info is missing, the method returns early, so the texts, countdown
        // length and player are left as they were.
        if (media == null) return;

        AdResult.AdSlot.AdUnit.AdMedia.MediaInfo info = media.b;
        if (info == null) return;

        // 设置行动按钮文本
        if ("2".equals(creative.p)) {
            // Only the exact string "2" picks the first label; null or any other value picks the
            // second.
            actionButton.setText("立即下载");
        } else {
            actionButton.setText("立即查看");
        }

        // Replaces the default of 30 before playback, and the countdown text is worked out from
        // this value.
        countdownSeconds = info.rewardSeconds;

        FBirdAdRenderModel renderModel = AdRenderer.getInstance().createRenderModel(creative);

        // 加载封面图像
        ImageLoader.load(getContext(), info.coverUrl, coverImage);

        // 加载应用图标
        ImageLoader.load(getContext(), renderModel.iconUrl, iconImage);

        titleText.setText(renderModel.title);

        descText.setText(renderModel.desc);

        preparePlayer(getContext(), Uri.parse(info.url));

        videoUrl = info.url;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

}
