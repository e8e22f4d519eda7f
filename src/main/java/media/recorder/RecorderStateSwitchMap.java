/*
 * Builds two independent lookup tables during class initialization, each indexed by an enum
 * ordinal and holding the case number that a switch uses. One maps three RecorderCommand values to
 * 1 to 3; the other maps six AudioEncoder values to 1 to 6.
 */
package media.recorder;

import app.audio.model.AudioEncoder;
import app.audio.model.RecorderCommand;

// Ordinal lookup tables for switches over the recorder enums.
public abstract class RecorderStateSwitchMap {

  public static final int[] $SwitchMap$app$audio$model$RecordState;

  public static final int[] $SwitchMap$app$audio$model$AudioEncoder;

  static {
    // Sized and indexed by RecorderCommand ordinals; any other command keeps 0 and matches no
    // case.
    int[] stateMap = new int[RecorderCommand.values().length];
    try {
      stateMap[RecorderCommand.PAUSE.ordinal()] = 1;
    } catch (NoSuchFieldError e1) {}
    try {
      stateMap[RecorderCommand.RECORD.ordinal()] = 2;
    } catch (NoSuchFieldError e1) {}
    try {
      stateMap[RecorderCommand.STOP.ordinal()] = 3;
    } catch (NoSuchFieldError e1) {}
    $SwitchMap$app$audio$model$RecordState = stateMap;
    int[] encoderMap = new int[AudioEncoder.values().length];
    try {
      encoderMap[AudioEncoder.AacLc.ordinal()] = 1;
    } catch (NoSuchFieldError e1) {}
    try {
      encoderMap[AudioEncoder.AacEld.ordinal()] = 2;
    } catch (NoSuchFieldError e1) {}
    try {
      encoderMap[AudioEncoder.AacHe.ordinal()] = 3;
    } catch (NoSuchFieldError e1) {}
    try {
      encoderMap[AudioEncoder.AmrNb.ordinal()] = 4;
    } catch (NoSuchFieldError e1) {}
    try {
      encoderMap[AudioEncoder.AmrWb.ordinal()] = 5;
    } catch (NoSuchFieldError e1) {}
    try {
      // Opus gets 6 here but 8 in AudioFormatSwitchMap, and Flac, Pcm16bits and Wav keep 0, so
      // each switch must use the labels from its own table.
      encoderMap[AudioEncoder.Opus.ordinal()] = 6;
    } catch (NoSuchFieldError e1) {}
    $SwitchMap$app$audio$model$AudioEncoder = encoderMap;
  }
}
