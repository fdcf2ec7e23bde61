/*
 * Declares how an object writes its state to a data stream and reads it back, and how it writes
 * its settings.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface Persistable {

   public void writeState(DataOutputStream os);

   public void readState(DataInputStream is);

   public void writeSettings(DataOutputStream os);
}
