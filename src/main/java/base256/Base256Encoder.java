package base256;

import encoding.DataEncoder;
import encoding.EncoderContext;
import encodingutil.TimeUtils;

/**
 * Base 256 encodation: a length field, then the bytes, each codeword randomized by its position.
 */
public final class Base256Encoder implements DataEncoder {

  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    buffer.append('\0'); // length field, set below
    while (context.hasMoreCharacters()) {
      char c = context.currentChar();
      buffer.append(c);
      context.position++;
      if (TimeUtils.lookAheadTest(context.msg, context.position, 5) != 5) {
        // ASCII encodation latches to the new mode
        context.newEncodation = 0;
        break;
      }
    }
    int dataCount = buffer.length() - 1;
    int currentSize = context.codewords.length() + dataCount + 1;
    context.updateSymbolInfo(currentSize);
    boolean mustPad = (context.symbolInfo.getDataCapacity() - currentSize) > 0;
    // A field that runs to the end of the symbol keeps length 0
    if (context.hasMoreCharacters() || mustPad) {
      if (dataCount <= 249) {
        buffer.setCharAt(0, (char) dataCount);
      } else if (dataCount <= 1555) {
        buffer.setCharAt(0, (char) ((dataCount / 250) + 249));
        buffer.insert(1, (char) (dataCount % 250));
      } else {
        throw new IllegalStateException("Message length not in valid ranges: " + dataCount);
      }
    }
    for (int i = 0, c = buffer.length(); i < c; i++) {
      context.writeChar(randomize255State(buffer.charAt(i), context.codewords.length() + 1));
    }
  }

  private static char randomize255State(char ch, int codewordPosition) {
    int pseudoRandom = ((149 * codewordPosition) % 255) + 1;
    int tempVariable = ch + pseudoRandom;
    if (tempVariable <= 255) {
      return (char) tempVariable;
    }
    return (char) (tempVariable - 256);
  }
}
