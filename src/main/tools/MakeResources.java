/*
 * Generates the game's binary resources into src/main/resources from tables held in this class.
 * main packs thirty flat-colour PNGs back to back into one "img" file. Each one is padded to its
 * entry in SIZES, so that it begins at its entry in OFFSETS, the offsets GameCanvas.loadImage
 * reads. main then writes one more flat PNG, the font sheet and glyph table through makeFont, and
 * one 72-byte map per level. flat draws an image, png encodes it, padded grows the encoding to an
 * exact length, and write stores each file under OUT.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;

/**
 * Makes the game's resources in src/main/resources: blank single-colour placeholder art, the
 * bitmap font from a free font on the machine, and the level maps.
 * Run from the project root: java src/main/tools/MakeResources.java
 */
public class MakeResources {

    /**
     * The path is relative, so it resolves against the working directory, and Files.write does not
     * create it if it is absent.
     */
    static final File OUT = new File("src/main/resources");

    // Offsets and sizes of the "/img" table in GameCanvas.loadImage.
    static final int[] OFFSETS = {0, 130, 260, 662, 1067, 1344, 2232, 2936, 3319, 3984, 4105, 4274, 4611, 5172, 5465,
            5838, 6091, 10836, 11100, 12088, 12720, 13093, 13408, 13565, 13970, 14134, 14382, 14811, 15307, 15607};
    /**
     * main needs OFFSETS[k + 1] to equal OFFSETS[k] + SIZES[k], for example 130 + 130 = 260 and
     * 260 + 402 = 662, and it throws as soon as an image would start anywhere else.
     */
    static final int[] SIZES = {130, 130, 402, 405, 277, 888, 704, 383, 665, 121, 169, 337, 561, 293,
            373, 253, 4745, 264, 988, 632, 373, 315, 157, 405, 164, 248, 429, 496, 300, 206};

    // Width, height and colour of each packed image; 4, 15 and 24 are not used by the game.
    static final int[][] IMAGES = {
            {7, 5, 0xFFFFFF}, {7, 5, 0xFFFFFF}, {20, 10, 0xFFFF00}, {33, 24, 0xC08040}, {1, 1, 0x000000},
            {176, 24, 0xE03030}, {152, 8, 0x902020}, {65, 13, 0xFFD700}, {60, 18, 0xFF00FF}, {16, 8, 0x808080},
            {51, 14, 0xFFFFC0}, {35, 28, 0x00C000}, {128, 12, 0x00FFFF}, {33, 8, 0xFF8000}, {18, 36, 0x80C0FF},
            {1, 1, 0x000000}, {128, 128, 0xC0C0E0}, {15, 16, 0xFF80C0}, {128, 128, 0x203060}, {45, 16, 0x8040C0},
            {50, 25, 0x40A0FF}, {43, 21, 0x006000}, {16, 8, 0xE03030}, {15, 21, 0x808000}, {1, 1, 0x000000},
            {44, 10, 0x008080}, {40, 10, 0x80FF00}, {56, 13, 0x60D0FF}, {34, 13, 0xA000A0}, {16, 16, 0xFF4020}};

    // GameMenu's iGlyphList: A-Z, a-z, 0-9, then the symbols.
    static final String GLYPHS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,./?:;'-=_+()\\@%$\u00a9!&#*";

