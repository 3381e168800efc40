package garnozo.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import garnozo.belrotra.hd.GameFrame;

import java.io.IOException;

/**
 * Sound effects over one SoundPool. The last Audio made is Audio.instance, which SoundFile and
 * AudioStream use. Files are assets opened by name through GameFrame's AssetManager.
 */
public class Audio {
	public static Audio instance;
	public static boolean mute = false;	//音效静音

	private SoundPool soundPool;
	private float masterVolume = 1.0f;	//0..1

	public Audio() {
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		instance = this;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public float getMasterVolume() {
		return masterVolume;
	}

	public void setMasterVolume(float volume) {
		masterVolume = volume;
	}

	/**
	 * Loads the asset, e.g. "YX001.ogg". A file that cannot be opened gives sound id 0, which
	 * SoundPool plays as nothing.
	 */
	public SoundFile createSoundFile(String file) {
		int id = 0;
		try {
			AssetFileDescriptor afd = GameFrame.instance.getAssets().openFd(file);
			id = soundPool.load(afd, 1);
			afd.close();
		} catch (IOException e) {
			System.out.println("sound " + file + " is not found");
		}
		return new SoundFile(id);
	}

	public void destroy() {
		soundPool.release();
	}
}
