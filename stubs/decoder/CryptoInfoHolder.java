// Stand-in for media3's CryptoInfo: holds the framework CryptoInfo of an encrypted sample.
package decoder;

import android.media.MediaCodec;

public class CryptoInfoHolder {

  public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
}
