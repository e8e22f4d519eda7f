/*
 * Fills a lookup table once, during class initialization, that maps each AudioEncoder ordinal to a
 * case number from 1 to 9 for use by switch statements. Slots for encoders that are not listed, or
 * that are absent at run time, stay 0 and match no case.
 */
package media.recorder;

import app.audio.model.AudioEncoder;

// Ordinal lookup table for switches over the audio encoders.
public abstract class AudioFormatSwitchMap {

  public static final int[] $SwitchMap$app$audio$model$AudioEncoder;

  static {
    int[] encoderMap = new int[AudioEncoder.values().length];
    // Each store sits in its own try, so a NoSuchFieldError for one absent constant skips only
    // that assignment. The remaining stores still run and the class still initializes.
    try {
      encoderMap[AudioEncoder.AacLc.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.AacEld.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.AacHe.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.AmrNb.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.AmrWb.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.Flac.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.Pcm16bits.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.Opus.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      encoderMap[AudioEncoder.Wav.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$audio$model$AudioEncoder = encoderMap;
  }
}
