/*
 * Background thread that keeps handing the command's queued requests to CloudCommand.drainRequests
 * until quit is called.
 */
package unnamed;

import com.dw.btime.shopping.engine.CloudCommand;

public final class CloudCommandLoop extends Thread {
    CloudCommand command;
    /**
     * Volatile, so a quit() from another thread is seen by the loop on its next check.
     */
    private volatile boolean stopped;

    public CloudCommandLoop(CloudCommand commandIn) {
        command = commandIn;
        stopped = false;
    }

    public void run() {
        while (!stopped) {
            CloudCommand.drainRequests(command);
        }
    }

    public void quit() {
        stopped = true;
    }
}
