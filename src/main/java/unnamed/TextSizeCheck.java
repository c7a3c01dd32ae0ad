package unnamed;

import android.graphics.RectF;

/**
 * Interface to check if the view can hold the text with the given font size.
 * 
 */
public interface TextSizeCheck
{
	/**
	 * Check if the view can hold the text with the given font size or not
	 * 
	 * @param size
	 *            the font size which is tried.
	 * @param viewRect
	 *            the rectangle area of the view
	 * @return -1 if the text fits, so the font size may be increased, 1 if
	 *         the font size shall be decreased.
	 */
	public int checkFit(int size, RectF viewRect);
}
