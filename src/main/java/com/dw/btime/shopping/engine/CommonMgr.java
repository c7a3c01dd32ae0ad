/*
 * Sends the app's common server requests through the CloudCommand inherited from BaseMgr:
 * feedback, error and recommendation reports, version and client-config checks, invite templates,
 * and file or web info lookups. The int-returning methods hand back the client's result, and the
 * void ones discard it. It also buffers client event logs in memory: setEventLog appends entries
 * to logEvents, reportLog2Server submits that buffer through requestLogSubmit, and resetLogList
 * empties it. isDownLoadUrlVaild is static and checks a download URL's HMAC signature against the
 * configured app secret.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bravero.webser.baby.api.InviteTempRes;
import com.bravero.webser.commons.api.AppVersionRes;
import com.bravero.webser.commons.api.ClientConfigRes;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.MKeyValue;
import com.bravero.webser.commons.api.WebViewInfoRes;
import com.bravero.webser.commons.api.logevent.LogEvent;
import com.bravero.webser.commons.api.logevent.LogEventList;
import com.bravero.webser.file.api.FileDataRes;
import com.bravero.webser.integral.api.IntegralWebInfoRes;
import com.dw.btime.shopping.util.Sha1Util;
import com.dw.btime.shopping.util.Utils;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonMgrNoOpListener;
import unnamed.CommonMgrIdleListener;
import unnamed.CommonMgrEmptyListener;
import unnamed.CommonMgrSilentListener;
import unnamed.CommonMgrBlankListener;
import unnamed.CommonMgrNullListener;
import unnamed.AppVersionResponseListener;
import unnamed.CommonMgrPassiveListener;
import unnamed.ClientConfigResponseHandler;
import unnamed.VideoClipHwSupportResponseHandler;
import unnamed.InviteTempResponseHandler;
import unnamed.ResetLogResponseHandler;

public class CommonMgr extends BaseMgr {
    public static final int FEEDBACK_REQUEST_COUNT = 20;
    /**
     * Held only for callers through the getter and setter; nothing in this class reads it.
     */
    private long downloadId;

    /**
     * Events queued for the next submit, in call order; null until the first logged event and
     * again after resetLogList.
     */
    private List<LogEvent> logEvents;
    /**
     * Per-type working lists for types 1 to 4; each belongs to the matching typeNEvent below and
     * is replaced when a new event of that type starts.
     */
    private List<MKeyValue> type1Values;
    private List<MKeyValue> type2Values;
    private List<MKeyValue> type3Values;
    private List<MKeyValue> type4Values;
    private LogEvent type1Event;
    private LogEvent type2Event;
    private LogEvent type3Event;
    private LogEvent type4Event;
    /**
     * Type of the previous setEventLog call of any type, recognized or not; -1 after a reset, so
     * the next call for types 1 to 4 always starts a new event.
     */
    private int lastEventType = -1;

    CommonMgr() {
        super("RPC-CommonMgr");
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    void init(Context context) {
        super.init(context);

    }

    @Override
    void uninit() {
        super.uninit();
    }

    // types 1-4 merge consecutive calls of the same type into one event; types 50-57 add one event per call
    public void setEventLog(int type, String key, String value){
        // Consecutive calls with the same type from 1 to 4 grow one event, and a change of type
        // starts a new one. For calls (1,a,x), (1,b,y), (2,c,_), (1,d,z), logEvents ends as three
        // events: type 1 with a and b, type 2 with c, and a new type 1 with d. Any exception is
        // swallowed, and lastEventType is then not updated.
        try{
            switch (type){
                case 1:
                    // A new event is needed both when none exists and when the previous call had
                    // another type, even if an older type-1 event is still held.
                    if(type1Event == null || type != lastEventType){
                        type1Event = new LogEvent();
                        type1Event.setType(type);
                    }
                    MKeyValue data1 = null;
                    // Types 1 and 4 keep an entry when the key or the value is non-empty and store
                    // both; types 2, 3 and 50 to 57 look only at the key and drop the value.
                    if(!TextUtils.isEmpty(key) || !TextUtils.isEmpty(value)){
                        data1 = new MKeyValue();
                        data1.setKey(key);
                        data1.setValue(value);
                    }

                    if(type1Values == null || type != lastEventType){
                        type1Values = new ArrayList<MKeyValue>();
                    }

                    if(data1 != null){
                        type1Values.add(data1);
                    }

                    // setList runs again after each add, so the event already queued in logEvents
                    // also holds the new entry; an event that never got an entry has no list set
                    // by this code.
                    if(type1Values != null && !type1Values.isEmpty()){
                        type1Event.setList(type1Values);
                    }

                    if(logEvents == null){
                        logEvents = new ArrayList<LogEvent>();
                    }

                    // Only the first call of a run queues the event; later calls of the same type
                    // only extend its list.
                    if(type != lastEventType){
                        logEvents.add(type1Event);
                    }

                    break;

                case 2:
                    if(type2Event == null || type != lastEventType){
                        type2Event = new LogEvent();
                        type2Event.setType(type);
                    }
                    MKeyValue data2 = null;
                    if(!TextUtils.isEmpty(key)){
                        data2 = new MKeyValue();
                        data2.setKey(key);
                    }

                    if(type2Values == null || type != lastEventType){
                        type2Values = new ArrayList<MKeyValue>();
                    }

                    if(data2 != null){
                        type2Values.add(data2);
                    }

                    if(type2Values != null && !type2Values.isEmpty()){
                        type2Event.setList(type2Values);
                    }

                    if(logEvents == null){
                        logEvents = new ArrayList<LogEvent>();
                    }

                    if(type != lastEventType){
                        logEvents.add(type2Event);
                    }

                    break;

                case 3:
                    if(type3Event == null || type != lastEventType){
                        type3Event = new LogEvent();
                        type3Event.setType(type);
                    }
                    MKeyValue data3 = null;
                    if(!TextUtils.isEmpty(key)){
                        data3 = new MKeyValue();
                        data3.setKey(key);
                    }

                    if(type3Values == null || type != lastEventType){
                        type3Values = new ArrayList<MKeyValue>();
                    }

                    if(data3 != null){
                        type3Values.add(data3);
                    }

                    if(type3Values != null && !type3Values.isEmpty()){
                        type3Event.setList(type3Values);
                    }

                    if(logEvents == null){
                        logEvents = new ArrayList<LogEvent>();
                    }

                    if(type != lastEventType){
                        logEvents.add(type3Event);
                    }

                    break;

                case 4:
                    if(type4Event == null || type != lastEventType){
                        type4Event = new LogEvent();
                        type4Event.setType(type);
                    }
                    MKeyValue data = null;
                    if(!TextUtils.isEmpty(key) || !TextUtils.isEmpty(value)){
                        data = new MKeyValue();
                        data.setKey(key);
                        data.setValue(value);
                    }

                    if(type4Values == null || type != lastEventType){
                        type4Values = new ArrayList<MKeyValue>();
                    }

                    if(data != null){
                        type4Values.add(data);
                    }

                    if(type4Values != null && !type4Values.isEmpty()){
                        type4Event.setList(type4Values);
                    }

                    if(logEvents == null){
                        logEvents = new ArrayList<LogEvent>();
                    }

                    if(type != lastEventType){
                        logEvents.add(type4Event);
                    }

                    break;

                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                    // Each call queues its own event, even for the same type twice in a row, and
                    // its list is set even when empty. Because lastEventType also becomes this
                    // type, a following call for types 1 to 4 starts a new event.
                    LogEvent logEvent = new LogEvent();
                    logEvent.setType(type);
                    MKeyValue data5 = null;
                    if(!TextUtils.isEmpty(key)){
                        data5 = new MKeyValue();
                        data5.setKey(key);
                    }
                    List<MKeyValue> values = new ArrayList<MKeyValue>();
                    if(data5 != null){
                        values.add(data5);
                    }
                    logEvent.setList(values);
                    if(logEvents == null){
                        logEvents = new ArrayList<LogEvent>();
                    }
                    logEvents.add(logEvent);
                    break;

                default:
                    break;
            }

            // Runs for unknown types too, so (1,a,x), (99,k,v), (1,b,y) queues two separate type-1
            // events and no type-99 event.
            lastEventType = type;
        }catch (Exception e){

        }

    }

    /**
     * Submits every queued event through the engine's CommonMgr without clearing the buffer;
     * nothing is sent while logEvents is null.
     */
    public void reportLog2Server(){
        if(logEvents != null){
            LogEventList list = new LogEventList();
            list.setList(logEvents);
            BTEngine.singleton().getCommonMgr().requestLogSubmit(list);
        }
    }

    /**
     * Empties and drops every buffer, detaches the lists from the per-type events and sets
     * lastEventType to -1, so the next logged call starts from scratch.
     */
    public void resetLogList(){
        if(logEvents != null){
            logEvents.clear();
            logEvents = null;
        }

        if(type1Values != null){
            type1Values.clear();
            type1Values = null;
        }

        if(type2Values != null){
            type2Values.clear();
            type2Values = null;
        }

        if(type3Values != null){
            type3Values.clear();
            type3Values = null;
        }

        if(type4Values != null){
            type4Values.clear();
            type4Values = null;
        }

        if(type1Event != null){
            type1Event.setList(null);
            type1Event = null;
        }

        if(type2Event != null){
            type2Event.setList(null);
            type2Event = null;
        }

        if(type3Event != null){
            type3Event.setList(null);
            type3Event = null;
        }

        if(type4Event != null){
            type4Event.setList(null);
            type4Event = null;
        }
        lastEventType = -1;
    }

    public void deleteAll() {

    }

    /**
     * 添加意见反馈
     *
     * @param content 意见反馈内容
     */
    public void addFeedback(final String content) {
        // The feedback text goes as the third runPost argument with a null params map; the request
        // result is discarded.
        CommonMgrNoOpListener listener = new CommonMgrNoOpListener(this);
        mRPCClient.runPost("/commons/feedback", null, content, CommonRes.class, listener);
    }

    /**
     * 熟人推荐埋点上报
     * @param uid
     * @param channel
     */
    public void reportRecommand(long uid, int channel) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The type is fixed at 20000 and sent together with the user id and the channel.
        params.put("type", 20000);
        params.put("uid", uid);
        params.put("channel", channel);
        CommonMgrBlankListener engineListener = new CommonMgrBlankListener(this);
        mRPCClient.runPost("/commons/user/recommend/us/report", params, null, CommonRes.class, engineListener);
    }

    /**
     * 上报app客户端程序发生的错误
     *
     * @param stackTrace
     */
    public void sendErrorLog2Server(final String stackTrace) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The stack trace text is sent with a fixed type of 20000; nothing is returned to the
        // caller.
        params.put("type", 20000);
        CommonMgrNullListener listener = new CommonMgrNullListener(this);
        mRPCClient.runPost("/commons/report/client/error", params, stackTrace, CommonRes.class, listener);
    }

    /**
     * Sends the app name, its version code and the device API level; the listener also receives
     * appName.
     */
    public int checkAppVersion(final String appName, final int appVCode) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appName", appName);
        params.put("appVCode", appVCode);
        params.put("deviceApiLevel", Build.VERSION.SDK_INT);
        AppVersionResponseListener listener = new AppVersionResponseListener(this, appName);
        int res = mRPCClient.runGet("/commons/app/update", params, AppVersionRes.class, listener, null);
        return res;
    }

    /**
     * Returns true only when both strings are non-empty and sign exactly equals, case-sensitively,
     * the HMAC of url keyed with the app secret from Config; any exception is printed and yields
     * false.
     */
    public static boolean isDownLoadUrlVaild(final String url, final String sign){
        boolean valid = false;
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(sign)){
            return false;
        }
        Config sharedConfig = BTEngine.singleton().getConfig();
        try {
            if(sign.equals(Sha1Util.calculateRFC2104HMAC(url, sharedConfig.getAppSecret()))){
                valid = true;
            }
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return valid;
    }
    /**
     * Reports a missing file by its fid and url; the result is discarded.
     */
    public void reportFileNotFind(final long fid, final String url){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fid", fid);
        params.put("url", url);
        CommonMgrPassiveListener listener = new CommonMgrPassiveListener(this);
        mRPCClient.runPost("/commons/report/file/notexit", params, null, CommonRes.class, listener);
    }

    /**
     * A GET with no parameters; returns the client's result for the request.
     */
    public int refreshGetClientConfig(){
        ClientConfigResponseHandler listener = new ClientConfigResponseHandler(this);
        return mRPCClient.runGet("/commons/client/config/get",
                null, ClientConfigRes.class, listener, null);
    }

    public int checkVideoClipHardwareSupport(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The device model is URI-encoded before sending, and the video version code comes from
        // Config.
        params.put("modelName", Utils.paramURIEncode(Build.MODEL));
        params.put("btveVersion", BTEngine.singleton().getConfig().getVideoVersionCode());
        VideoClipHwSupportResponseHandler listener = new VideoClipHwSupportResponseHandler(this);
        return mRPCClient.runGet("/commons/videoclip/hwcodec/support",
                params, CommonRes.class, listener, null);
    }

    public int getInviteTemp(final long bid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bid", bid);
        // The bid is both sent as a parameter and given to the handler.
        InviteTempResponseHandler listener = new InviteTempResponseHandler(this, bid);
        return mRPCClient.runGet("/commons/baby/invite/temp/get",
                params, InviteTempRes.class, listener, null);
    }

    // 提交log信息
    public void requestLogSubmit(final LogEventList logEventList){
        // reportLog2Server is the caller within this class; nothing here empties logEvents after
        // the submit.
        ResetLogResponseHandler listener = new ResetLogResponseHandler(CommonMgr.this);
        mRPCClient.runPost("/commons/log/event/submit",
                null, logEventList, CommonRes.class, listener);
    }

    // 获取原图地址
    public int getOriginFileData(final long fid, final String secret){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fid", fid);
        params.put("secret", secret);
        // The level is fixed at 0 and sent along with fid and secret.
        params.put("level", 0);
        CommonMgrIdleListener listener = new CommonMgrIdleListener(this);
        return mRPCClient.runGet("/file/org/get",
                params, FileDataRes.class, listener, null);
    }

    // 请求宝贝奔url
    public int requestBabyBenUrl(){
        CommonMgrEmptyListener listener = new CommonMgrEmptyListener(this);
        return mRPCClient.runGet("/integral/url/info/get",
                null, IntegralWebInfoRes.class, listener, null);
    }

    // 请求网页信息
    public int requestWebInfo(String url){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The page URL is sent under the webinfo parameter.
        params.put("webinfo", url);
        CommonMgrSilentListener listener = new CommonMgrSilentListener(this);
        return  mRPCClient.runGet("/web/url/info/get",
                params, WebViewInfoRes.class, listener, null);
    }
}
