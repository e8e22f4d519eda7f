/*
 * Holds the state shared by Data Matrix encoders while encoding one message: the input as
 * ISO-8859-1 chars, a read position, the codewords written so far and the symbol chosen to hold
 * them. Encoders read with currentChar() and hasMoreCharacters(), append with writeChar(), and
 * record a requested mode switch in newEncodation.
 */
package encoding;

import java.nio.charset.StandardCharsets;

import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

public final class EncoderContext {

  public final StringBuilder codewords;

  /**
   * -1, set in the constructor, means no switch to another encodation has been requested yet.
   */
  public int newEncodation;

  public final String msg;
  public SymbolShapeHint symbolShape;
  public int skipAtEnd;
  public int position;

  public SymbolInfo symbolInfo;

  /**
   * Takes the message to encode, which may only hold ISO-8859-1 characters.
   *
   */
  public EncoderContext(String msg) {
    // From this point on Strings are not Unicode anymore!
    byte[] msgBinary = msg.getBytes(StandardCharsets.ISO_8859_1);
    StringBuilder sb = new StringBuilder(msgBinary.length);
    // Each byte becomes a char from 0 to 255, so 'é' (U+00E9) is stored as char 233.
    for (int i = 0, c = msgBinary.length; i < c; i++) {
      char ch = (char) (msgBinary[i] & 0xff);
      // getBytes replaces a character that ISO-8859-1 cannot map with '?', so a '?' byte where the
      // input held something else, such as '€', marks an unmappable character and is rejected.
      if (ch == '?' && msg.charAt(i) != '?') {
        throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
      }
      sb.append(ch); // Does not convert to String but to char
    }
    this.msg = sb.toString();
    this.symbolShape = SymbolShapeHint.FORCE_NONE;
    this.codewords = new StringBuilder(msg.length());
    this.newEncodation = -1;
  }

  public final void writeChar(char c) {
    codewords.append(c);
  }

  public final char currentChar() {
    return msg.charAt(position);
  }


  public final boolean hasMoreCharacters() {
    // skipAtEnd excludes trailing characters: with a length of 10 and skipAtEnd of 2, only
    // positions 0 to 7 are read.
    return position < msg.length() - skipAtEnd;
  }

  public final void updateSymbolInfo(int len) {
    // The lookup runs only when no symbol is chosen yet or the codewords outgrow its capacity, so
    // the chosen symbol never shrinks.
    if (symbolInfo == null || len > symbolInfo.getDataCapacity()) {

      symbolInfo = SymbolInfo.lookup(len, symbolShape);
    }
  }
}
