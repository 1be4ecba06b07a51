/**
 * A moving mark on the field: an arrow or cannon shot (posX, posY, blocked once it hits a brick)
 * or a rising score popup (textX, textY, text).
 */
final class FloatingText {
   int posX;
   int posY;
   boolean blocked;
   int textX;
   int textY;
   String text;

   FloatingText(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   FloatingText(int x, int y, String text) {
      this.textX = x;
      this.textY = y;
      this.text = text;
   }
}
