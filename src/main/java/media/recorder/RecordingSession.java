/*
 * Declares the operations a recording session offers: pause and resume, cancel and dispose, state
 * queries, access to recorded chunks, a listener and a completion callback.
 */
package media.recorder;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import app.audio.model.RecordingListener;

public interface RecordingSession {

  void pause();

  void resume();

  void setListener(RecordingListener listener);

  boolean isRecording();

  ArrayList getChunks();

  boolean isPaused();

  void cancel();

  void dispose();

  void setCompletionCallback(Function1 onComplete);
}
