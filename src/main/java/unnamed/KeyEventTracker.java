package unnamed;

import android.view.KeyEvent;

class KeyEventTracker
{
	/**
	 * Convenience wrapper for tracking
	 * 
	 * @param event
	 *            the event to start tracking
	 */
	public static void startKeyTracking(KeyEvent event)
	{
		// Tracking must start on key down for a later long press or key up to be reported as
		// tracked.
		event.startTracking();
	}

	/**
	 * Convenience wrapper for checking whether the event is being tracked
	 * 
	 * @param event
	 *            is the KeyEvent
	 * @return boolean - is this event tracking
	 */
	public static boolean isKeyTracking(KeyEvent event)
	{
		// Only true after startKeyTracking has been called for this key sequence.
		return event.isTracking();
	}
}
