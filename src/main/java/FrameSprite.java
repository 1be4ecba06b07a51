/*
 * Draws a two-cell animation through a 7 by 16 clip, moving one frame per draw call, then restores
 * the full 128 by 128 clip.
 */
import javax.microedition.lcdui.Graphics;

public final class FrameSprite implements KeyTables {
    
    byte type;
    
    int posX;
    int posY;
    boolean visible;
    private byte frame;

    public FrameSprite(int x, int y, int type) {
        this.posX = x;
        this.posY = y;
        this.type = (byte) type;
    }
    
    public final void draw(Graphics g) {
        this.frame++;
        g.setClip(this.posX, this.posY, 7, 16);
        // Frames 1 and 2 show sheet columns 0 to 6, frames 3 to 6 show columns 9 to 15, and frame
        // 6 resets the count to 0.
        if (this.frame < 3) {
            g.drawImage(GameCanvas.levelScreen.imgTouchstoneAlt, this.posX, this.posY, 20);
        } else if (this.frame <= 6) {
            g.drawImage(GameCanvas.levelScreen.imgTouchstoneAlt, this.posX - 9, this.posY, 20);
            if (this.frame == 6) {
                this.frame = 0;
            }
        }
        g.setClip(0, 0, 128, 128);
    }

}
