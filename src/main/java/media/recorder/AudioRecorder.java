package media.recorder;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import app.audio.model.AudioCapture;
import app.audio.model.AudioConfig;
import app.audio.model.RecorderCommand;
import app.audio.model.RecordingListener;
import app.encode.EncoderFactory;
import app.encode.OutputSink;

/**
 * State of one recording, shared between its recording thread and the callers that pause it. The
 * recorder is also the encoder's listener, so encoder output and failures reach the recording's
 * listener through it.
 */
public final class AudioRecorder implements RecorderListener {
  private final AudioConfig config;
  private final RecordingListener listener;
  private final AtomicBoolean active = new AtomicBoolean(false);
  private final AtomicBoolean paused = new AtomicBoolean(false);
  private final Semaphore resumeSignal = new Semaphore(0);
  private volatile AudioCapture capture;
  private volatile OutputSink encoder;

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
    listener.onData(data);
  }
}
