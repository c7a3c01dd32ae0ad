package unnamed;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.dw.btime.shopping.view.AutoResizeTextView;

/**
 * The specific class to check if the view can hold the text with the given font
 * size
 * 
 */
public class TextSizeChecker implements TextSizeCheck
{
	final AutoResizeTextView textView;

	public TextSizeChecker(AutoResizeTextView atv)
	{
		textView = atv;
	}

	@Override
	public int checkFit(int size, RectF rect)
	{
		// Starts at 1 (shrink), so a size is reported as fitting only when the measured bounds lie
		// inside the rectangle.
		int direction = 1;
		// Reset the text paint size.
		AutoResizeTextView.getTextPaint(textView).setTextSize(size);
		String text = textView.getText().toString();

		if (AutoResizeTextView.getMaxLineCount(textView) == 1)
		{
			// Single line: measure the text directly with the paint.
			AutoResizeTextView.getTextRect(textView).bottom = AutoResizeTextView.getTextPaint(textView).getFontSpacing();
			AutoResizeTextView.getTextRect(textView).right = AutoResizeTextView.getTextPaint(textView).measureText(text);
		}
		else
		{
			// Create the text layout using the StaticLayout class.
			StaticLayout layout = new StaticLayout(text, AutoResizeTextView.getTextPaint(textView), AutoResizeTextView.getWidthLimit(textView), Layout.Alignment.ALIGN_NORMAL,
					AutoResizeTextView.getSpacingMult(textView), AutoResizeTextView.getSpacingAdd(textView), true);
			// A max line count of -1 means no line limit; otherwise wrapping into more lines than
			// allowed means the size must shrink.
			if (AutoResizeTextView.getMaxLineCount(textView) != -1 && layout.getLineCount() > AutoResizeTextView.getMaxLineCount(textView))
			{
				direction = 1;
				return direction;
			}
			// Get the text bounds.
			AutoResizeTextView.getTextRect(textView).bottom = layout.getHeight();
			// The text width is the widest wrapped line, truncated to int; for example, line
			// widths 120.7 and 98.2 give 120.
			int width = -1;
			for (int i = 0; i < layout.getLineCount(); ++i)
			{
				if (width < layout.getLineWidth(i))
				{
					width = (int) layout.getLineWidth(i);
				}
			}
			AutoResizeTextView.getTextRect(textView).right = width;
		}
		// The size is measured from the origin, so moving it to (0, 0) makes contains() compare
		// only width and height.
		AutoResizeTextView.getTextRect(textView).offsetTo(0, 0);
		// Determine whether this text size is too big or not.
		if (rect.contains(AutoResizeTextView.getTextRect(textView)))
		{
			direction = -1;
		}

		return direction;
	}

}
