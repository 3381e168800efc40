/*
 * Wraps one playing stream id from the shared sound pool reached through Audio.instance, keeping
 * its paused, looping, volume and rate values in fields so the getters answer without querying the
 * pool. Each setter stores the new value and then forwards it to the pool for this id.
 */
package garnozo.audio;

public class AudioStream {
  private int     id;
  private boolean continuous;
  private boolean paused;
  private float   volume;
  private float   rate;

  public AudioStream(int id, boolean continuous, float volume) {
    this.id = id;
    this.continuous = continuous;
    this.volume = volume;
    // The same value is sent to the pool as both the left and the right volume.
    setVolume(volume);
    // Starts at 1.0, the rate both play methods in SoundFile pass to the pool.
    rate = 1.0f;
  }
  

  public boolean isPaused() {
    return paused;
  }

  public int getId() {
    return id;
  }

  public void pause() {
    paused = true;
    Audio.instance.getSoundPool().pause(id);
  }

  public void resume() {
    paused = false;
    Audio.instance.getSoundPool().resume(id);
  }

  public void stop() {
    Audio.instance.getSoundPool().stop(id);
  }

  public void setContinuous(boolean continuous) {
    if (continuous) {
      // The pool receives -1 when looping is turned on and 0 when it is turned off.
      Audio.instance.getSoundPool().setLoop(id, -1);      
    } else {
      Audio.instance.getSoundPool().setLoop(id, 0);
    }
    this.continuous = continuous;
  }
  
  public boolean isContinuous() {
    return continuous;
  }

  public void setVolume(float volume) {
    this.volume = volume;
    Audio.instance.getSoundPool().setVolume(id, volume, volume);
  }

  public float getVolume() {
    return volume;
  }

  public void setRate(float rate) {
    this.rate = rate;
    Audio.instance.getSoundPool().setRate(id, rate);
  }

  public float getRate() {
    return rate;
  }
};
