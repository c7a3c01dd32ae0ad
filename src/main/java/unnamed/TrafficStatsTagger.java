/*
 * Implements DepthTracker by forwarding every call unchanged to the support library's
 * TrafficStatsCompatIcs, which wraps the android.net.TrafficStats thread tags, socket tagging and
 * operation counts.
 */
package unnamed;

import android.support.v4.net.TrafficStatsCompatIcs;

import java.net.Socket;
import java.net.SocketException;

public class TrafficStatsTagger implements DepthTracker {

	@Override
	public void clearThreadTag() {
		TrafficStatsCompatIcs.clearThreadStatsTag();
	}

	@Override
	public int getThreadTag() {
		return TrafficStatsCompatIcs.getThreadStatsTag();
	}

	@Override
	public void incrementOperations(int objects) {
		TrafficStatsCompatIcs.incrementOperationCount(objects);
	}

	@Override
	public void incrementOperations(int tag, int objects) {
		TrafficStatsCompatIcs.incrementOperationCount(tag, objects);
	}

	/**
	 * The thread tag is applied to sockets tagged later on the same thread, so set it before
	 * tagSocket and clear it afterwards.
	 */
	@Override
	public void setThreadTag(int tag) {
		TrafficStatsCompatIcs.setThreadStatsTag(tag);
	}

	@Override
	public void tagSocket(Socket socket) throws SocketException {
		TrafficStatsCompatIcs.tagSocket(socket);
	}

	@Override
	public void untagSocket(Socket socket) throws SocketException {
		TrafficStatsCompatIcs.untagSocket(socket);
	}

}
