/*
 * Checked exception whose message-taking constructor also asks the image loader to release half
 * its cache.
 */
package com.dw.btime.shopping.engine;

public class OutOfMemoryException extends Exception {
	private static final long serialVersionUID = 1L;

	public OutOfMemoryException(){
		super();
	}
	public OutOfMemoryException(String message) {
		super(message);
		BTEngine.singleton().getImageLoader().releaseHalfCache();
	}
}
