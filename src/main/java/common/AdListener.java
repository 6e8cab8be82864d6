package common;

/**
 * Events of the FBird ad views; each view fires the ones it has.
 */
public interface AdListener {
    default void onAdClick() {
    }

    default void onSkip() {
    }

    default void onClose() {
    }

    default void onPause() {
    }

    /** The video ended: complete, and the reward (amount and name) it earned. */
    default void onPlayStateChanged(boolean isComplete, int rewardAmount, String rewardName) {
    }
}
