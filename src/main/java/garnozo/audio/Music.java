package garnozo.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import garnozo.belrotra.hd.GameFrame;

/**
 * Background music: one MediaPlayer over an asset file opened through GameFrame's AssetManager.
 */
public class Music {
	private static MediaPlayer mediaPlayer;
	private static boolean prepared = false;	//可以 start

	/**
	 * Replaces the current player with one over the asset file. The player exists afterwards
	 * even when the file cannot be opened; it then stays silent.
	 */
	public static void play(String file, boolean loop, boolean start) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		prepared = false;
		try {
			AssetFileDescriptor afd = GameFrame.instance.getAssets().openFd(file);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.setLooping(loop);
			mediaPlayer.prepare();
			prepared = true;
			if (start) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			System.out.println("music " + file + " can not be played: " + e);
		}
	}

	public static void play(String file, boolean loop) {
		play(file, loop, true);
	}

	//继续播放当前音乐
	public static void play() {
		if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	public static void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	//停止,播放器保留到下一次 play(file)
	public static void stop() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.stop();
			prepared = false;
		}
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
}
