/*
 * setVolume plays res/raw/merge once. Each call makes its own MediaPlayer, sets both channels to
 * the volume capped at 1, and releases the player when playback completes.
 */
package unnamed;

import android.media.MediaPlayer;

import com.my.sdk.R;

/**
 * 合成音效: plays the merge sound once at the given volume.
 */
public class AudioVolume {

    public static final AudioVolume instance = new AudioVolume();

    public static AudioVolume getInstance() {
        return instance;
    }

    /** Plays res/raw/merge; Android caps the volume at 1.0. */
    public void setVolume(float volume) {
        MediaPlayer player = MediaPlayer.create(SdkConfig.getInstance().getContext(), R.raw.merge);
        float v = Math.min(volume, 1f);
        player.setVolume(v, v);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
