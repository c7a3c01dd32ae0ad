/*
 * Client that sends device-check requests through RPC service proxies and returns their results.
 * One shared instance is built from the first Context passed to the synchronized static
 * a(Context); its constructor creates an o factory and asks it for three service proxies. The
 * app-list and log calls run on the caller's thread. The report call starts a DeviceReportTask on
 * a new thread and polls the static field g until it is non-null or the wait runs out. The static
 * accessors a(b_2), a() and a(DeviceDataReportResult) expose the report service and read or write
 * g.
 */
package com.alipay.security.mobile.module.a;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ad;
import com.alipay.android.phone.mrpc.core.e;
import com.alipay.android.phone.mrpc.core.o;
import com.alipay.security.mobile.module.a.a.a;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceReportTask;

/**
 * Device fingerprint client
 */
public final class b_2 implements a_2 {
	/**
	 * Shared instance; only a(Context) assigns it, and only while it is still null.
	 */
	private static b_2 f = null;

	private Context a_3 = null;

	private ad b = null;
	private BugTrackMessageService c = null;
	private DeviceDataReportService d_3 = null;
	private AppListCmdService e = null;

	/**
	 * Last report result, shared by every caller; the polling loop in a(DeviceDataReportRequest)
	 * reads it and a(DeviceDataReportResult) writes it.
	 */
	private static DeviceDataReportResult g;
	
	private b_2(final Context context) {
		this.a_3 = context;

		// All proxies come from one factory and one config, so a failure at any step leaves that
		// proxy and every later one null; the exception goes to the logger and is not rethrown.
		try  {
			e rpcConfig = new e();
			rpcConfig.a = a.a();

			this.b = new o(context);

			this.c = this.b.a(BugTrackMessageService.class, rpcConfig);
			this.d_3 = this.b.a(DeviceDataReportService.class, rpcConfig);
			this.e = this.b.a(AppListCmdService.class, rpcConfig);
		} catch (Exception e) {
			com.alipay.security.mobile.module.commonutils.d.a(e);
		}
	}
	
	/**
	 * Synchronized so two threads can't build two instances; the Context from the first call is
	 * kept and later ones are ignored.
	 */
	public static synchronized b_2 a(final Context context) {
		if (f == null) {
			f = new b_2(context);
		}

		return f;
	}

	public static DeviceDataReportService a(b_2 client) {
		return client.d_3;
	}
	
	@Override
	public final AppListResult a(String os, String userId, String token, String apdid) {
		AppListCmdResult result = null;
		
		try {
			final AppListCmdRequest request = new AppListCmdRequest();
			request.os = os;
			request.apdid = apdid;
			request.userId = userId;
			request.token = token;
			
			// Any exception here, including one from a proxy left null by the constructor, is
			// swallowed, so the caller gets null.
			result = this.e.getAppListCmd(request);
		}
		catch (Exception ex) { }

		return result;
	}

	public static DeviceDataReportResult a() {
		return g;
	}
	

	public static DeviceDataReportResult a(DeviceDataReportResult cachedResult) {
		b_2.g = cachedResult;
		return cachedResult;
	}

	@Override
	public final DeviceDataReportResult a(DeviceDataReportRequest request) {
		if (d_3 != null) {
			try {
				// Cleared first so the loop below waits for the new run and doesn't return a
				// result left over from an earlier call.
				g = null;
				
				Thread t = new Thread(new DeviceReportTask(this, request));
				t.start();

				// 后台线程上报，每50ms检查一次结果，最多等待5分钟
				int wait = 60 * 5000;
				// The loop checks wait >= 0, so it can make 6001 sleeps of 50 ms (300000 down to 0
				// inclusive) before it gives up.
				while (g == null && wait >= 0) {
					Thread.sleep(50L);
					wait -= 50;	
				}
			} catch (Exception e) {
				com.alipay.security.mobile.module.commonutils.d.a(e);
			}
		}

		// Null when the report service is missing, when the wait runs out, or when an exception
		// stops the wait.
		return g;
	}
	
	@Override
	public final boolean a(String log) {
		if (com.alipay.security.mobile.module.commonutils.a.a(log)) {
			return false;
		}
		
		boolean result = false;
		if (c != null) {
			String message = null;
			try {
				// If the call throws, message stays null and the check below leaves result false.
				message = c.logCollect(com.alipay.security.mobile.module.commonutils.a.e(log));
			}
			catch (Exception ex) { }

			if (!com.alipay.security.mobile.module.commonutils.a.a(message)) {
				try {
					JSONObject json = new JSONObject(message);
					// Result is true only when the reply parses as JSON and its "success" entry is
					// true; a parse error is logged and false is returned.
					result = (Boolean)json.get("success");
				}
				catch (JSONException e) {
					com.alipay.security.mobile.module.commonutils.d.a(e);
				}
			}
		}

		return result;
	}
}
