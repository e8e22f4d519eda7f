package media.recorder;

import app.audio.model.AudioFormat2;

// Ordinal lookup table for switches over the audio encoders.
public abstract class AudioFormatSwitchMap {

  /**
   * Indexed by AudioEncoder ordinal. Each entry is the case number for that constant.
   */
  public static final int[] $SwitchMap$app$audio$model$AudioEncoder;

  static {
    // Numbers 1 to 9 follow the order below, not the enum ordinals. A constant missing at runtime
    // is skipped and keeps 0.
    int[] encoderMap = new int[AudioFormat2.values().length];
    try {
      encoderMap[AudioFormat2.AacLc.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.AacEld.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.AacHe.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.AmrNb.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.AmrWb.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.Flac.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.Pcm16bits.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.Opus.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioFormat2.Wav.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$audio$model$AudioEncoder = encoderMap;
  }
}
