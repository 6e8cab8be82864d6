/*
 * Maps each raw resource to its SoundPool id. The first play() only starts loading, and the load
 * listener plays the sound once loading succeeds. Later calls play the stored id at once, with at
 * most two streams.
 */
package sound

import android.media.AudioAttributes
import android.media.SoundPool
import app.AppHost

/** Plays short raw sounds; a sound is loaded on its first play and played once loaded. */
object SoundPlayer {
    private val loaded = HashMap<Int, Int>()
    private val pool by lazy {
        SoundPool.Builder().setMaxStreams(2)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build().apply {
                setOnLoadCompleteListener { pool, id, status -> if (status == 0) pool.play(id, 1f, 1f, 1, 0, 1f) }
            }
    }

    @JvmStatic
    fun play(rawRes: Int) {
        val id = loaded[rawRes]
        if (id != null) pool.play(id, 1f, 1f, 1, 0, 1f)
        else loaded[rawRes] = pool.load(AppHost.state().context, rawRes, 1)
    }
}
