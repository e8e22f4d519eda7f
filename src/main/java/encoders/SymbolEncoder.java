/*
 * Packs characters into C40 values and writes them to the shared EncoderContext as codeword pairs,
 * one pair per three values. encode reads one character at a time and appends its values to a
 * buffer. After each character it resizes the symbol for the codewords that the finished triplets
 * would take. At a triplet boundary it asks the look-ahead for a cheaper mode and stops if it
 * finds one; at the end of the message it gives characters back so the remainder fits. handleEnd
 * then writes the full triplets, decides whether to unlatch and hands control back to ASCII.
 */
package encoders;

import encoding.DataEncoder;
import encoding.EncoderContext;
import encodingutil.TimeUtils;

/**
 * Encodes C40 values, three to a pair of codewords; text and X12 encodation build on it.
 */
public class SymbolEncoder implements DataEncoder {

  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    while (context.hasMoreCharacters()) {
      char c = context.currentChar();
      context.position++;
      int lastCharSize = encodeChar(buffer, c);
      // Only full triplets count, at two codewords each: seven values give four codewords, and the
      // seventh value waits.
      int unwritten = (buffer.length() / 3) * 2;
      int curCodewordCount = context.codewords.length() + unwritten;
      context.updateSymbolInfo(curCodewordCount);
      int available = context.symbolInfo.getDataCapacity() - curCodewordCount;
      if (!context.hasMoreCharacters()) {
        // A last triplet holding a single value is avoided by giving characters back
        StringBuilder removed = new StringBuilder();
        if ((buffer.length() % 3) == 2 && available != 2) {
          lastCharSize = backtrackOneCharacter(context, buffer, removed, lastCharSize);
        }
        // A single leftover value is given back unless exactly one codeword is free and the last
        // character took three values or fewer; given-back characters are then encoded in ASCII.
        while ((buffer.length() % 3) == 1 && (lastCharSize > 3 || available != 1)) {
          lastCharSize = backtrackOneCharacter(context, buffer, removed, lastCharSize);
        }
        break;
      }
      int count = buffer.length();
      if ((count % 3) == 0) {
        // Checked only at a triplet boundary, so switching modes leaves no partial triplet in the
        // buffer.
        int newMode = TimeUtils.lookAheadTest(context.msg, context.position, getEncodingMode());
        if (newMode != getEncodingMode()) {
          // ASCII encodation latches to the new mode
          context.newEncodation = 0;
          break;
        }
      }
    }
    handleEnd(context, buffer);
  }

  private int backtrackOneCharacter(EncoderContext context, StringBuilder buffer, StringBuilder removed,
      int lastCharSize) {
    int count = buffer.length();
    buffer.delete(count - lastCharSize, count);
    context.position--;
    char c = context.currentChar();
    lastCharSize = encodeChar(removed, c);
    // The symbol may shrink again
    context.symbolInfo = null;
    return lastCharSize;
  }

  public static void writeNextTriplet(EncoderContext context, StringBuilder buffer) {
    // Values 14, 15 and 16 ('A', 'B', 'C') give 22400 + 600 + 16 + 1 = 23017, written as 89 and
    // 233.
    int v = (1600 * buffer.charAt(0)) + (40 * buffer.charAt(1)) + buffer.charAt(2) + 1;
    context.writeChar((char) (v / 256));
    context.writeChar((char) (v % 256));
    buffer.delete(0, 3);
  }

  public void handleEnd(EncoderContext context, StringBuilder buffer) {
    int unwritten = (buffer.length() / 3) * 2;
    int rest = buffer.length() % 3;
    int curCodewordCount = context.codewords.length() + unwritten;
    context.updateSymbolInfo(curCodewordCount);
    int available = context.symbolInfo.getDataCapacity() - curCodewordCount;

    if (rest == 2) {
      buffer.append('\0'); // Shift 1
      while (buffer.length() >= 3) {
        writeNextTriplet(context, buffer);
      }
      if (context.hasMoreCharacters()) {
        // 254 unlatches to ASCII only when characters remain; at the end of the data none is
        // written.
        context.writeChar((char) 254);
      }
    } else if (available == 1 && rest == 1) {
      while (buffer.length() >= 3) {
        writeNextTriplet(context, buffer);
      }
      if (context.hasMoreCharacters()) {
        context.writeChar((char) 254);
      }
      // The last character goes to ASCII, without an unlatch at the end
      context.position--;
    } else if (rest == 0) {
      while (buffer.length() >= 3) {
        writeNextTriplet(context, buffer);
      }
      // With no characters left, the unlatch is written only if the symbol still has room for it.
      if (available > 0 || context.hasMoreCharacters()) {
        context.writeChar((char) 254);
      }
    } else {
      throw new IllegalStateException("Unexpected case. Please report!");
    }
    // The next encodation is ASCII in every case that does not throw.
    context.newEncodation = 0;
  }

  /**
   * Appends the C40 values of c and returns how many were appended.
   */
  public int encodeChar(StringBuilder sb, char c) {
    if (c == ' ') {
      sb.append((char) 3);
      return 1;
    }
    if (c >= '0' && c <= '9') {
      // '5' gives 9; digits take 4 to 13 and capitals start at 14, so 'A' gives 14.
      sb.append((char) (c - 48 + 4));
      return 1;
    }
    if (c >= 'A' && c <= 'Z') {
      sb.append((char) (c - 65 + 14));
      return 1;
    }
    if (c < ' ') {
      sb.append((char) 0); // Shift 1 Set
      sb.append(c);
      return 2;
    }
    if (c <= '/') {
      sb.append((char) 1); // Shift 2 Set
      sb.append((char) (c - 33));
      return 2;
    }
    if (c <= '@') {
      sb.append((char) 1); // Shift 2 Set
      sb.append((char) (c - 58 + 15));
      return 2;
    }
    if (c <= '_') {
      sb.append((char) 1); // Shift 2 Set
      sb.append((char) (c - 91 + 22));
      return 2;
    }
    if (c <= 127) {
      sb.append((char) 2); // Shift 3 Set
      sb.append((char) (c - 96));
      return 2;
    }
    // Characters above 127 take an upper shift and then the values of c minus 128, so 200 gives
    // three values: 1, 30 and 21 for 'H'.
    sb.append("\1\u001e"); // Shift 2, Upper Shift
    int len = 2;
    len += encodeChar(sb, (char) (c - 128));
    return len;
  }

  public int getEncodingMode() {
    // 1 is C40 in the look-ahead's mode numbering.
    return 1;
  }
}
