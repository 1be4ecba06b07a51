/*
 * Draws text from a bitmap font sheet by clipping to one glyph cell at a time. The constructor
 * finds where the runs 'A'-'Z', 'a'-'z' and '0'-'9' start in charMap. charIndex then maps those
 * characters by arithmetic and finds any other character by a linear search that begins at
 * symbolStart. drawString measures the text with charIndex first, shifts the start point for the
 * anchor flags, then draws each glyph.
 */
package app.font;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private Image sheet;
    private byte[] charMap;
    private byte[] glyphWidths;
    private byte[] glyphHeights;
    /**
     * A value of -1 marks an absent run; the slots hold uppercase, lowercase, digits, then the
     * index where the symbol search starts.
     */
    private byte[] rangeStarts = new byte[]{-1, -1, -1, -1};
    private byte lineHeight;
    private byte charSpacing;
    private int[] glyphOffsetX;
    private int[] glyphOffsetY;
    private int clipWidth;
    private int clipHeight;

    public BitmapFont(String imagePath, byte baseline, byte extraSpacing, byte[] charMap,
                      byte[] glyphWidths, byte[] glyphHeights, int[] glyphOffsetX, int[] glyphOffsetY,
                      byte symbolStart, byte charSpacing, int clipWidth, int clipHeight) {

        this.charMap = charMap;
        this.lineHeight = baseline;
        this.glyphWidths = glyphWidths;
        this.glyphHeights = glyphHeights;
        this.glyphOffsetX = glyphOffsetX;
        this.glyphOffsetY = glyphOffsetY;
        this.charSpacing = charSpacing;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        
        this.rangeStarts[3] = symbolStart;

        // Each run is taken to be contiguous, so after finding 'A' the loop skips 25 entries and
        // the increment moves past the last letter.
        for (byte i = 0; i < charMap.length; i++) {
            if (charMap[i] == 65) {
                this.rangeStarts[0] = i;
                i += 25;
            } else if (charMap[i] == 97) {
                this.rangeStarts[1] = i;
                i += 25;
            } else if (charMap[i] == 48) {
                this.rangeStarts[2] = i;
                i += 9;
            }
        }

        try {
            this.sheet = Image.createImage(imagePath);
        } catch (Exception e) {
            System.out.println("Can't create font image");
        }
    }

    public final void drawString(Graphics g, String text, int x, int y, int flags, boolean clearBg) {
        int textWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int charIndex = this.charIndex(ch);
            // Characters without a glyph count as 4 pixels, as in the drawing loop. With widths 5
            // and 4 and spacing 1, "Ab" measures 11, so centred at x 64 it starts at 59.
            textWidth += charIndex == -1 ? 4 : this.glyphWidths[charIndex] + this.charSpacing;
        }

        // The flags follow the Graphics anchors: 1 centres and 8 right-aligns horizontally, and 2
        // centres and 32 bottom-aligns on lineHeight. Otherwise x and y are the top left.
        if ((flags & 1) == 1) {
            x -= textWidth / 2;
        } else if ((flags & 8) == 8) {
            x -= textWidth;
        }

        if ((flags & 2) == 2) {
            y -= this.lineHeight / 2;
        } else if ((flags & 0x20) == 32) {
            y -= this.lineHeight;
        }

        int cursorX = x;
        for (int i = 0; i < text.length(); i++) {
            int charIndex = this.charIndex(text.charAt(i));
            if (charIndex != -1) {
                // The clip is reset to the full area before narrowing to this glyph's cell. The
                // sheet is shifted by the glyph's offsets so only that glyph lands at the cursor.
                g.setClip(0, 0, this.clipWidth, this.clipHeight);
                g.clipRect(cursorX, y, this.glyphWidths[charIndex], this.glyphHeights[charIndex]);
                g.drawImage(this.sheet, cursorX - this.glyphOffsetX[charIndex], y - this.glyphOffsetY[charIndex], 20);
                cursorX += this.glyphWidths[charIndex] + this.charSpacing;
            } else {
                cursorX += 4;
            }
        }
        g.setClip(0, 0, this.clipWidth, this.clipHeight);
    }

    private int charIndex(char ch) {
        if (ch >= 'A' && ch <= 'Z' && this.rangeStarts[0] != -1) {
            return this.rangeStarts[0] + ch - 'A';
        }
        if (ch >= 'a' && ch <= 'z' && this.rangeStarts[1] != -1) {
            return this.rangeStarts[1] + ch - 'a';
        }
        if (ch >= '0' && ch <= '9' && this.rangeStarts[2] != -1) {
            return this.rangeStarts[2] + ch - '0';
        }
        if (this.rangeStarts[3] >= 0 && this.rangeStarts[3] < this.charMap.length) {
            int index;
            // Compares each charMap byte with the character cut to a byte; reaching the end means
            // the character has no glyph.
            for (index = this.rangeStarts[3]; index < this.charMap.length && this.charMap[index] != (byte)ch; index++) {
            }
            if (index >= this.charMap.length) {
                index = -1;
            }
            return index;
        }
        return -1;
    }
}
