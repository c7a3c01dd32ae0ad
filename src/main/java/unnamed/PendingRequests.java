/*
 * Every method locks the instance, so loader threads and the UI can share the set of positions.
 */
package unnamed;

import java.util.HashSet;

/**
 * Positions of the picker's large view whose pictures are being loaded.
 */
public class PendingRequests {
    private final HashSet<Integer> positions = new HashSet<Integer>();

    public synchronized boolean add(int position) {
        // Returns false when the position is already pending, so a caller can skip a second load.
        return positions.add(position);
    }

    public synchronized void remove(int position) {
        positions.remove(position);
    }

    public synchronized void clear() {
        positions.clear();
    }
}
