// Stand-in for the obfuscated video player (outside code). It decodes nothing: it plays by the clock
// of the main looper, for the length the media uri gives in its "duration" query (seconds), and then
// reports state 4 (ended).
package JJ3aaaa745a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import JsssJ3s705s.C3Ctttt354t_2;

import java.util.ArrayList;
import java.util.List;

public class DcccD8cc149_2 {
    /** Player builder. */
    public static final class B246gBgg2gg_2 {
        public B246gBgg2gg_2(Context context) {
        }

        public DcccD8cc149_2 B2iii964iiB() {
            return new DcccD8cc149_2();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<D8nnDnnn190.B519dd2dBdd_2> listeners = new ArrayList<>();
    private final Runnable ended = this::end;
    private C3Ctttt354t_2 source;
    private int state = 1;
    private long position;
    private long startedAt = -1;
    private float volume = 1f;

    /** Adds a listener. */
    public void Ccc3Ccc200c(D8nnDnnn190.B519dd2dBdd_2 listener) {
        listeners.add(listener);
    }

    /** Sets the media source. */
    public void Doo8D107ooo(C3Ctttt354t_2 source) {
        this.source = source;
    }

    public void prepare() {
        if (source != null) setState(3);
    }

    /** Sets play-when-ready. */
    public void C3ooooCo76(boolean playWhenReady) {
        if (playWhenReady) play(); else pause();
    }

    public void play() {
        if (state == 3 && startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(ended, Math.max(0, duration() - position));
        }
    }

    public void pause() {
        if (startedAt >= 0) {
            position = getCurrentPosition();
            startedAt = -1;
            handler.removeCallbacks(ended);
        }
    }

    public void stop() {
        pause();
        setState(1);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    public long getCurrentPosition() {
        if (startedAt < 0) return position;
        return Math.min(duration(), position + SystemClock.uptimeMillis() - startedAt);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    private long duration() {
        String seconds = source == null ? null : source.item.uri.getQueryParameter("duration");
        return seconds == null ? 0 : Long.parseLong(seconds) * 1000;
    }

    private void end() {
        position = duration();
        startedAt = -1;
        setState(4);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (D8nnDnnn190.B519dd2dBdd_2 listener : new ArrayList<>(listeners)) {
            listener.BllB408ll2l(newState);
        }
    }
}
