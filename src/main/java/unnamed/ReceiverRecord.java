/*
 * Pairs a broadcast receiver with the intent filter it belongs to, plus a mutable flag for whether
 * it is currently registered. toString prints both the receiver and the filter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    /**
     * Defaults to false, and nothing in this class changes it, so whoever holds the record must
     * set and clear it.
     */
    public boolean registered;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public String toString() {
        // 128 is only the builder's starting capacity, and longer output simply grows it.
        StringBuilder builder = new StringBuilder(128);
        builder.append("Receiver{");
        builder.append(this.receiver);
        builder.append(" filter=");
        builder.append(this.filter);
        builder.append("}");
        return builder.toString();
    }
}
