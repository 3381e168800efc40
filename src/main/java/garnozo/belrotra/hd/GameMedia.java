/*
 * Wraps the Audio and Music classes in static helpers: sound effects are loaded into a map keyed
 * by ID and played through Audio, while one background track is tracked by file name and played
 * through Music. GameConfig switches, Audio.mute and isMusicMute gate playback, and dealloc
 * releases both. loadSounds must run before playSound, which looks IDs up in the map it builds.
 */
package garnozo.belrotra.hd;

import garnozo.audio.Audio;
import garnozo.audio.Music;
import garnozo.audio.SoundFile;

import java.util.HashMap;

public class GameMedia {
	/************************ 变量 *****************************/
	private static Audio audio = new Audio();
	private static HashMap<Integer, SoundFile> soundMap;
	private static String musicFile;
	
	/************************ 订制 *****************************/
	/** 静音设置 */
	public static boolean isMusicMute = false;
	/** 音乐音量从0-1.0 */
	public static float musicVolume = 1.0f;
	
	/***************************** 方法 ******************************/
	/**
	 * 装载文件,并且保存到音效列表中.
	 * @param soundID 音效ID
	 * @param soundName 音效文件名
	 */
	public static void loadSounds(int[] soundID, String[] soundName){
		int length = soundID.length;
		// soundID and soundName are parallel arrays; each call replaces the whole map, so earlier
		// IDs are dropped, and a duplicate ID keeps its last file.
		soundMap = new HashMap<Integer, SoundFile>(length);
		for (int i = 0; i < length; i++) {
			soundMap.put(soundID[i], audio.createSoundFile(soundName[i]));
		}
	}
	
	/**
	 * 放音效
	 * @param id		音效ID
	 * @param isLoop	是否重复播放标志      false：只放一遍
	 */
	public static void playSound(int id, boolean isLoop) {
		if (GameConfig.Sound_onoff != 0) {
			SoundFile sound;
			System.out.println("Audio.mute="+Audio.mute);
			if (Audio.mute == false) {
				sound = soundMap.get(id);
				// Looping uses playContinuous; a single play is wrapped so a failure prints the ID
				// instead of throwing.
				if(isLoop){
					sound.playContinuous();
				} else {
					try {
						sound.play();
					}catch(Exception e){
						e.printStackTrace();
						System.out.println("id="+id+" is not found");
					}
				}
			}
		}
	}
	
	/**
	 * 放背景音乐前,首先停止
	 * @param file 	音乐路径
	 * @param isLoop 音效是否循环播放
	 * @param b_play 是否初始化就开始播放音乐 
	 */
	public static void playMusic(String file, boolean isLoop, boolean b_play) {
		// 如果关闭音乐或文件没改变
		if (GameConfig.music_onoff == 0) return;
		// A repeated file returns early so the track isn't restarted; musicFile is stored before
		// the mute check, so muteMusic(false) later starts that remembered file.
		if (file.equals(musicFile)) return;
		musicFile = file;
		
		// 音乐静音时不播放
		if (isMusicMute) return; 
			
		Music.stop();
		Music.play(file, isLoop, b_play);
		// Volume is applied after play so the current player gets musicVolume.
		Music.getMediaPlayer().setVolume(musicVolume, musicVolume);
	}
	
	/**
	 * 暂停背景音乐
	 */
	public static void pauseMusic() {
		Music.pause();
	}
	
	/**
	 * 继续播放背景音乐
	 */
	public static void resumeMusic() {
		if (!isMusicMute) Music.play();
	}

	
	/*********************** 功能方法 ****************************/
	/**
	 * 设置音效静音
	 * @param mute true: 静音
	 */
	public static void muteSound(boolean mute){
		Audio.mute = mute;
	}
	
	/**
	 * 设置音乐静音
	 * @param mute true：静音
	 */
	public static void muteMusic(boolean mute){
		// 静音
		if(mute) { 
			if((Music.getMediaPlayer() != null) && Music.getMediaPlayer().isPlaying()) {
				Music.pause();
			}
		}else{// 不静音
			// With no player, the remembered file is started looping; otherwise the paused player
			// resumes.
			if(Music.getMediaPlayer() == null){ // 按音乐静音前状态进行播放
				Music.play(musicFile, true);
				Music.getMediaPlayer().setVolume(musicVolume, musicVolume);
			}else{
				System.out.println("playmusic");
				Music.play();
			}
		}
	}
	
	/**
	 * 设定音效音量
	 * @param volume	音量(0~1.0)
	 */
	public static void setSoundVolume(float volume){
		audio.setMasterVolume(volume);
	}
	
	/**
	 * 设定音乐音量
	 * @param volume	音量(0~1.0)
	 */
	public static void setMusicVolume(float volume){
		// Changes only the current player, not musicVolume, so the next playMusic reapplies
		// musicVolume.
		if( Music.getMediaPlayer() != null){
			Music.getMediaPlayer().setVolume(volume, volume);
		}
	}
	
	/************************** 资源释放 *************************************/
	/**
	 * 资源释放
	 */
	public static void dealloc(){
		// Any NullPointerException ends the remaining steps silently, including when sounds or
		// music were never set up.
		try{
			audio.destroy();
			Music.stop();
			Music.getMediaPlayer().release();
			soundMap.clear();
			audio = null;
			soundMap = null;
			musicFile = null;
		}catch(NullPointerException e){}
	}
	
	public static boolean getmute(){
		return Audio.mute;		
	}	
}
