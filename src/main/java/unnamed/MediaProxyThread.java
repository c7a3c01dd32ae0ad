/*
 * Serves one media player connection on a local HTTP proxy. The thread reads the player's request
 * until HttpParser yields a complete body, sends it to the remote server, and relays the server's
 * bytes back to the player. While relaying, it writes the same bytes into the player's cache file
 * at the response's start offset. After the response header it can first send bytes already in the
 * cache, then re-request only the uncached part by rewriting the request range. Every cache file
 * access holds the player's cache lock; once the file's length equals the media length, it is
 * closed and the temp file is renamed to the cache path.
 */
package unnamed;

import android.util.Log;

import com.dw.btime.shopping.media.CacheableMediaPlayer;
import com.dw.btime.shopping.media.HttpGetProxyUtils;
import com.dw.btime.shopping.media.HttpParser;
import com.dw.btime.shopping.media.ProxyConfig;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

public class MediaProxyThread extends Thread {
    final CacheableMediaPlayer player;
    /**
     * Socket accepted from the player; closeSockets closes it and sets it to null.
     */
    private Socket playerSocket = null;
    /**
     * Connection to the remote server; it is replaced each time the request range is rewritten.
     */
    private Socket serverSocket = null;

    public MediaProxyThread(CacheableMediaPlayer player, Socket playerSocket, String threadName) {
        this.player = player;
        this.playerSocket = playerSocket;
        this.setName(threadName);
    }

