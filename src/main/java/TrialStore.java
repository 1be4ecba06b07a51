/*
 * Keeps a status byte and a first-run time stamp in record 1 of a named RMS record store, stored
 * as an int followed by a UTF string. Both getters reload that record on each call. saveStatus
 * rewrites it with the new status and the stamp that was last loaded. On an empty store the stamp
 * is the current time in milliseconds, held only in memory until saveStatus writes it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class TrialStore {

    private RecordStore store;
    private String storeName;
    private byte status;
    private String firstRunStamp;

    public TrialStore(String s) {

        this.storeName = s;

        try {
            // Opening with true creates the store when it is absent. A failure here is only
            // printed, and each later read or write opens the store again.
            this.store = RecordStore.openRecordStore(this.storeName, true);
        } catch (Exception e) {
            System.out.println("Error in creating Rms for demo game   "+e);

        }


    }


    private void readRecord() {

        ByteArrayInputStream  bais = null;
        DataInputStream  dis = null;
                try {

                    this.store  = RecordStore.openRecordStore(this.storeName, true);

                    // A fresh store yields status 0 and a stamp of the current time as a decimal
                    // millisecond count. Nothing is written, so each read before the first save
                    // makes a new stamp.
                    if (this.store.getNumRecords()==0) {
                        this.status = 0;
                        Calendar fc = Calendar.getInstance();
                        this.firstRunStamp = "" + fc.getTime().getTime();
                        return;
                    }
               
                    byte[] b = this.store.getRecord(1);
                    bais = new ByteArrayInputStream(b);
                    dis = new DataInputStream(bais);
                    // The status was written as an int, so the cast back to byte restores the
                    // value that saveStatus received.
                    status = (byte)dis.readInt();
                    
                    firstRunStamp = dis.readUTF();


                } catch (RecordStoreNotFoundException e) {
                    // store missing: keep current values
                } catch (Exception e) {
                    System.out.println("Exception While reading   TrialRMS "+e);
                } finally {

                    try {
                        // With no records the streams were never created, so closing them is
                        // skipped; the store is closed either way.
                        if (this.store.getNumRecords() != 0) {
                        
                            bais.close();
                            dis.close();
                            System.gc();
                        }
                        this.store.closeRecordStore();
                    } catch (Exception e) {
                        System.out.println("Error in closing Rms while reading Trial  "+e);
                    }
                }


    }



    public final void saveStatus(byte s) {

        this.status = s;

        ByteArrayOutputStream  baos = null;
        DataOutputStream  dos = null;
                try {

                    this.store  = RecordStore.openRecordStore(this.storeName, true);
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    dos.writeInt(this.status);
                    // firstRunStamp is set only by readRecord, so this writes whatever stamp a
                    // getter last loaded on this object.
                    dos.writeUTF(firstRunStamp);
                    byte[] b = baos.toByteArray();

                    // Record 1 is overwritten once it exists; otherwise addRecord creates it, and
                    // the first record added to a store gets id 1.
                    if (this.store.getNumRecords()>0) {
                        this.store.setRecord(1, b, 0, baos.size());
                    } else {
                        this.store.addRecord(b, 0, baos.size());
                    }


                } catch (Exception e) {
                    System.out.println("Exception While Trial writing   RMS "+e);
                } finally {

                    try {
                        if (this.store.getNumRecords() != 0) {
                            baos.close();
                            dos.close();
                            System.gc();
                        }

                        this.store.closeRecordStore();
                    } catch (Exception e) {
                        System.out.println("Error in closing Rms while writing TrialRMS  "+e);
                    }
                }


    }


    public final byte getStatus() {

        this.readRecord();
         return this.status;
    }


    public final String getFirstRunStamp() {

        this.readRecord();
        return firstRunStamp;    }



}