    // Levels 1 to 12 and 15: nine rows of eight brick kinds, 0 for empty.
    static final int[][][] LEVELS = {
            {{1, 1, 1, 1, 1, 1, 1, 1}, {1, 16, 1, 15, 15, 1, 16, 1}, {1, 1, 1, 1, 1, 1, 1, 1}},
            {{2, 2, 2, 2, 2, 2, 2, 2}, {1, 23, 1, 1, 1, 1, 23, 1}, {1, 1, 1, 16, 16, 1, 1, 1}},
            {{3, 3, 3, 3, 3, 3, 3, 3}, {1, 16, 1, 16, 16, 1, 16, 1}, {2, 2, 2, 2, 2, 2, 2, 2}},
            {{4, 4, 4, 4, 4, 4, 4, 4}, {1, 18, 1, 1, 1, 1, 18, 1}, {1, 1, 5, 1, 1, 5, 1, 1}},
            {{1, 1, 6, 1, 1, 6, 1, 1}, {1, 18, 1, 16, 1, 1, 18, 1}, {}, {0, 0, 0, 24}},
            {{2, 2, 2, 2, 2, 2, 2, 2}, {1, 23, 1, 6, 1, 1, 23, 1}, {8, 1, 1, 1, 1, 1, 1, 8}},
            {{1, 1, 1, 1, 1, 1, 1, 1}, {20, 1, 7, 1, 1, 21, 1, 15}, {1, 18, 1, 16, 1, 1, 1, 1}},
            {{2, 2, 2, 2, 2, 2, 2, 2}, {1, 21, 1, 16, 16, 1, 21, 1}, {1, 1, 22, 1, 1, 22, 1, 1}},
            {{9, 1, 1, 1, 1, 1, 1, 9}, {1, 20, 1, 15, 15, 1, 20, 1}, {3, 3, 3, 3, 3, 3, 3, 3}},
            {{1, 18, 1, 21, 20, 1, 18, 1}, {2, 2, 2, 2, 2, 2, 2, 2}, {}, {0, 0, 0, 0, 24}},
            {{4, 4, 4, 4, 4, 4, 4, 4}, {15, 1, 15, 1, 1, 15, 1, 15}, {1, 6, 1, 1, 1, 1, 5, 1}},
            {{9, 9, 9, 9, 9, 9, 9, 9}, {1, 19, 1, 1, 1, 1, 19, 1}, {2, 2, 16, 2, 2, 16, 2, 2}},
            {{15, 19, 1, 18, 20, 1, 21, 15}, {3, 3, 3, 3, 3, 3, 3, 3}, {}, {0, 0, 24}}};
    /**
     * LEVEL_NAMES[n] is the file name for LEVELS[n], so both arrays must keep the same order and
     * length; LEVELS[12] is written as "Level15".
     */
    static final String[] LEVEL_NAMES = {"Level1", "Level2", "Level3", "Level4", "Level5", "Level6", "Level7",
            "Level8", "Level9", "Level10", "Level11", "Level12", "Level15"};

    public static void main(String[] args) throws IOException {
        ByteArrayOutputStream img = new ByteArrayOutputStream();
        for (int k = 0; k < IMAGES.length; k++) {
            // The running size of img is where image k will begin, so a mismatch means an earlier
            // size is off and loadImage would read the wrong bytes; generation stops instead of
            // writing that pack.
            if (img.size() != OFFSETS[k]) {
                throw new IllegalStateException("image " + k + " would start at " + img.size());
            }
            img.write(padded(flat(IMAGES[k][0], IMAGES[k][1], IMAGES[k][2]), SIZES[k]));
        }
        write("img", img.toByteArray());
        // It has the same width, height and colour as image 3, but it is written as its own file
        // without padding.
        write("Ballista_flip.png", png(flat(33, 24, 0xC08040)));
        makeFont();
        for (int n = 0; n < LEVELS.length; n++) {
            // Nine rows of eight cells make 72 bytes. Rows and cells the table does not list stay
            // 0, so {} or a short list leaves empty cells.
            byte[] map = new byte[72];
            for (int row = 0; row < LEVELS[n].length; row++) {
                for (int col = 0; col < LEVELS[n][row].length; col++) {
                    // Cell (row, col) goes to index row * 8 + col, so level 5's {0, 0, 0, 24} in
                    // row 3 puts kind 24 at 3 * 8 + 3 = 27.
                    map[row * 8 + col] = (byte) LEVELS[n][row][col];
                }
            }
            write(LEVEL_NAMES[n], map);
        }
    }

