/*
 * Moves the bytes of one proxied player connection. sentToServer opens the upstream socket and
 * writes the rewritten request. removeResponseHeader feeds server reads to HttpParser until the
 * header is complete, then forwards only the body bytes. sendToMP and writeToFile push data to the
 * player and into the cache file at a byte offset. sendPrebufferToMP replays what the cache
 * already holds from a given offset. Failures on the player side come back as false or a short
 * count instead of an exception.
 */
package com.dw.btime.shopping.media;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * The socket work of the local video proxy: the player's connection on one side, the real
 * server (serverAddress) on the other, and the cache file that keeps what has come through.
 */
public class HttpGetProxyUtils {

	/**
	 * Milliseconds to wait for the server connection.
	 */
	private static final int CONNECT_TIMEOUT = 20000;
	/**
	 * Size in bytes of each cache read sent to the player.
	 */
	private static final int PREBUFFER_CHUNK = 51200;

	private final Socket playerSocket;
	private final SocketAddress serverAddress;

	public HttpGetProxyUtils(Socket playerSocket, SocketAddress serverAddress) {
		this.playerSocket = playerSocket;
		this.serverAddress = serverAddress;
	}

	/** Opens a connection to the server and sends the request; null when that fails. */
	public Socket sentToServer(String request) {
		Socket socket = new Socket();
		try {
			socket.connect(serverAddress, CONNECT_TIMEOUT);
			socket.getOutputStream().write(request.getBytes());
			socket.getOutputStream().flush();
			return socket;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				// The socket is closed on failure so no half-open connection is left, and the null
				// return tells the caller there is no server stream.
				socket.close();
			} catch (IOException e1) {
			}
			return null;
		}
	}

	/** Sends data to the player; false when the player has closed its side. */
	public boolean sendToMP(byte[] data, int len) {
		try {
			playerSocket.getOutputStream().write(data, 0, len);
			playerSocket.getOutputStream().flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean sendToMP(byte[] data) {
		return sendToMP(data, data.length);
	}

	/**
	 * Sends the player what the cache already holds from range on. Returns how many bytes were
	 * sent (0 without a cache or cached data there).
	 */
	public int sendPrebufferToMP(RandomAccessFile cache, long range) {
		if (cache == null) {
			return 0;
		}
		int sent = 0;
		try {
			long length = cache.length();
			// Example: with a 1000-byte cache, range 1000 sends nothing, because the cache ends
			// before the byte asked for.
			if (range < 0 || range >= length) {
				return 0;
			}
			byte[] buf = new byte[PREBUFFER_CHUNK];
			cache.seek(range);
			int read;
			// Stops at end of file or as soon as the player stops taking data, so sent counts only
			// bytes that reached the player.
			while ((read = cache.read(buf)) > 0) {
				if (!sendToMP(buf, read)) {
					break;
				}
				sent += read;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sent;
	}

	/**
	 * Reads the server's response header (which the player must not get twice) and passes on
	 * the body bytes read with it: to the player and into the cache. Returns the response with
	 * startPosition just after those bytes, or null when the server closed first.
	 */
	public ProxyConfig.ProxyResponse removeResponseHeader(Socket server, HttpParser parser, RandomAccessFile cache)
			throws IOException {
		if (server == null) {
			return null;
		}
		byte[] buf = new byte[1024];
		int len;
		// Reads in 1 KB pieces; the parser keeps the earlier pieces, so a header split across
		// reads is still found.
		while ((len = server.getInputStream().read(buf)) != -1) {
			ProxyConfig.ProxyResponse response = parser.getProxyResponse(buf, len);
			if (response != null) {
				if (response.other != null) {
					sendToMP(response.other);
					// Body bytes go into the cache at the Content-Range start, then startPosition
					// moves past them. Example: start 2000 with 300 extra bytes leaves
					// startPosition at 2300, where the next server data belongs.
					writeToFile(cache, response.startPosition, response.other, response.other.length);
					response.startPosition += response.other.length;
				}
				return response;
			}
		}
		return null;
	}

	/** Writes len bytes of data at position of the cache file, if there is one. */
	public void writeToFile(RandomAccessFile file, long position, byte[] data, int len) throws IOException {
		if (file == null) {
			return;
		}
		// Seeking first lets a ranged response be written in the middle of the file.
		file.seek(position);
		file.write(data, 0, len);
	}
}
