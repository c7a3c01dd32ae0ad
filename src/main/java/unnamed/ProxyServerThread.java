/*
 * Serves one media-player connection as a local HTTP proxy. It reads the request from the client
 * socket, forwards it to the server, and streams the reply back while copying the body into the
 * player's cache file. Bytes already cached at the requested range are sent first, and the server
 * is asked again from just after them. Every cache access holds the player's cache lock. When the
 * cache length reaches the total size, the file is closed and the temp file is renamed to the
 * local path. Each new absolute position is posted to the progress handler as message 1.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.dw.btime.shopping.media.HttpGetProxyUtils;
import com.dw.btime.shopping.media.HttpParser;
import com.dw.btime.shopping.media.ProxyConfig;
import com.dw.btime.shopping.media.ProxyConfig.ProxyRequest;
import com.dw.btime.shopping.media.ProxyConfig.ProxyResponse;
import com.dw.btime.shopping.media.VideoPlayer;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

public class ProxyServerThread extends Thread {
    /**
     * Both sockets belong to this thread. closeSockets closes them and sets the fields to null, so
     * a later call finds nothing left to close.
     */
    private Socket clientSocket = null;
    private Socket serverSocket = null;
    private int startOffset;

    public ProxyServerThread(VideoPlayer player, Socket client, String name, int offset) {
        this.player = player;
        clientSocket = client;
        startOffset = offset;
        setName(name);
    }

    /**
     * Closes any sockets that are still open when the object is finalized. The finally block makes
     * sure super.finalize runs even if closing throws.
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
     * Each socket is closed only while its field is non-null, and the field is then cleared. An
     * IOException is printed rather than thrown.
     */
    public void closeSockets() {
        try {
            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // buf0, 1 KB, collects the incoming request. buf, 50 KB, receives each read from the
        // server.
        byte buf0[] = new byte[1024];
        byte buf[] = new byte[51200];
        HttpParser parser;
        ProxyConfig.ProxyRequest proxyRequest = null;
        ProxyConfig.ProxyResponse proxyResponse = null;
        HttpGetProxyUtils proxyUtils;
        try {
            //创建Parser
            parser = new HttpParser(VideoPlayer.getHost(player),
                    VideoPlayer.getRemotePort(player), VideoPlayer.getLocalHost(player),
                    VideoPlayer.getLocalPort(player));
            //获取用户请求
            while (true) {
                // The request is read in chunks of up to 1 KB until the parser returns a complete
                // request body. If the client ends the stream first, proxyRequest stays null and
                // no server connection is opened.
                int i = clientSocket.getInputStream().read(buf0);
                if (i == -1) {
                    break;
                }
                byte[] data = parser.getRequestBody(buf0, i);
                if (data != null) {
                    proxyRequest = parser.getProxyRequest(data);
                    break;
                }
            }
            proxyUtils = new HttpGetProxyUtils(clientSocket, VideoPlayer.getSocketAddress(player));
            //请求服务器
            int len;
            boolean headerIsSent = false;
            int fileLength = 0;
            if (proxyRequest != null) {
                serverSocket = proxyUtils.sentToServer(proxyRequest.body);
                while (true) {
                    // The loop ends in four cases: the player is destroyed, the server socket is
                    // null, the server stream ends, or a send to the media player fails.
                    if (VideoPlayer.isDestroyed(player) || serverSocket == null) {
                        break;
                    } else if ((len = serverSocket.getInputStream().read(buf)) != -1) {
                        // Once the header has been relayed, each server read goes straight to the
                        // player and then falls through to the cache write below.
                        if (headerIsSent) {
                            if (!proxyUtils.sendToMP(buf, len)) {
                                break;
                            }
                        } else {
                            try {
                                // Until a header is parsed, each read first checks the cache. A
                                // cache already holding the total size is closed, cleared and
                                // renamed to the final local path.
                                synchronized (VideoPlayer.getCacheLock(player)) {
                                    if (VideoPlayer.getCacheFile(player) != null
                                            && VideoPlayer.getCacheFile(player).length() == VideoPlayer.getTotalSize(player)) {
                                        VideoPlayer.getCacheFile(player).close();
                                        VideoPlayer.setCacheFile(player, null);
                                        new File(VideoPlayer.callBuildTempPath(player, VideoPlayer.getLocalPath(player)))
                                                .renameTo(new File(VideoPlayer.getLocalPath(player)));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A null response means the parser needs more bytes for a full header,
                            // so the loop simply reads again.
                            proxyResponse = parser.getProxyResponse(buf, len);
                            if (proxyResponse != null) {
                                // headerIsSent is set before the header is sent, so every later
                                // read takes the direct relay path.
                                headerIsSent = true;
                                if (!proxyUtils.sendToMP(proxyResponse.body)) {
                                    break;
                                }
                                int prebufferLength;
                                synchronized (VideoPlayer.getCacheLock(player)) {
                                    // Cached bytes starting at the request's range position are
                                    // sent to the player before anything more is taken from the
                                    // server.
                                    prebufferLength = proxyUtils
                                            .sendPrebufferToMP(VideoPlayer.getCacheFile(player), proxyRequest.rangePosition);
                                }
                                // The server is asked again only for bytes after the cached ones.
                                // Example: a range of 1,000 with 4,000 cached bytes gives a new
                                // start of 5,000.
                                if (prebufferLength > 0) {
                                    //已从缓存发送部分数据，从其后的位置重新请求
                                    int start = (int) (proxyRequest.rangePosition + prebufferLength);
                                    String modifyRequest = parser.modifyRequestRange(proxyRequest.body, start);
                                    Log.i("VideoPlayer", Thread.currentThread().getName() + ": " + modifyRequest);
                                    try {
                                        // The old server connection is closed before the narrowed
                                        // request opens a new one. A failure to close is ignored.
                                        if (serverSocket != null) {
                                            serverSocket.close();
                                        }
                                    } catch (IOException iOException) {

                                    }
                                    serverSocket = proxyUtils.sentToServer(modifyRequest);
                                    synchronized (VideoPlayer.getCacheLock(player)) {
                                        // removeResponseHeader consumes the new reply's header,
                                        // because the player already has one. Its result replaces
                                        // proxyResponse, so later cache writes use its
                                        // startPosition.
                                        proxyResponse = proxyUtils
                                                .removeResponseHeader(serverSocket, parser, VideoPlayer.getCacheFile(player));
                                    }
                                    continue;
                                }
                                //响应头之后已读到的数据
                                if (proxyResponse.other == null) {
                                    continue;
                                }
                                if (!proxyUtils.sendToMP(proxyResponse.other)) {
                                    break;
                                }
                                try {
                                    synchronized (VideoPlayer.getCacheLock(player)) {
                                        proxyUtils.writeToFile(VideoPlayer.getCacheFile(player), proxyResponse.startPosition,
                                                proxyResponse.other, proxyResponse.other.length);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("VideoPlayer", Thread.currentThread().getName() + ": " + e.toString());
                                }
                                // startPosition advances by the bytes just handled, and this
                                // absolute offset is what the progress handler receives.
                                proxyResponse.startPosition += proxyResponse.other.length;
                                Message message = VideoPlayer.getProgressHandler(player).obtainMessage(1);
                                message.obj = proxyResponse.startPosition;
                                VideoPlayer.getProgressHandler(player).sendMessage(message);
                                continue;
                            } else {
                                continue;
                            }
                        }
                        fileLength += len;
                        // Cache writes and progress messages need a parsed response, because its
                        // startPosition is the file offset for the bytes just read.
                        if (proxyResponse != null) {
                            try {
                                synchronized (VideoPlayer.getCacheLock(player)) {
                                    proxyUtils.writeToFile(VideoPlayer.getCacheFile(player), proxyResponse.startPosition, buf, len);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("VideoPlayer", Thread.currentThread().getName() + ": " + e.toString());
                            }
                            proxyResponse.startPosition += len;
                            Message message = VideoPlayer.getProgressHandler(player).obtainMessage(1);
                            message.obj = proxyResponse.startPosition;
                            VideoPlayer.getProgressHandler(player).sendMessage(message);
                        }
                    } else {
                        break;
                    }
                }
            }
            // Only reached on normal exit; after an exception the finally block closes the
            // sockets.
            closeSockets();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VideoPlayer", Thread.currentThread().getName() + ": " + e.toString());
        } finally {
            // Runs after both a normal exit and an exception. It closes the sockets, then, under
            // the cache lock, finishes a cache that has reached the total size by closing it and
            // renaming the temp file.
            closeSockets();
            try {
                synchronized (VideoPlayer.getCacheLock(player)) {
                    if (VideoPlayer.getCacheFile(player) != null && VideoPlayer.getCacheFile(player).length() == VideoPlayer.getTotalSize(player)) {
                        VideoPlayer.getCacheFile(player).close();
                        VideoPlayer.setCacheFile(player, null);
                        new File(VideoPlayer.callBuildTempPath(player, VideoPlayer.getLocalPath(player)))
                                .renameTo(new File(VideoPlayer.getLocalPath(player)));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final VideoPlayer player;
}