    /** Renders the glyphs white on transparent in one row and writes the x, y, width, height table. */
    static void makeFont() throws IOException {
        Font font = new Font("DejaVu Sans", Font.PLAIN, 8);
        // The 1x1 image is only there to obtain a Graphics that can measure the font.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
        // Every glyph cell gets the full line height, ascent plus descent, whatever the character.
        int height = metrics.getAscent() + metrics.getDescent();
        int width = 0;
        for (int i = 0; i < GLYPHS.length(); i++) {
            width += metrics.charWidth(GLYPHS.charAt(i));
        }
        // A new TYPE_INT_ARGB image starts with every pixel transparent, so only the drawn glyphs
        // show.
        BufferedImage sheet = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        // With anti-aliasing off, each pixel is either drawn pure white or left transparent, and
        // there are no grey edge pixels.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(font);
        g.setColor(Color.WHITE);
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(table);
        // The header is two big-endian shorts, the glyph count and then 4, followed by four shorts
        // per glyph.
        out.writeShort(GLYPHS.length());
        out.writeShort(4);
        int x = 0;
        for (int i = 0; i < GLYPHS.length(); i++) {
            char ch = GLYPHS.charAt(i);
            // Drawing at y = ascent sets the baseline there, so the tops of the glyphs meet row 0
            // of the sheet.
            g.drawString(String.valueOf(ch), x, metrics.getAscent());
            // Glyphs sit side by side in one row, so with widths 5 and 4 the first two entries
            // start at x 0 and 5. The final x equals the sheet width summed earlier.
            out.writeShort(x);
            out.writeShort(0);
            out.writeShort(metrics.charWidth(ch));
            out.writeShort(height);
            x += metrics.charWidth(ch);
        }
        ImageIO.write(sheet, "png", new File(OUT, "menufont5copywhite.png"));
        write("menu-font5copy.cpl", table.toByteArray());
    }

    static BufferedImage flat(int width, int height, int rgb) {
        // TYPE_INT_RGB has no alpha channel, so the whole rectangle is opaque.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        return image;
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Adds a tEXt chunk before IEND so that the file is exactly size bytes. */
    static byte[] padded(BufferedImage image, int size) throws IOException {
        byte[] png = png(image);
        // A chunk costs 12 bytes beyond its data (4 for length, 4 for type, 4 for CRC), so this is
        // the data length that makes the result exactly size bytes. For example, a 70-byte PNG
        // padded to 130 gets 48 data bytes.
        int text = size - png.length - 12;
        // The data must at least hold the one-byte keyword "c" and its zero separator.
        if (text < 2) {
            throw new IllegalStateException("a " + png.length + " byte PNG does not fit in " + size);
        }
        byte[] data = new byte[text];
        data[0] = 'c';
        data[1] = 0;
        for (int i = 2; i < text; i++) {
            data[i] = ' ';
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last 12 bytes of an encoded PNG are the IEND chunk, which has no data. Everything
        // before it is copied, then the new chunk is added, then IEND is added again so that it
        // stays last.
        out.write(png, 0, png.length - 12);
        DataOutputStream chunk = new DataOutputStream(out);
        // The length field counts only the data, not the type or the CRC.
        chunk.writeInt(text);
        byte[] typed = new byte[4 + text];
        System.arraycopy("tEXt".getBytes(StandardCharsets.US_ASCII), 0, typed, 0, 4);
        System.arraycopy(data, 0, typed, 4, text);
        chunk.write(typed);
        // The PNG CRC covers the type and data but not the length, which is why the two are joined
        // in typed.
        CRC32 crc = new CRC32();
        crc.update(typed);
        // The cast keeps the low 32 bits of CRC32's long value, and writeInt stores them
        // big-endian as PNG requires.
        chunk.writeInt((int) crc.getValue());
        out.write(png, png.length - 12, 12);
        return out.toByteArray();
    }

    static void write(String name, byte[] bytes) throws IOException {
        Files.write(new File(OUT, name).toPath(), bytes);
    }
}
