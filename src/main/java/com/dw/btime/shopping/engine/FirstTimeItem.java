/*
 * Plain holder for one first-time entry: its numeric id, its display text and its drawable
 * resource id.
 */
package com.dw.btime.shopping.engine;

public class FirstTimeItem {
	public long ftId;
	public String des;
	public int resId;
}
