/*
 * Draws one item from a sprite sheet, showing one frame by clipping the sheet and offsetting it.
 * The short constructor sets a fixed 29x11 size only for types 9, 28 and 29, whose paint cases
 * draw a body plus one or two tall 4x24 strips. The long constructor reads size, frame count and
 * delay from a frame table. frameIndex, set outside paint, picks the frame; for types 10 and 21,
 * pulseFrames and bounceFrames first map it to a row.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PowerUp implements KeyTables {
   byte type;
   int posX;
   int posY;
   private Image image;
   int height;
   int width;
   int frameCount;
   byte frameDelay;
   byte frameIndex;
   byte stackOffset;
   private boolean isVertical;

   public PowerUp(byte type, Image image, int x, int y) {
      this.image = image;
      this.type = type;
      this.posX = x;
      this.posY = y;
      if (this.type == 28 || this.type == 29 || this.type == 9) {
         this.height = 11;
         this.width = 29;
      }

   }

   /**
    * frameData is read as width, height, frame count, delay, so it needs at least four entries.
    */
   public PowerUp(byte type, Image image, int x, int y, byte[] frameData, boolean vertical) {
      this.type = type;
      this.posX = x;
      this.posY = y;
      this.image = image;
      this.height = frameData[1];
      this.width = frameData[0];
      this.frameCount = frameData[2];
      this.frameDelay = frameData[3];
      this.isVertical = vertical;
   }

   public final void paint(Graphics graphics) {
      switch(this.type) {
      case 9:
         graphics.setClip(0, 0, 128, 128);
         // The 29x11 clip shows the sheet shifted 4 pixels left, so source columns 4 to 32 appear.
         // The two 4x24 strips start 7 pixels above posY at x + 9 and + 15; types 28 and 29 draw a
         // single strip at + 12.
         graphics.setClip(this.posX, this.posY, 29, 11);
         graphics.drawImage(this.image, this.posX - 4, this.posY, 20);
         graphics.setClip(this.posX + 9, this.posY - 7, 4, 24);
         graphics.drawImage(this.image, this.posX + 9, this.posY - 7, 20);
         graphics.setClip(this.posX + 15, this.posY - 7, 4, 24);
         graphics.drawImage(this.image, this.posX + 15, this.posY - 7, 20);
         graphics.setClip(0, 0, 128, 128);
         break;
      case 10:
         graphics.setClip(0, 0, 128, 128);
         graphics.setClip(this.posX, this.posY, this.width, this.height);
         // The table value times height picks the row. For example, an entry of 2 with height 10
         // draws the sheet 20 pixels higher, showing source rows 20 to 29.
         graphics.drawImage(this.image, this.posX, this.posY - BrickBreakerScreen.pulseFrames[this.frameIndex] * this.height, 20);
         graphics.setClip(0, 0, 128, 128);
         break;
      case 11:
         break;
      case 21:
         graphics.setClip(0, 0, 128, 128);
         graphics.setClip(this.posX, this.posY, this.width, this.height);
         graphics.drawImage(this.image, this.posX, this.posY - BrickBreakerScreen.bounceFrames[this.frameIndex] * this.height, 20);
         graphics.setClip(0, 0, 128, 128);
         break;
      case 28:
      case 29:
         graphics.setClip(0, 0, 128, 128);
         graphics.setClip(this.posX, this.posY, 29, 11);
         graphics.drawImage(this.image, this.posX - 4, this.posY, 20);
         graphics.setClip(this.posX + 12, this.posY - 7, 4, 24);
         graphics.drawImage(this.image, this.posX + 12, this.posY - 7, 20);
         break;
      default:
         try {
            graphics.setClip(0, 0, 128, 128);
            // When isVertical is true the frames sit side by side, so frame 2 of a 16 wide item
            // draws the sheet at posX - 32. Otherwise the frames are stacked and the sheet moves
            // up by frameIndex * height.
            if (this.isVertical) {
               graphics.setClip(this.posX, this.posY, this.width, this.height);
               graphics.drawImage(this.image, this.posX - this.frameIndex * this.width, this.posY, 20);
            } else {
               graphics.setClip(this.posX, this.posY, this.width, this.height);
               graphics.drawImage(this.image, this.posX, this.posY - this.frameIndex * this.height, 20);
            }

            graphics.setClip(0, 0, 128, 128);
         } catch (Exception e) {
            System.out.println(" Error in drawing power up " + e);
         }
      }

   }
}
