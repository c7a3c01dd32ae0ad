package unnamed;

import android.view.KeyEvent;

/**
 * Interface for key event handling operations
 */
public interface KeyTrackingHandler
{
	/**
	 * Starts tracking the given key event.
	 * 
	 * @param event
	 *            the key event to track
	 */
	public void startKeyTracking(KeyEvent event);

	/**
	 * Returns whether the given key event is being tracked.
	 * 
	 * @param event
	 *            the key event to check
	 * @return true if the event is being tracked
	 */
	public boolean isKeyTracking(KeyEvent event);

	/**
	 * Returns whether the key with this code is currently held down.
	 */
	public boolean isKeyPressed(int keycode);

	public int getKeyState(int keycode);

	/**
	 * Handles a base key pressed together with a modifier.
	 */
	boolean onKeyCombo(int baseKeyCode, int modifier);

}
