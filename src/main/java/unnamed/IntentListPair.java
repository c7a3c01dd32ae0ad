/*
 * Holds an Intent together with a list of ReceiverRecord entries in final fields; the list is
 * stored as passed, not copied.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

public class IntentListPair {
    public final Intent intent;
    public final ArrayList<ReceiverRecord> items;

    public IntentListPair(Intent i, ArrayList<ReceiverRecord> inItems) {
        this.intent = i;
        this.items = inItems;
    }
}
