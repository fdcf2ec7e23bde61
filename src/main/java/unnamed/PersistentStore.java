/*
 * Keeps one Persistable object's data as a single record in a named MIDP record store. The store
 * must be created by reset before anything else, because save and load open it without creating
 * it. Both then work on the first record the enumeration returns. reset seeds that record from the
 * object's settings, while save and load use its state methods. Failures are swallowed, except
 * that load reports them as false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class PersistentStore {

    private String storeName;

    private Persistable state;

    /**
     * Id of the record last located or added; stays -1 until save, load or reset sets it.
     */
    private int recordId = -1;

    public PersistentStore(String storeName, Persistable state) {
        this.storeName = storeName;
        this.state = state;
    }

    public final void save() {
        RecordStore rs = null;
        try {
            // Passing false creates nothing, so if the store is missing the exception is swallowed
            // and nothing is saved.
            rs = RecordStore.openRecordStore(storeName, false);
            // Takes the first id from an unfiltered, unsorted enumeration, which relies on the
            // store holding a single record.
            recordId = rs.enumerateRecords(null, null, false)
                    .nextRecordId();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(baos);
            state.writeState(output);
            rs.setRecord(recordId, baos.toByteArray(), 0, baos.toByteArray()
                    .length);
            rs.closeRecordStore();
        } catch (Exception ex) {
        } finally {
            // Runs on every path; when the store is already closed or rs is still null, the
            // resulting exception is caught and ignored.
            try {
                rs.closeRecordStore();
            } catch (Throwable ex) {
            }
        }
    }

    public final boolean load() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, false);
            recordId = rs.enumerateRecords(null, null, false).nextRecordId();
            DataInputStream input = new DataInputStream(
                    new ByteArrayInputStream(rs.getRecord(recordId)));
            state.readState(input);
            rs.closeRecordStore();
        } catch (Exception ex) {
            // Any failure, such as a missing store or an empty enumeration, gives false, and state
            // may already be partly read.
            return false;
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Throwable ex) {

            }
        }

        return true;
    }

    /**
     * Deletes the record store and recreates it with a single initial record.
     */
    public final void reset() {
        try {
            // Deleting a store that does not exist throws, and ignoring that lets reset also work
            // on first run.
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception ex) {
        }

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);
            // Right after the delete the store is normally empty, so exactly one record is added.
            if (rs.getNumRecords() == 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(baos);
                state.writeSettings(output);
                recordId = rs.addRecord(baos.toByteArray(), 0,
                        baos.toByteArray().length);
            }

            rs.closeRecordStore();
        } catch (Exception ex) {
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * check to see if the record store exists
     *
     * @return true if exists
     */
    public final boolean exists() {
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, false);
            try {
                rs.closeRecordStore();
            } catch (Throwable ex) {
            }
            return true;
        } catch (RecordStoreNotFoundException ex) {
            // Only a missing store counts as absent; any other error while opening still reports
            // true.
            return false;
        } catch (Exception ex) {
            return true;
        }
    }
}
