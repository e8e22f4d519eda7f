/*
 * Encodes characters into Data Matrix Text or X12 values, with mode picking between them. encode()
 * reads from the shared EncoderContext, turns each character into values with encodeChar(), and
 * hands complete triplets to SymbolEncoder.writeNextTriplet. In X12 it may stop early for ASCII,
 * then calls handleEnd() to close the run.
 */
package encoding;

import encodingutil.TimeUtils;

import encoders.SymbolEncoder;

/**
 * Encodes text values, or X12 values when {@code mode} is 1.
 *
 */
public final class TextModeEncoder extends SymbolEncoder {

  // 0 selects text encodation, any other value X12 encodation
  public final int mode;

  public TextModeEncoder(int mode) {
    this.mode = mode;
  }

  @Override
  public void encode(EncoderContext context) {
    switch (mode) {
      case 1: {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
          char c = context.currentChar();
          // The position advances before encoding, so a break leaves it just past the last
          // character consumed.
          context.position++;
          encodeChar(buffer, c);
          // X12 gives one value per character, so a triplet is ready after every third character.
          if (buffer.length() % 3 != 0) {
            continue;
          }
          SymbolEncoder.writeNextTriplet(context, buffer);
          int position = context.position;
          // leave X12 (3) for ASCII (0) once the look-ahead prefers another mode
          if (TimeUtils.lookAheadTest(context.msg, position, 3) != 3) {
            context.newEncodation = 0;
            break;
          }
        }
        // Also reached when the message runs out, with 0 to 2 values still in the buffer.
        handleEnd(context, buffer);
        return;
      }
      default:
        super.encode(context);
        return;
    }
  }

  /**
   * Returns how many values were appended, which for Text ranges from 1 to 4 through the
   * upper-shift path.
   */
  @Override
  public final int encodeChar(StringBuilder sb, char c) {
    switch (mode) {
      case 0: {
      if (c == ' ') {
        sb.append((char) 3);
        return 1;
      }
      if (c >= '0' && c <= '9') {
        // '7' (55) becomes 55 - 48 + 4 = 11, so digits take values 4 to 13.
        sb.append((char) (c - 48 + 4));
        return 1;
      }
      if (c >= 'a' && c <= 'z') {
        sb.append((char) (c - 97 + 14));
        return 1;
      }
      // Control characters keep their own code after Shift 1, so tab (9) becomes 0 then 9.
      if (c < ' ') {
        sb.append((char) 0); //Shift 1 Set
        sb.append(c);
        return 2;
      }
      if (c <= '/') {
        sb.append((char) 1); //Shift 2 Set
        sb.append((char) (c - 33));
        return 2;
      }
      // Digits were handled above, so this covers ':' to '@', values 15 to 21.
      if (c <= '@') {
        sb.append((char) 1); //Shift 2 Set
        sb.append((char) (c - 58 + 15));
        return 2;
      }
      if (c >= '[' && c <= '_') {
        sb.append((char) 1); //Shift 2 Set
        sb.append((char) (c - 91 + 22));
        return 2;
      }
      if (c == '`') {
        sb.append((char) 2); //Shift 3 Set
        sb.append((char) (c - 96)); // '`' - 96 == 0
        return 2;
      }
      // 'A' becomes Shift 3 then 1, and 'Z' Shift 3 then 26.
      if (c <= 'Z') {
        sb.append((char) 2); //Shift 3 Set
        sb.append((char) (c - 65 + 1));
        return 2;
      }
      // Lowercase and '[' to '`' were handled above, so this covers '{' to 127, values 27 to 31.
      if (c <= 127) {
        sb.append((char) 2); //Shift 3 Set
        sb.append((char) (c - 123 + 27));
        return 2;
      }
      // 'é' (233) writes Shift 2 and Upper Shift, then encodes 233 - 128 = 105 ('i') as 22,
      // returning 3.
      sb.append("\1\u001e"); /*Shift 2, Upper Shift*/
      int len = 2;
      len += encodeChar(sb, (char) (c - 128));
      return len;
      }
      default:
        // X12 maps CR, '*', '>' and space to 0 to 3, digits to 4 to 13 and 'A' to 'Z' to 14 to 39;
        // any other character is rejected.
        if (c == '\r') {
          sb.append((char) 0);
        } else if (c == ' ') {
          sb.append((char) 3);
        } else if (c == '*') {
          sb.append((char) 1);
        } else if (c == '>') {
          sb.append((char) 2);
        } else if (c >= '0' && c <= '9') {
          sb.append((char) (c - 48 + 4));
        } else if (c >= 'A' && c <= 'Z') {
          sb.append((char) (c - 65 + 14));
        } else {
          TimeUtils.illegalCharacter(c);
          throw null;
        }
        return 1;
    }
  }

  @Override
  public final int getEncodingMode() {
    switch (mode) {
      case 0:
        return 2;
      default:
        return 3;
    }
  }

  @Override
  public void handleEnd(EncoderContext context, StringBuilder buffer) {
    switch (mode) {
      case 1: {
      StringBuilder codewords = context.codewords;
      context.updateSymbolInfo(codewords.length());
      int available = context.symbolInfo.getDataCapacity() - codewords.length();
      int count = buffer.length();
      // Buffered values were never written, and X12 has one value per character, so rewinding by
      // their count leaves those characters for the next encoder.
      context.position -= count;
      String msg = context.msg;
      // The unlatch is left out only when the characters remaining equal the free codewords and
      // both are at most 1; for example, 1 character and 1 free codeword write no 254.
      if (msg.length() - context.skipAtEnd - context.position > 1
          || available > 1
          || msg.length() - context.skipAtEnd - context.position != available) {
        // unlatch from X12
        context.writeChar((char) 254);
      }
      // A switch already requested by the look-ahead is kept; otherwise encoding returns to ASCII.
      if (context.newEncodation < 0) {
        context.newEncodation = 0;
      }
      return;
      }
      default:
        super.handleEnd(context, buffer);
        return;
    }
  }
}
