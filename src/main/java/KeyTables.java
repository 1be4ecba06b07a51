/*
 * Shares small system fonts and the multi-tap character cycles as interface constants, so each
 * implementing class uses them without a prefix.
 */
import javax.microedition.lcdui.Font;

public interface KeyTables {

    // Fonts
    public static final Font fontPlain = Font.getFont(0, 0, 8);
    /**
     * Face 0 and size 8 are the system face and the small size; style 1 makes the font bold.
     */
    public static final Font fontBold = Font.getFont(0, 1, 8);

    // Character sets for multi-tap text input
    char[] keyZero = {'0'};
    char[] keyOne = {'1','.','-'};
    char[] keyTwo = {'a','b','c','2'};
    char[] keyThree = {'d','e','f','3'};
    char[] keyFour = {'g','h','i','4'};
    char[] keyFive = {'j','k','l','5'};
    char[] keySix = {'m','n','o','6'};
    char[] keySeven = {'p','q','r','s','7'};
    char[] keyEight = {'t','u','v','8'};
    char[] keyNine = {'w','x','y','z','9'};
   
}
