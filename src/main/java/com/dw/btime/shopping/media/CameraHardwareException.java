/*
 * Wraps the exception thrown by a camera open or reconnect, so callers catch one checked type.
 */
package com.dw.btime.shopping.media;

/**
 * Thrown when the camera cannot be opened (in use by another app, or no camera).
 */
public class CameraHardwareException extends Exception {

	private static final long serialVersionUID = 1L;

	public CameraHardwareException(Throwable cause) {
		super(cause);
	}
}
