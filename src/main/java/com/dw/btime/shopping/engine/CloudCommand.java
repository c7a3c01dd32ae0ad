/*
 * Runs JSON API calls against the configured host on a single background worker thread. The run
 * methods build a request, give it a new id and queue it. The loop thread then calls
 * processRequests repeatedly. Each pass takes the next request, builds a signed URL with
 * getRequestParam, executes it with the shared HttpClient, parses the reply with Gson into the
 * requested type and turns the outcome into an integer result code for the request's listener.
 * Three locks guard the queue, the in-flight request and the client. init must run before any
 * request is made, and uninit stops the thread.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Sha1Util;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.GenericSignatureFormatError;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.CloudCommandLoop;
import unnamed.CloudRequest;
import unnamed.ResponseDispatcher;
import unnamed.StringComparator;

import android.os.Bundle;
public class CloudCommand {
    /**
     * Network state seen at the last check. processRequests compares it with a fresh check so it
     * can rebuild timeouts and headers when the state changes.
     */
    private boolean networkAvailable = false;
    private Context context;
    /**
     * Shared by all queued requests and guarded by clientLock. It is set to null after a cancelled
     * request or by switchNetworkType, and the next processRequests pass builds a new one.
     */
    private HttpClient httpClient = null;
    /**
     * Cached by createHttpClient so rebuilt clients reuse it. Only updateNetworkParams replaces
     * it.
     */
    private HttpParams httpParams = null;
    private Gson gson = GsonUtil.createGson();
    private CloudCommandLoop rpcThread;
    /**
     * The request the worker is running right now, guarded by currentLock. cancel and cancelAll
     * read it to reach a request that is no longer in the queue.
     */
    private CloudRequest currentRequest = null;
    /**
     * Lock order is requestQueue, then currentLock, then clientLock. processRequests, cancel and
     * the finally block all take them in this order.
     */
    private final Object currentLock = new Object();
    private final Object clientLock = new Object();
    private int requestCounter = 0;
    private final Object idLock = new Object();
    private String threadName;
    private Queue<CloudRequest> requestQueue;
    private BTMessageLooper messageLooper = null;
    /**
     * Bound to the looper of the thread that constructs this object. dispatchResponse posts to it
     * to leave the worker thread.
     */
    private final Handler handler = new Handler();
    public static final int TIMEOUT_CONNECTION_WIFI = 10000;
    public static final int TIMEOUT_CONNECTION_2G = 10*1000;
    public static final int TIMEOUT_CONNECTION = 30*1000;
    public static final int TIMEOUT_SOCKET_WIFI = 10*1000;
    public static final int TIMEOUT_SOCKET_2G = 20*1000;
    public static final int TIMEOUT_SOCKET = 90*1000;
    public static final int SOCKET_BUFFER_SIZE = 8192;

    public CloudCommand(String threadName) {
        this.threadName = threadName;
    }

    /**
     * The order here matters. The client must exist and the queue must be allocated before the
     * worker thread starts, because the thread's first pass waits on requestQueue.
     */
    public void init(Context _context) {
        context = _context;
        networkAvailable = Utils.networkIsAvailable(context, 1);
        messageLooper = BTEngine.singleton().getMessageLooper();
        initHttpClient();
        requestQueue = new LinkedList<CloudRequest>();
        startRpcThread();
    }

    /**
     * Cancelling first means every queued listener gets -1 before the thread is stopped. join then
     * waits for any in-flight pass to reach its finally block before connections are shut down.
     */
    public void uninit() {
        cancelAll();
        rpcThread.setPriority(rpcThread.getPriority() + 3);
        rpcThread.quit();
        // wakes a loop that waits on the empty queue, so it sees the stop and the join ends
        rpcThread.interrupt();
        Thread.yield();
        try {
            rpcThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        shutdownConnections();
        if (rpcThread != null) {
            rpcThread = null;
        }
        handler.removeMessages(0);
        System.gc();
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Joins the host chosen by httpsFlag, the API name and "?" with the signed query. For example,
     * name "/a" on host H gives H + "/a?" + "appKey=…&sign=…".
     */
    public static String getAPIUrl(String name,
                                   boolean httpsFlag,
                                   HashMap<String, Object> params) throws TokenException {
        String baseUrl = getBaseUrl(name, httpsFlag);
        String requestUrl = getRequestParam(name, params);
        return (baseUrl + requestUrl);
    }

    /**
     * Uses a caller-supplied base with no extra params, so the query carries only the common
     * fields that getRequestParam adds.
     */
    public static String getAPIUrl(String baseUrl,
                                   String name) throws TokenException {
        String requestUrl = getRequestParam(name, null);
        return (baseUrl + name + "?" + requestUrl);
    }

    /**
     * Shuts down and drops the client so the next processRequests pass builds a new one. The new
     * client still reuses the cached httpParams.
     */
    public void switchNetworkType() {
        synchronized (clientLock) {
            if (httpClient != null) {
                HttpClient client = httpClient;
                ClientConnectionManager manager = client.getConnectionManager();
                manager.shutdown();
                httpClient = null;
            }
        }
    }

    /**
     * When the network is available, both connect and read timeouts are 10 s. Otherwise connect is
     * 10 s and read is 20 s. The 8192-byte socket buffer applies in both cases.
     */
    private HttpParams createHttpParams(boolean newNetworkAvailable) {
        boolean currentNetworkAvailable = newNetworkAvailable;
        BasicHttpParams params = new BasicHttpParams();
        if (currentNetworkAvailable) {
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION_WIFI);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET_WIFI);
        } else {
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION_2G);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET_2G);
        }
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
        return params;
    }

    /**
     * Registers plain http on port 80 and https on port 443 over a thread-safe connection manager.
     * On a 2G network every request also gets a "Connection: Close" default header. Any exception
     * during setup makes this return null instead of throwing.
     */
    private HttpClient createHttpClient() {
        HttpClient result = null;
        if (httpParams == null) {
            httpParams = createHttpParams(networkAvailable);
        }
        try {
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);
            result = new DefaultHttpClient(manager, httpParams);

            // close conn if 2g network,for dead conn
            List<Header> headers = new ArrayList<Header>();
            if (Utils.is2GNetwork(context)) {
                Header header = new BasicHeader("Connection", "Close");
                headers.add(header);
            }
            result.getParams().setParameter("http.default-headers", headers);
        } catch (Exception e) {
            // just null;
        }
        return result;
    }

    private void initHttpClient() {
        httpClient = createHttpClient();
    }

    /**
     * Names the thread threadName, or "RPC thread" when it is null. Failures, including
     * OutOfMemoryError, are swallowed, so rpcThread may be left unassigned.
     */
    private void startRpcThread() {
        try {
            rpcThread = new CloudCommandLoop(this);
            if (threadName != null) {
                rpcThread.setName(threadName);
            } else {
                rpcThread.setName("RPC thread");
            }
            rpcThread.start();
        } catch (Exception e) {
            // ignore
        } catch (OutOfMemoryError er) {
            // ignore
        }
    }

    /**
     * Unlike switchNetworkType, this keeps the httpClient reference. Shutting the manager down
     * makes an execute already running on the worker fail with an exception.
     */
    private void shutdownConnections() {
        synchronized (clientLock) {
            if (httpClient != null) {
                HttpClient client = httpClient;
                ClientConnectionManager manager = client.getConnectionManager();
                manager.shutdown();
            }
        }
    }

    /**
     * Ids start at 1. For example, if the counter stands at MAX_VALUE-15, this call returns
     * MAX_VALUE-14 and resets the counter to 0, so the next call returns 1.
     */
    public int generateRequestID() {
        synchronized (idLock) {
            int requestId = ++requestCounter;
            if (requestCounter > Integer.MAX_VALUE - 15)
                requestCounter = 0;
            return requestId;
        }
    }

    /**
     * notifyAll wakes the worker blocked in requestQueue.wait() inside processRequests.
     */
    private void enqueueRequest(CloudRequest request) {
        synchronized (requestQueue) {
            requestQueue.add(request);
            requestQueue.notifyAll();
        }
    }

    /**
     * Each queued request with a listener gets rc -1 before the queue is cleared. For the
     * in-flight request, connections are shut down and finished is set, so the worker's catch
     * blocks report -1 instead of the network error.
     */
    public void cancelAll() {
        synchronized (requestQueue) {
            for (CloudRequest request:requestQueue) {
                if (request != null) {
                    if (request.responseListener != null) {
                        dispatchResponse(request, -1, null);
                    }
                }
            }
            requestQueue.clear();
        }
        synchronized (currentLock) {
            if (currentRequest != null) {
                shutdownConnections();
                currentRequest.finished = true;
            }
        }
    }

    /**
     * Only the first queued match is removed, and the method returns at once. If the id is not
     * queued, it is checked against the in-flight request, which is cancelled the same way as in
     * cancelAll.
     */
    public void cancel(int requestId) {
        synchronized (requestQueue) {
            Iterator<CloudRequest> iter = requestQueue.iterator();
            while (iter.hasNext()) {
                CloudRequest request = iter.next();
                if (request != null && request.requestId == requestId) {
                    if (request.responseListener != null) {
                        dispatchResponse(request, -1, null);
                    }
                    iter.remove();
                    return;
                }
            }
        }
        synchronized (currentLock) {
            if (currentRequest != null && currentRequest.requestId == requestId) {
                shutdownConnections();
                currentRequest.finished = true;
            }
        }
    }

    /**
     * Queues a GET, marked by cacheEnabled true. If runGetListener returns a non-null object for
     * the params, that object becomes the result with rc -2 and no network call is made.
     */
    public int runGet(String name, HashMap<String, Object> params, Type responseType,
                      CloudCommand.OnResponseListener responseListener, CloudCommand.OnRunGetListener runGetListener) {
        int requestId = generateRequestID();
        CloudRequest request = new CloudRequest(requestId);
        request.cacheEnabled = true;
        request.name = name;
        request.responseType = responseType;
        request.params = params;
        request.responseListener = responseListener;
        request.runGetListener = runGetListener;
        enqueueRequest(request);
        return requestId;
    }

    /**
     * Queues a POST, marked by cacheEnabled false. extraData, if not null, is sent as a JSON body.
     */
    public int runPost(String name, HashMap<String, Object> params, Object extraData, Type responseType,
                       CloudCommand.OnResponseListener responseListener) {
        int requestId = generateRequestID();
        CloudRequest request = new CloudRequest(requestId);
        request.cacheEnabled = false;
        request.name = name;
        request.responseType = responseType;
        request.params = params;
        request.extraData = extraData;
        request.responseListener = responseListener;
        enqueueRequest(request);
        return requestId;
    }

    public int runGetHttps(String name, HashMap<String, Object> params, Type responseType,
                      CloudCommand.OnResponseListener responseListener, CloudCommand.OnRunGetListener runGetListener) {
        // Same as runGet, except the cancelled flag is set. processRequests passes that flag as
        // httpsFlag to getAPIUrl, so the URL is built on getHttpsHost.
        int requestId = generateRequestID();
        CloudRequest request = new CloudRequest(requestId);
        request.cacheEnabled = true;
        request.name = name;
        request.responseType = responseType;
        request.params = params;
        request.responseListener = responseListener;
        request.runGetListener = runGetListener;
        request.cancelled = true;//force https mode

        enqueueRequest(request);
        return requestId;
    }

    public int runPostHttps(String name, HashMap<String, Object> params, Object extraData, Type responseType,
                       CloudCommand.OnResponseListener responseListener) {
        // Same as runPost, except the https flag is set through the cancelled field, as in
        // runGetHttps.
        int requestId = generateRequestID();
        CloudRequest request = new CloudRequest(requestId);
        request.cacheEnabled = false;
        request.name = name;
        request.responseType = responseType;
        request.params = params;
        request.extraData = extraData;
        request.responseListener = responseListener;
        request.cancelled = true;//force https mode

        enqueueRequest(request);
        return requestId;
    }

    /**
     * Runs on the caller's thread and skips the queue, the listeners and the result codes. It
     * returns the parsed object, or null on any failure.
     */
    public <T> T runGetSync(String name, final HashMap<String, Object> params, Type responseType) {
        return requestSync(name, params, null, responseType, true);
    }

    public <T> T runPostSync(String name, final HashMap<String, Object> params, Object extra, Type responseType) {
        return requestSync(name, params, extra, responseType, false);
    }

    /**
     * getHost is always called with false here. The https host is chosen only by useHttps.
     */
    private static String getBaseUrl(String name, boolean useHttps) {
        Config config = BTEngine.singleton().getConfig();
        String baseUrl;
        if (useHttps) {
            baseUrl = config.getHttpsHost() + name + "?";
        } else {
            baseUrl = config.getHost(false) + name + "?";
        }
        return baseUrl;
    }


    /**
     * Runs one processRequests pass on the given instance. Because it is static and public, code
     * outside this class can drive the private loop body.
     */
    public static void drainRequests(CloudCommand cloudCommand) {
        cloudCommand.processRequests();
    }

    // Takes one request from the queue (waiting if it is empty), runs it and dispatches the result.
    private void processRequests() {
        int rc;
        Object result;
        // 100 is the default code. It remains the result when parsing yields null.
        rc = 100;
        result = null;
        try {
            try {
                synchronized (requestQueue) {
                    while (requestQueue.isEmpty()) {
                        // Blocks on requestQueue.
                        requestQueue.wait();
                    }
                    // currentRequest is set while requestQueue is still held. Otherwise cancel
                    // could miss a request that is neither in the queue nor yet visible as
                    // current.
                    synchronized (currentLock) {
                        currentRequest = null;
                        currentRequest = requestQueue.poll();
                        if (currentRequest == null) return;
                    }
                }
                synchronized (clientLock) {
                    // Rebuilds the client after it was dropped by a cancel or by
                    // switchNetworkType.
                    if (httpClient == null) {
                        initHttpClient();
                    }

                    // On a change of network state the params and headers are rebuilt under
                    // clientLock, so they are not changed while another thread drops the client.
                    boolean newNetworkAvailable = Utils.networkIsAvailable(context, 1);
                    if (networkAvailable != newNetworkAvailable) {
                        updateNetworkParams(newNetworkAvailable);
                        networkAvailable = newNetworkAvailable;
                    }
                }
                // A non-null value from the listener skips the network. It falls through to the
                // else branch below, which sets rc -2.
                if (currentRequest.runGetListener != null) {
                    result = currentRequest.runGetListener.onRunGet(currentRequest.params);
                }
                if (result == null) {
                    // The URL is rebuilt on every run, so the token and timestamp are current when
                    // the request is sent. A null token throws TokenException, which ends in rc
                    // 1009.
                    String url = getAPIUrl(currentRequest.name, currentRequest.cancelled, currentRequest.params);
                    String data = null;
                    HttpRequestBase request;
                    // GET requests carry params only in the URL. POST requests also get extraData
                    // as a UTF-8 JSON body when it is present.
                    if (currentRequest.cacheEnabled) {
                        request = new HttpGet(url);
                    } else {
                        request = new HttpPost(url);
                        if (currentRequest.extraData != null) {
                            data = gson.toJson(currentRequest.extraData);
                        }
                        if (data != null) {
                            ((HttpPost) request).setEntity(new StringEntity(data, "UTF-8"));
                        }
                    }
                    request.setHeader("Accept", "application/json");
                    request.setHeader("Content-type", "application/json");
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    // BasicResponseHandler returns the body for a 2xx status and throws
                    // HttpResponseException otherwise. That exception is mapped to 202 below.
                    String response = httpClient.execute(request, handler);
                    // Gson returns null for an empty body, which leaves rc at 100. A non-null
                    // result is cast to CommonRes, so responseType must name a CommonRes subtype;
                    // otherwise the cast fails and the generic catch gives rc 100.
                    result = gson.fromJson(response, currentRequest.responseType);
                    if (result == null) {
                        rc = 100;
                    } else {
                        final CommonRes commRes = ((CommonRes) result);
                        rc = commRes.getRc();
                        int version = 0;
                        // A missing version counts as 0, so it never triggers the refresh below.
                        if (commRes.getCcdVersion() != null) {
                            version = commRes.getCcdVersion();
                        }
                        //save the servertime info for every response from the server
                        Config config = BTEngine.singleton().getConfig();
                        if(commRes.getServerTime() != null){
                            long curTime = commRes.getServerTime().getTime();
                            long lcTime = System.currentTimeMillis();
                            // If the clocks differ by less than one hour (3600000 ms), local time
                            // is marked correct. For example, a 2-hour gap marks it incorrect and
                            // requests the adjust-time prompt. The flags are only written when
                            // their state changes.
                            long diffTime = Math.abs(lcTime - curTime);
                            if(diffTime < 3600000L){
                                if (!config.isLocalTimeCorrect()) {
                                    config.setLocalTimeCorrect(true);
                                }
                            } else {
                                if (config.isLocalTimeCorrect()) {
                                    config.setLocalTimeCorrect(false);
                                    config.setNeedShowAdjustTime(true);
                                }
                            }
                        }
                        if(commRes != null && !TextUtils.isEmpty(commRes.getSerAppInfo())){
                            config.setSerAppInfo(commRes.getSerAppInfo());
                        }

                        // Only a newer version is stored, and it triggers a client-config refresh.
                        // Equal or older versions are ignored.
                        if (version > config.getCcdVersion()) {
                            config.setCcdVersion(version);
                            //update CCD info
                            BTEngine.singleton().getCommonMgr().refreshGetClientConfig();
                        }
                        // rc 1006 is only logged, with the user data as JSON. If serialising the
                        // user data fails, the logged Result is empty.
                        if (rc == 1006) {
                            Map<String, String> params = new HashMap<String, String>();
                            UserData userInfo = BTEngine.singleton().getUserMgr().getUserData();
                            String userData = "";
                            if (userInfo != null) {
                                try {
                                    userData = GsonUtil.createGson().toJson(userInfo);
                                } catch (Exception e) {

                                }
                            }
                            params.put("Result", userData);
                            Flurry.logEvent("Error Need Sign in", params);
                            //token失效
                        }else if(rc == 1008){
                            // The rc 1008 notice goes out through the message looper as
                            // "cmd_invalid_token", with arg1 set to 1008.
                            Message msg = Message.obtain();
                            msg.arg1 = 1008;
                            sendMessage("cmd_invalid_token", msg);
                        }
                    }
                } else {
                    // -2 tells listeners the result came from OnRunGetListener and not from the
                    // server.
                    rc = -2;
                }
            } catch (ConnectTimeoutException e) {
                //for time out
                e.printStackTrace();
                // Every catch below follows the same pattern. If the request was cancelled,
                // finished is true, the client is dropped so the next pass rebuilds it, and rc
                // becomes -1. Otherwise the exception type picks the code: here 201 for a connect
                // timeout.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 201;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (HttpResponseException e) {
                e.printStackTrace();
                // A non-2xx status reports 202.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 202;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // A host name that cannot be resolved also reports 202.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 202;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (SocketException e) {
                e.printStackTrace();
                // The subclass catches must come before IOException. SocketException and other I/O
                // failures both report 200.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 200;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 200;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // 101 is reported here. It is also reported for an interrupt below.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 101;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // uninit's interrupt usually arrives during requestQueue.wait(), when no request
                // is current. In that case dispatchResponse has nothing to deliver and the pass
                // simply ends.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 101;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (JsonParseException e) {
                e.printStackTrace();
                // Malformed JSON reports the same 100 as an empty reply.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 100;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (TokenException e) {
                e.printStackTrace();
                // A request made without a token reports 1009.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else{
                        rc = 1009;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (IncompatibleClassChangeError e) {
                e.printStackTrace();
                // Errors from reflection while Gson builds the object report 100.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 100;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (GenericSignatureFormatError e) {
                //内部错误,拿不到泛型转json出问题
                e.printStackTrace();
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 100;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // Any other exception, including a failed CommonRes cast, reports 100.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 100;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            } catch (Error e) {
                e.printStackTrace();
                // Errors are caught too, so one failed pass does not end the worker. They report
                // 100.
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                        rc = -1;
                    } else {
                        rc = 100;
                    }
                }
                dispatchResponse(currentRequest, rc, result);
                return;
            }
            synchronized (clientLock) {
                // A cancel that lands after the response arrived still turns the result into -1
                // and drops the client.
                if (currentRequest != null && currentRequest.finished) {
                    if (httpClient != null) httpClient = null;
                    rc = -1;
                }
            }
            dispatchResponse(currentRequest, rc, result);
        } finally {
            // currentRequest is cleared under currentLock, so a later cancel with this id cannot
            // shut down the next request's connections. The nested lock order is the same as in
            // cancel.
            synchronized (currentLock) {
                synchronized (clientLock) {
                    if (currentRequest != null && currentRequest.finished) {
                        if (httpClient != null) httpClient = null;
                    }
                }
                currentRequest = null;
            }
        }
    }

    /**
     * Replaces the cached httpParams, which only clients built later will use, and resets the 2G
     * "Connection: Close" header on the current client.
     */
    private void updateNetworkParams(boolean newNetworkAvailable) {

        if (httpClient != null) {
            httpParams = createHttpParams(newNetworkAvailable);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            // close conn if 2g network,for dead conn
            List<Header> headers = new ArrayList<Header>();
            if (Utils.is2GNetwork(context)) {
                Header header = new BasicHeader("Connection", "Close");
                headers.add(header);
            }
            httpClient.getParams().setParameter("http.default-headers", headers);
        }
    }

    /**
     * A new client is built for every call. The URL is always built with the https flag false, and
     * any failure is printed and returns null.
     */
    private <T> T requestSync(final String name, final HashMap<String, Object> params, Object extraData,
                              Type responseType, boolean cacheEnabled) {
        T response = null;
        HttpClient client = createHttpClient();
        if (client != null) {
            try {
                String url = getAPIUrl(name, false, params);
                String data = null;
                HttpRequestBase request;
                if (cacheEnabled) {
                    request = new HttpGet(url);
                } else {
                    request = new HttpPost(url);
                    if (extraData != null) {
                        data = gson.toJson(extraData);
                    }
                    if (data != null) {
                        ((HttpPost) request).setEntity(new StringEntity(data, "UTF-8"));
                    }
                }
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                ResponseHandler<String> handler = new BasicResponseHandler();
                response = gson.fromJson(client.execute(request, handler), responseType);
            } catch (GenericSignatureFormatError e) {
                //内部错误,拿不到泛型转json出问题
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Adds appKey, token, versionCode, channel and a millisecond timestamp to params, which
     * changes the caller's map when one is passed. A null token throws TokenException unless name
     * is "/auth". Entries with an empty key or an empty value are left out of both the query and
     * the signature.
     */
    public static String getRequestParam(String name, HashMap<String, Object> params) throws TokenException {
        String result = null;
        Config config = BTEngine.singleton().getConfig();
        String token = config.getToken();
        if(params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("appKey", config.getAppKey());
        if (token != null) {
            params.put("token", token);
        } else if (!"/auth".equals(name)) {
            throw new TokenException("token is null");
        }
        params.put("versionCode", config.getVersionCode());
        params.put("channel", config.getChannel());
        params.put("timestamp",String.valueOf(new Date().getTime()));

        // The query follows map iteration order. The signature uses only the values, sorted with
        // StringComparator. Because the two orders differ, the signature does not depend on
        // HashMap ordering.
        ArrayList<String> values = new ArrayList<String>();
        Set<Entry<String, Object>> set = null;
        Iterator<Entry<String, Object>> iter = null;
        Map.Entry<String, Object> entryIn = null;
        if (params != null) {
            set = params.entrySet();
            iter = set.iterator();
        }
        if (iter != null) {
            String value = null;
            while (iter.hasNext()) {
                entryIn = iter.next();
                if (entryIn != null && entryIn.getValue() != null) {
                    String key = entryIn.getKey();
                    String temp = entryIn.getValue().toString();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(temp)) {
                        values.add(temp);
                        if (value == null) {
                            value = key + "=" + temp;
                        } else {
                            value = value + "&" + key + "=" + temp;
                        }
                    }
                }
            }
            Collections.sort(values, new StringComparator());
            // The string to sign is the app secret, then each sorted value after paramURIDecode,
            // then the secret again. For example, values "1" and "k" give secret+"1"+"k"+secret,
            // which is then HMAC-signed with the secret as key.
            String sigStr = config.getAppSecret();
            for (String text : values) {
                sigStr += Utils.paramURIDecode(text);
            }
            sigStr += config.getAppSecret();
            String sign = "";
            try {
                sign = Sha1Util.calculateRFC2104HMAC(sigStr, config.getAppSecret());
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = value + "&sign=" + sign;
        }
        return result;
    }

    /**
     * onResponse runs right away on the calling thread, which is usually the worker. A
     * ResponseDispatcher with the same data is then posted to the handler's thread. Requests
     * without a listener get nothing.
     */
    private void dispatchResponse(final CloudRequest req, final int result, final Object response) {
        if (req != null && req.responseListener != null) {
            req.responseListener.onResponse(req.requestId, result, response);
            handler.post(new ResponseDispatcher(this, result, req, response));
        }
    }

    /**
     * Public static access to the private sendMessage.
     */
    public static void relayMessage(CloudCommand cloudCommand, String type, Message msg) {
        cloudCommand.sendMessage(type, msg);
    }

    private void sendMessage(String type, Message msg) {
        messageLooper.sendMessage(type, msg);
    }

    /**
     * onResponse receives the request id, the result code and the parsed object. The parsed object
     * is null on failures and on cancels.
     */
    public interface OnResponseListener {
        public void onResponse(int requestId, int result, Object data);
        public void afterResponse(int requestId, int result, Object response, Bundle params);
    }

    /**
     * Called on the worker thread before any network call. Returning non-null skips the request
     * and delivers that object with rc -2.
     */
    public interface OnRunGetListener {
        public Object onRunGet(HashMap<String, Object> params);
    }
}
