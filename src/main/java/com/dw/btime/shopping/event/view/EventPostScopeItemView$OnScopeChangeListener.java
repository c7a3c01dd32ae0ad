package com.dw.btime.shopping.event.view;

public interface EventPostScopeItemView$OnScopeChangeListener {
	/**
	 * Called with no arguments; the listener must read the new scope from its own state.
	 */
	public void onChange();
}
