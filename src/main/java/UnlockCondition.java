/*
 * Answers an unlock check under one of three rules, fixed by which constructor built the object,
 * and holds a notice text wrapped into lines. Kind 0 compares a value set through setCurrentValue
 * against a minimum. Kind 1 waits a number of minutes after a start minute of the system clock.
 * Kind 2 compares two values given at construction. isUnlocked re-evaluates the rule on each call
 * and caches the answer in unlocked.
 */
import java.util.Vector;

public final class UnlockCondition implements KeyTables {
   private byte minValue;
   private byte currentValue;
   private byte kind;
   private boolean unlocked = true;
   private int startMinute;
   private int durationMinutes;
   private int currentMinute;
   private byte threshold;
   private byte targetValue;
   private String noticeText = "This is a demo version. ^Please purchase the full game.";
   /**
    * Stays empty until setNoticeText is called, because the default noticeText is never wrapped
    * into it.
    */
   private Vector noticeLines = new Vector();

   public UnlockCondition(byte minValue, boolean enabled, byte id) {
      this.minValue = minValue;
      this.kind = 0;
   }

   public UnlockCondition(int startMinute, int durationMinutes, byte id) {
      this.startMinute = startMinute;
      this.kind = 1;
      this.durationMinutes = durationMinutes;
   }

   public UnlockCondition(byte threshold, byte targetValue, byte id) {
      this.threshold = threshold;
      this.targetValue = targetValue;
      this.kind = 2;
   }

   public final void setNoticeText(String text) {
      this.noticeText = text;
      // The text is wrapped by GameMenu.wrapText with a width of 88.
      this.noticeLines = GameMenu.wrapText(this.noticeText, 88);
   }

   public final Vector getNoticeLines() {
      return this.noticeLines;
   }

   public final byte getMinValue() {
      return this.minValue;
   }

   public final void setCurrentValue(byte value) {
      this.currentValue = value;
   }

   public final boolean isUnlocked() {
      switch(this.kind) {
      case 0:
         // The comparison is strictly greater: with minValue 3, a current value of 3 stays locked
         // and 4 unlocks.
         if (this.currentValue > this.minValue) {
            this.unlocked = true;
         } else {
            this.unlocked = false;
         }
         break;
      case 1:
         // Whole minutes since 1970 fit easily in an int. Example: with startMinute 1000 and
         // durationMinutes 30, the check unlocks once the clock reaches minute 1030.
         this.currentMinute = (int)(System.currentTimeMillis() / 60000L);
         if (this.currentMinute - this.startMinute >= this.durationMinutes) {
            this.unlocked = true;
         } else {
            this.unlocked = false;
         }
         break;
      case 2:
         if (this.threshold >= this.targetValue) {
            this.unlocked = true;
         } else {
            this.unlocked = false;
         }
      }

      return this.unlocked;
   }
}
