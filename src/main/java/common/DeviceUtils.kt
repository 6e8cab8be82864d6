package common

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.Display

/**
 * Screen capture and audio checks of the device.
 */
object DeviceUtils {
    /** A display besides the phone's own (a recording's or a cast's virtual display) means the screen is captured. */
    fun isScreenRecording(context: Context): Boolean {
        val dm = context.getSystemService(DisplayManager::class.java) ?: return false
        return dm.displays.any { it.displayId != Display.DEFAULT_DISPLAY }
    }

    /** True when no built-in microphone is among the inputs, as on boxes and cloud phones. */
    fun checkInputDevices(devices: Array<AudioDeviceInfo>): Boolean =
        devices.none { it.type == AudioDeviceInfo.TYPE_BUILTIN_MIC }

    /**
     * True when sound is sent off the device (remote submix, audio over IP); [strict] also flags
     * outputs without the built-in speaker.
     */
    fun checkAudioRoute(audioManager: AudioManager, strict: Boolean): Boolean {
        val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        if (outputs.any { it.type == AudioDeviceInfo.TYPE_REMOTE_SUBMIX || it.type == AudioDeviceInfo.TYPE_IP }) return true
        return strict && outputs.none { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
    }
}
