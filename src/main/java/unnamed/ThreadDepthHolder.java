/*
 * Depth tracker that keeps one depth index per thread. reset sets the calling thread's index to
 * -1, and setDepth and getDepth write and read it. The socket callbacks and the depth change
 * callbacks do nothing.
 */
package unnamed;

import java.net.Socket;

public class ThreadDepthHolder implements DepthTracker {

    /**
     * Each thread gets its own holder, so a depth set on one thread is not seen by another.
     */
    private ThreadLocal<IndexHolder> depthState = new IndexHolderThreadLocal(this);

    @Override
    public void onSocketOpened(Socket socket) {
        // does nothing
    }

    @Override
    public void onSocketClosed(Socket socket) {
        // does nothing
    }

    @Override
    public void reset() {
        depthState.get().index = -1;
    }

    @Override
    public int getDepth() {
        return depthState.get().index;
    }

    @Override
    public void onDepthChanged(int newDepth) {
        // does nothing
    }

    @Override
    public void onDepthRangeChanged(int currentMax, int newMax) {
        // does nothing
    }

    @Override
    public void setDepth(int newDepth) {
        this.depthState.get().index = newDepth;
    }
}
