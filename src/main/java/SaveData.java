/*
 * Keeps an ordered table of label/value pairs, plus settings, in one record of a MIDP RecordStore.
 * save serializes the current level and score from BrickBreakerScreen, the sound flag, the menu
 * state and every pair into record 1. load reads the same fields back in the same order into
 * savedLevel, soundOn, menuState, score and the table. insertEntry adds an entry to the table and
 * saves at once. Both save and load print and swallow errors, so a failed load keeps whatever
 * fields it had already read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveData {
   private RecordStore recordStore;
   private String storeName;
   private String lastMessage = "";
   public String[] labels = new String[5];
   public int[] values = new int[5];
   private String[] defaultLabels = new String[5];
   private int[] defaultValues = new int[5];
   public int savedLevel;
   public boolean soundOn;
   public byte menuState;
   public int score;

   /**
    * The same arrays serve as both the current and the default table. Writes through labels and
    * values therefore also change defaultLabels and defaultValues. Their length sets how many
    * pairs save writes and load reads.
    */
   public SaveData(String storeName, String[] labels, int[] values) {
      this.storeName = storeName;
      this.labels = labels;
      this.defaultLabels = labels;
      this.values = values;
      this.defaultValues = values;
   }

   /**
    * Record layout: int, boolean, byte, int, then labels.length pairs of UTF label and int value.
    * load() must read in this same order. The first int comes from BrickBreakerScreen.level and is
    * read back as savedLevel; the second int comes from BrickBreakerScreen.score.
    */
   public final void save() {
      ByteArrayOutputStream byteStream = null;
      DataOutputStream dataStream = null;

      try {
         this.recordStore = RecordStore.openRecordStore(this.storeName, true);
         byteStream = new ByteArrayOutputStream();
         dataStream = new DataOutputStream(byteStream);
         dataStream.writeInt(BrickBreakerScreen.level);
         dataStream.writeBoolean(this.soundOn);
         dataStream.writeByte(this.menuState);
         dataStream.writeInt(BrickBreakerScreen.score);
         int count = this.labels.length;

         for(int index = 0; index < count; ++index) {
            dataStream.writeUTF(this.labels[index]);
            dataStream.writeInt(this.values[index]);
         }

         // If any record exists, record 1 is overwritten; otherwise addRecord creates it, and in a
         // fresh store it gets id 1, which is the id load reads.
         if (this.recordStore.getNumRecords() > 0) {
            this.recordStore.setRecord(1, byteStream.toByteArray(), 0, byteStream.size());
         } else {
            this.recordStore.addRecord(byteStream.toByteArray(), 0, byteStream.size());
         }
         return;
      } catch (Exception e) {
         System.out.println("Error in writing data " + e);
         return;
      } finally {
         try {
            // The streams are closed only when the store has records, but closeRecordStore runs
            // either way, matching the single openRecordStore above.
            if (this.recordStore.getNumRecords() != 0) {
               byteStream.close();
               dataStream.close();
            }

            this.recordStore.closeRecordStore();
         } catch (Exception e) {
            System.out.println("Exception while closing record after writing " + e);
         }

      }
   }

   public final void load() {
      ByteArrayInputStream byteStream = null;
      DataInputStream dataStream = null;

      try {
         byte[] record;
         try {
            this.recordStore = RecordStore.openRecordStore(this.storeName, true);
         } catch (RecordStoreNotFoundException e) {
            return;
         }

         // With an empty store the table falls back to the defaults, and level, sound, menu state
         // and score keep their current values.
         if (this.recordStore.getNumRecords() == 0) {
            this.labels = this.defaultLabels;
            this.values = this.defaultValues;
            return;
         }

         // The record must come from save with at least labels.length pairs. A shorter one throws
         // partway, leaving the fields read before that point set.
         record = this.recordStore.getRecord(1);
         byteStream = new ByteArrayInputStream(record);
         dataStream = new DataInputStream(byteStream);
         this.savedLevel = dataStream.readInt();
         this.soundOn = dataStream.readBoolean();
         this.menuState = dataStream.readByte();
         this.score = dataStream.readInt();
         int count = this.labels.length;

         for(int index = 0; index < count; ++index) {
            this.labels[index] = dataStream.readUTF();
            this.values[index] = dataStream.readInt();
         }
         return;
      } catch (Exception e) {
         System.out.println("Exception While reading   RMS " + e);
         return;
      } finally {
         try {
            if (this.recordStore.getNumRecords() != 0) {
               byteStream.close();
               dataStream.close();
               System.gc();
            }

            this.recordStore.closeRecordStore();
         } catch (Exception e) {
            System.out.println("Error in closing Rms while reading   " + e);
         }

      }
   }

   /**
    * Moves entries from position onward down by one, drops the last, writes the new entry and
    * saves. Example with 5 entries and position 2: index 4 takes index 3, index 3 takes index 2,
    * then index 2 gets the new pair. position must lie between 0 and length - 1.
    */
   public final void insertEntry(int position, int value, String label) {
      this.lastMessage = label;
      byte count;
      int index = (count = (byte)this.values.length) - 1;

      while(index > position) {
         this.values[index] = this.values[index - 1];
         this.labels[index] = this.labels[index - 1];
         --index;
      }

      this.values[position] = value;
      this.labels[position] = this.lastMessage;
      this.save();
   }
}
