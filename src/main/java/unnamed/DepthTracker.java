/*
 * Declares an object that has a settable integer state, a timeout and a two-bound range, and that
 * can be started and bound to or unbound from sockets.
 */
package unnamed;

import java.net.Socket;
import java.net.SocketException;

public interface DepthTracker {

    public abstract void start();

    public abstract void setTimeout(int timeout);

    public abstract void setRange(int depMaxD, int depMinD);

    public abstract void bindSocket(Socket socket) throws SocketException;

    public abstract int getState();

    public abstract void unbindSocket(Socket socket) throws SocketException;

    public abstract void setState(int state);

}
