/*
 * Holds a loaded sound id and starts playback of it through the pool at the master volume,
 * wrapping the returned stream id in an AudioStream that it also keeps as the latest stream.
 */
package garnozo.audio;

public class SoundFile {
  private AudioStream audioStream;
  private boolean     res;
  private int         result;
  private int         id;

  public SoundFile(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public AudioStream play() {
    // Callers must handle null, which is returned when Audio.mute is set or when the pool returns
    // stream id 0.
    if (Audio.mute) {
      return null;
    }
    result = Audio.instance.getSoundPool().play(id, Audio.instance.getMasterVolume(), Audio.instance.getMasterVolume(), 1, 0, 1.0f);
    if (result != 0) {
      audioStream = new AudioStream(result, false, Audio.instance.getMasterVolume());
      return audioStream;
    } else {
      return null;
    }
  }

  public AudioStream playContinuous() {
    if (Audio.mute) {
      return null;
    }
    // Differs from play only in passing 0 instead of 1 as the fourth argument and -1 instead of 0
    // as the loop argument, and in marking the wrapper continuous.
    int stream = Audio.instance.getSoundPool().play(id, Audio.instance.getMasterVolume(), Audio.instance.getMasterVolume(), 0, -1, 1.0f);
    if (stream != 0) {
      audioStream = new AudioStream(stream, true, Audio.instance.getMasterVolume());
      return audioStream;
    } else {
      return null;
    }
  }
  
  /**
   * Call this to unload file
   */
  public void unload() {
    res = Audio.instance.getSoundPool().unload(id);
    System.out.println("Unloading " + id + " " + res);    
  }
}
