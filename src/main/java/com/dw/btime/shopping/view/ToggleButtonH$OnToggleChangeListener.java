package com.dw.btime.shopping.view;

/**
 * Notified with the new state when the toggle is tapped.
 */
public interface ToggleButtonH$OnToggleChangeListener{
	void onToggle(boolean check);
}