    /**
     * If the thread object is collected while sockets are still open, they are closed here.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            closeSockets();
        } finally {
            super.finalize();
        }
    }

    /**
     * Each socket is set to null after it is closed, so later calls skip it.
     */
    public void closeSockets() {
        try {
            if (playerSocket != null) {
                Log.i("CacheableMediaPlayer", "close player socket:" + playerSocket.toString());
                playerSocket.close();
                playerSocket = null;
            }
            if (serverSocket != null) {
                Log.i("CacheableMediaPlayer", "close server socket:" + serverSocket.toString());
                serverSocket.close();
                serverSocket = null;
            }
        } catch (IOException e) {
            Log.e("CacheableMediaPlayer", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        int length;
        // Each 1 KB read is handed to getRequestBody. The loop stops at the first non-null body or
        // at end of stream.
        byte[] playerRequestRawData  = new byte[1024];
        // The 50 KB buffer holds one server read; that read is either header data or body data,
        // depending on isServerSentHead.
        byte[] serverResponseRawData = new byte[51200];
        HttpParser httpParser;
        // Stays false until a server chunk parses as a response header. Until then, each chunk is
        // only parsed and nothing is sent to the player.
        boolean isServerSentHead = false;
        HttpGetProxyUtils proxyUtils;
        ProxyConfig.ProxyRequest proxyRequest = null;
        ProxyConfig.ProxyResponse proxyResponse = null;

        try {
            Log.e("CacheableMediaPlayer", Thread.currentThread().getName() + ": <----------------------------------->");
            httpParser = new HttpParser(CacheableMediaPlayer.getRemoteHost(player), CacheableMediaPlayer.getRemotePort(player), CacheableMediaPlayer.getLocalHost(player), CacheableMediaPlayer.getLocalPort(player));
            while (true) {
                if ((length = playerSocket.getInputStream().read(playerRequestRawData)) == -1)
                    break;
                byte[] body = httpParser.getRequestBody(playerRequestRawData, length);
                if (body != null) {
                    proxyRequest = httpParser.getProxyRequest(body);
                    break;
                }
            }

            proxyUtils = new HttpGetProxyUtils(playerSocket, CacheableMediaPlayer.getServerAddress(player));
            // A null request means the player closed before a full request arrived, so there is
            // nothing to forward.
            if (proxyRequest != null)
                serverSocket = proxyUtils.sentToServer(proxyRequest.body);
            else {
                closeSockets();
                return;
            }

            while (true) {
                try {
                    // The relay continues only while the player is not stopped, a server socket
                    // exists and the read is not at end of stream; any other case leaves the loop.
                    if (!CacheableMediaPlayer.isStopped(player) && null != serverSocket && (length = serverSocket.getInputStream().read(serverResponseRawData)) != -1) {
                        if (isServerSentHead) {
                            // pass the body on to the player and keep a copy in the cache file
                            if (!proxyUtils.sendToMP(serverResponseRawData, length))
                                break;
                            // With no parsed response there is no file offset, so the bytes reach
                            // the player but are not cached.
                            if (proxyResponse == null)
                                continue;

                            try {
                                synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                    proxyUtils.writeToFile(CacheableMediaPlayer.getCacheFile(player), proxyResponse.startPosition, serverResponseRawData, length);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("CacheableMediaPlayer", Thread.currentThread().getName() + ": " + e.toString());
                            }

                            // Advances the write offset by the bytes just cached; for example,
                            // start 1000 plus a 51200-byte read gives 52200. Reaching the media
                            // length ends the relay.
                            proxyResponse.startPosition += length;
                            if (proxyResponse.startPosition >= CacheableMediaPlayer.getMediaLength(player))
                                break;
                            continue;
                        }

                        // a fully downloaded cache file is closed and moved to its final path
                        try {
                            synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                if (CacheableMediaPlayer.getCacheFile(player) != null && CacheableMediaPlayer.getCacheFile(player).length() == CacheableMediaPlayer.getMediaLength(player)) {
                                    CacheableMediaPlayer.getCacheFile(player).close();
                                    CacheableMediaPlayer.setCacheFile(player, null);
                                    new File(CacheableMediaPlayer.getTempCachePath(player, CacheableMediaPlayer.getCachePath(player))).renameTo(new File(CacheableMediaPlayer.getCachePath(player)));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // If this chunk does not parse as a header, proxyResponse stays null and
                        // the next read is tried as header data again.
                        proxyResponse = httpParser.getProxyResponse(serverResponseRawData, length);
                        if (proxyResponse != null) {
                            isServerSentHead = true;
                            // The header bytes go to the player first; a failed send ends the
                            // relay.
                            if (!proxyUtils.sendToMP(proxyResponse.body))
                                break;

                            int sentBufferSize;
                            synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                // Sends cached bytes starting at the range the player asked for.
                                // The count returned is how much of the request the cache already
                                // covered.
                                sentBufferSize = proxyUtils.sendPrebufferToMP(CacheableMediaPlayer.getCacheFile(player), proxyRequest.rangePosition);
                            }
                            Log.e("CacheableMediaPlayer", Thread.currentThread().getName() + ": " + "sentBufferSize=" + sentBufferSize);
                            if (sentBufferSize > 0) {
                                // The server is asked only for bytes past the cached part. For
                                // example, range 1000 with 4096 bytes sent from cache gives a new
                                // range starting at 5096.
                                long location = sentBufferSize + proxyRequest.rangePosition;
                                String newRequest = httpParser.modifyRequestRange(proxyRequest.body, (int) location);
                                Log.i("CacheableMediaPlayer", Thread.currentThread().getName() + ": " + newRequest);
                                try {
                                    if (serverSocket != null)
                                        serverSocket.close();
                                } catch (IOException e) {
                                }
                                serverSocket = proxyUtils.sentToServer(newRequest);
                                synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                    // The reply to the rewritten request is read through
                                    // removeResponseHeader, and its result becomes the new source
                                    // of the write offset. The continue then reads from the new
                                    // socket with isServerSentHead already true, so every later
                                    // chunk is treated as body data.
                                    proxyResponse = proxyUtils.removeResponseHeader(serverSocket, httpParser, CacheableMediaPlayer.getCacheFile(player));
                                }
                                continue;
                            }
                            // If nothing was cached at the requested range but the request started
                            // mid-file, the cache is tried again from the player's current
                            // position.
                            if (proxyRequest.rangePosition > 0) {
                                int playingPosition = player.getCurrentPosition();
                                int bufferSent;
                                synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                    bufferSent = proxyUtils.sendPrebufferToMP(CacheableMediaPlayer.getCacheFile(player), playingPosition);
                                }
                                if (bufferSent > 0) {
                                    long startPosition = 0;
                                    synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                        if (null != CacheableMediaPlayer.getCacheFile(player))
                                            startPosition = CacheableMediaPlayer.getCacheFile(player).length();
                                    }
                                    String newRequest = httpParser.modifyRequestRange(proxyRequest.body, startPosition);
                                    Log.i("CacheableMediaPlayer", Thread.currentThread().getName() + ": " + newRequest);
                                    try {
                                        if (serverSocket != null)
                                            serverSocket.close();
                                    } catch (IOException e) {
                                    }
                                    serverSocket = proxyUtils.sentToServer(newRequest);
                                    synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                        proxyResponse = proxyUtils.removeResponseHeader(serverSocket, httpParser, CacheableMediaPlayer.getCacheFile(player));
                                    }
                                    continue;
                                }
                            }
                            // Body bytes that arrived in the same read as the header are sent and
                            // cached the same way as later chunks.
                            if (proxyResponse.other != null) {
                                if (!proxyUtils.sendToMP(proxyResponse.other))
                                    break;

                                try {
                                    synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                                        proxyUtils.writeToFile(CacheableMediaPlayer.getCacheFile(player), proxyResponse.startPosition, proxyResponse.other, proxyResponse.other.length);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("CacheableMediaPlayer", Thread.currentThread().getName() + ": " + e.toString());
                                }

                                // Same offset advance and end-of-media check as for later body
                                // chunks.
                                proxyResponse.startPosition += proxyResponse.other.length;
                                if (proxyResponse.startPosition >= CacheableMediaPlayer.getMediaLength(player))
                                    break;
                            }
                        }
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CacheableMediaPlayer", Thread.currentThread().getName() + ": " + e.toString());
                    // Any error inside the loop returns; the finally block still runs and closes
                    // the sockets.
                    return;
                }
            }

            closeSockets();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CacheableMediaPlayer", Thread.currentThread().getName() + ": " + e.toString());
        } finally {
            // Runs on every exit (end of stream, break, stop or error), so sockets are always
            // closed. A download completed by its last chunk is also finalised and renamed here.
            closeSockets();
            try {
                synchronized (CacheableMediaPlayer.getCacheLock(player)) {
                    if (CacheableMediaPlayer.getCacheFile(player) != null && CacheableMediaPlayer.getCacheFile(player).length() == CacheableMediaPlayer.getMediaLength(player)) {
                        CacheableMediaPlayer.getCacheFile(player).close();
                        CacheableMediaPlayer.setCacheFile(player, null);
                        new File(CacheableMediaPlayer.getTempCachePath(player, CacheableMediaPlayer.getCachePath(player))).renameTo(new File(CacheableMediaPlayer.getCachePath(player)));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
