// Stand-in for media3's MediaCodecBufferEnqueuer: queues input buffers to a MediaCodec.
package codec;

import android.os.Bundle;
import decoder.CryptoInfoHolder;

public interface BufferEnqueuer {

  void start();

  void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

  void queueSecureInputBuffer(int index, CryptoInfoHolder info, long presentationTimeUs, int flags);

  void setParameters(Bundle parameters);

  void flush();

  void shutdown();
}
