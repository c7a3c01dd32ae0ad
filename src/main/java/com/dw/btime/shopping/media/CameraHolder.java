/*
 * Shares one camera among callers through a lazily built singleton whose methods lock on the
 * holder. open() opens the default camera when nothing is held, or reconnects the held one, then
 * counts the user and cancels any pending close. release() lowers the count and stops the preview.
 * At zero it posts RELEASE_CAMERA to a handler running on its own thread, so the close happens
 * later in releaseCamera. An open() that arrives before that message is handled removes it and
 * keeps the same camera.
 */
package com.dw.btime.shopping.media;

import android.hardware.Camera;
import android.os.HandlerThread;

import unnamed.CameraHandler;

/**
 * Holds the one open camera of the app. open() hands out the camera (opening the back camera
 * when none is open) and counts its user; release() stops the preview and closes the camera once
 * no user is left. The holder also rounds device orientations for the camera.
 */
public class CameraHolder {

	private static final int RELEASE_CAMERA = 1;

	private static CameraHolder sHolder;

	private Camera mCamera;
	/**
	 * Number of open() calls not yet matched by release(); release() never lets it drop below
	 * zero.
	 */
	private int mUsers = 0;
	private final CameraHandler mHandler;

	public static synchronized CameraHolder instance() {
		if (sHolder == null) {
			sHolder = new CameraHolder();
		}
		return sHolder;
	}

	private CameraHolder() {
		HandlerThread ht = new HandlerThread("CameraHolder");
		ht.start();
		mHandler = new CameraHandler(this, ht.getLooper());
	}

	// Accessors used by CameraHandler.
	public static int getUsers(CameraHolder holder) {
		return holder.mUsers;
	}

	public static void releaseCamera(CameraHolder holder) {
		holder.releaseCamera();
	}

	/**
	 * Returns the info of the first back-facing camera, or of camera 0 when there is none.
	 */
	public static Camera.CameraInfo getBackCameraInfo() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return info;
			}
		}
		if (count > 0) {
			Camera.getCameraInfo(0, info);
		}
		return info;
	}

	/**
	 * Rounds an orientation in degrees to 0, 90, 180 or 270. Near a boundary (within 5 degrees
	 * past the middle) the current rotation is kept, so the result does not flip back and forth.
	 */
	public static int roundOrientation(int orientation, int current) {
		boolean change;
		// A negative current means there is no rotation yet, so the orientation is always rounded.
		if (current < 0) {
			change = true;
		} else {
			int dist = Math.abs(orientation - current);
			// Takes the shorter way round the circle: orientation 350 with current 0 gives 350,
			// then min(350, 10) = 10, so 0 is kept.
			dist = Math.min(dist, 360 - dist);
			// Example: current 90 with orientation 130 gives dist 40, under 50, so 90 stays;
			// orientation 140 gives 50 and rounds to 180.
			change = dist >= 45 + 5;
		}
		if (change) {
			// Adding 45 before the integer division rounds to the nearest quarter turn; 350 gives
			// 395 / 90 * 90 = 360, and % 360 folds that to 0.
			return ((orientation + 45) / 90 * 90) % 360;
		}
		return current;
	}

	public synchronized Camera open() throws CameraHardwareException {
		if (mUsers == 0 && mCamera == null) {
			try {
				// Camera.open() throws when the camera cannot be had and returns null on a device
				// without a back camera; both become CameraHardwareException.
				mCamera = Camera.open();
			} catch (RuntimeException e) {
				throw new CameraHardwareException(e);
			}
			if (mCamera == null) {
				throw new CameraHardwareException(new RuntimeException("no camera"));
			}
		} else if (mCamera != null) {
			try {
				// Reached whenever a camera is still held, including after the last release() but
				// before the queued close has run.
				mCamera.reconnect();
			} catch (Exception e) {
				throw new CameraHardwareException(e);
			}
		}
		mUsers++;
		// Cancels a close queued by an earlier release(), so a camera being reused is not closed
		// under its new user.
		mHandler.removeMessages(RELEASE_CAMERA);
		return mCamera;
	}

	/**
	 * Gives the camera back. Once no user is left, the camera is closed on the holder's thread,
	 * unless it was opened again before that.
	 */
	public synchronized void release() {
		if (mUsers > 0) {
			mUsers--;
		}
		if (mCamera != null) {
			// The preview is stopped on every release, even when other users remain.
			mCamera.stopPreview();
		}
		if (mUsers == 0) {
			// Closing is left to the handler thread; an open() in between removes this message.
			mHandler.sendEmptyMessage(RELEASE_CAMERA);
		}
	}

	private synchronized void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
}
