package media.recorder;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import app.audio.model.AudioCapture;
import app.audio.model.AudioConfig;
import app.audio.model.RecorderCommand;
import app.audio.model.RecordingListener;
import app.encode.EncoderFactory;
import app.encode.OutputSink;
import kotlin.jvm.functions.Function1;

/**
 * State of one recording, shared between its recording thread and the callers that pause it. The
 * recorder is also the encoder's listener, so encoder output and failures reach the recording's
 * listener through it; raw output is also kept as its chunks.
 */
public final class AudioRecorder implements RecorderListener, RecordingSession {
  private final AudioConfig config;
  private volatile RecordingListener listener;
  private final AtomicBoolean active = new AtomicBoolean(false);
  private final AtomicBoolean paused = new AtomicBoolean(false);
  private final Semaphore resumeSignal = new Semaphore(0);
  private volatile AudioCapture capture;
  private volatile OutputSink encoder;
  private final ArrayList<byte[]> chunks = new ArrayList<>();
  private Function1 completionCallback;
  private boolean finished;

  public AudioRecorder(AudioConfig config, RecordingListener listener) {
    this.config = config;
    this.listener = listener;
  }

  public AudioConfig getConfig() {
    return config;
  }

  public RecordingListener getListener() {
    return listener;
  }

  @Override
  public void setListener(RecordingListener listener) {
    this.listener = listener;
  }

  public AtomicBoolean getPaused() {
    return paused;
  }

  public Semaphore getResumeSignal() {
    return resumeSignal;
  }

  public AudioCapture getCapture() {
    return capture;
  }

  public void setCapture(AudioCapture capture) {
    this.capture = capture;
  }

  public OutputSink getEncoder() {
    return encoder;
  }

  public void setEncoder(OutputSink encoder) {
    this.encoder = encoder;
  }

  public EncoderFactory createEncoderFactory() {
    return new EncoderFactory();
  }

  public boolean isActive() {
    return active.get();
  }

  @Override
  public boolean isRecording() {
    return active.get();
  }

  @Override
  public boolean isPaused() {
    return paused.get();
  }

  @Override
  public synchronized ArrayList getChunks() {
    return new ArrayList<>(chunks);
  }

  /** Ends the recording and drops what it kept; its owner removes the file. */
  @Override
  public void cancel() {
    synchronized (this) {
      chunks.clear();
    }
    stop();
  }

  /** Ends the recording; no completion is called any more. */
  @Override
  public void dispose() {
    synchronized (this) {
      completionCallback = null;
    }
    stop();
  }

  /** Called with this session once the recording thread has released the capture and the encoder. */
  @Override
  public synchronized void setCompletionCallback(Function1 onComplete) {
    if (finished) {
      onComplete.invoke(this);
    } else {
      completionCallback = onComplete;
    }
  }

  /** The recording thread sends PAUSE and waits until resumed. */
  public void pause() {
    paused.set(true);
  }

  public void resume() {
    if (paused.compareAndSet(true, false)) {
      resumeSignal.release();
      listener.getStateHandler().send(RecorderCommand.RECORD);
    }
  }

  /** Ends the recording loop, waking it when paused; the thread then releases the capture and encoder. */
  public void stop() {
    active.set(false);
    if (paused.compareAndSet(true, false)) {
      resumeSignal.release();
    }
  }

  public void onRecordingStarted() {
    active.set(true);
    listener.getStateHandler().send(RecorderCommand.RECORD);
  }

  /**
   * Stops the capture first, so no more input arrives, then waits for the encoder to write what it
   * still holds.
   */
  public void release() {
    active.set(false);
    AudioCapture capture = this.capture;
    OutputSink encoder = this.encoder;
    this.capture = null;
    this.encoder = null;
    try {
      if (capture != null) {
        capture.release();
      }
      if (encoder != null) {
        encoder.awaitDrain();
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } finally {
      listener.getStateHandler().send(RecorderCommand.STOP);
      complete();
    }
  }

  private synchronized void complete() {
    finished = true;
    if (completionCallback != null) {
      completionCallback.invoke(this);
    }
  }

  @Override
  public void onError(Exception e) {
    // The encoder has stopped, so the recording loop ends too.
    active.set(false);
    listener.onError(e);
  }

  @Override
  public void onData(byte[] data) {
    synchronized (this) {
      chunks.add(data);
    }
    listener.onData(data);
  }
}
