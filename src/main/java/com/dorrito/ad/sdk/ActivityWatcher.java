/*
 * Process-wide watcher that relays resume and pause of chosen activities to listeners. register
 * records an activity and hooks this instance into its application's lifecycle callbacks once per
 * application; Watcher.register adds a listener tied to one activity; dispatch calls only
 * listeners of registered activities. Destroying an activity, or unregister, drops it and its
 * watchers, while the lifecycle callbacks stay registered.
 */
package com.dorrito.ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import common.ForegroundListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells watchers when their activity comes to the foreground (resumed) or goes to the background
 * (paused), from the time the activity is registered until it is unregistered.
 */
public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    private static final ActivityWatcher INSTANCE = new ActivityWatcher();
    private final List<Watcher> watchers = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private final Set<Application> applications = new HashSet<>();

    public static ActivityWatcher getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        // A repeated register is ignored, so the activity is never listed twice.
        if (activities.contains(activity)) return;
        activities.add(activity);
        // Set.add returns false for an application already seen, so the callbacks are registered
        // once per application.
        if (applications.add(activity.getApplication())) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregister(Activity activity) {
        // Watchers are matched by identity; removing them stops their listeners from being called
        // once the activity is dropped.
        watchers.removeIf(w -> w.activity == activity);
        activities.remove(activity);
    }

    /** One activity's foreground listener. */
    public static final class Watcher {
        public final Activity activity;
        public ForegroundListener listener;

        public Watcher(Activity activity) {
            this.activity = activity;
        }

        public void register() {
            // Adds itself to the shared list; it gets no events until its activity is also passed
            // to ActivityWatcher.register.
            INSTANCE.watchers.add(this);
        }
    }

    private void dispatch(Activity activity, boolean foreground) {
        if (!activities.contains(activity)) return;
        // Iterates over a copy, so a listener may add or remove watchers without a
        // ConcurrentModificationException.
        for (Watcher w : new ArrayList<>(watchers)) {
            if (w.activity != activity || w.listener == null) continue;
            if (foreground) w.listener.onForeground(); else w.listener.onBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) unregister(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
