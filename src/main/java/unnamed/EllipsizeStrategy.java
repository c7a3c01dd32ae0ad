package unnamed;

import android.text.Layout;
import android.text.StaticLayout;

import com.dw.btime.shopping.view.EllipsizingTextView;

/**
 * Base for the ellipsizing strategies; measures text with a StaticLayout as wide as the view's
 * content area.
 */
public abstract class EllipsizeStrategy
{
    final EllipsizingTextView textView;
    
    EllipsizeStrategy(EllipsizingTextView textView)
    {
        this.textView = textView;
    }
    
    /**
     * Ellipsize the text if it does not fit in the view's lines.
     *
     * @param text
     * @return the ellipsized version of the input text.
     */
    public CharSequence ellipsizeIfNeeded(CharSequence text)
    {
        // Text that already fits is returned as is, without building a new span copy.
        if(fitsInLines(text))
        {
            // no need to ellipsize
            return text;
        }
        return ellipsize(text);
    }
    
    /**
     * @param text
     * @return whether the text fits in the max available lines in the view.
     */
    public boolean fitsInLines(CharSequence text)
    {
        return createLayout(text).getLineCount() <= getMaxLines();
    }
    
    /**
     * @param text
     * @return the StaticLayout that will be used to ellipsize the text.
     */
    protected Layout createLayout(CharSequence text)
    {
        // Width is the measured width minus horizontal padding, so it is only right after the view
        // has been measured.
        return new StaticLayout(text, textView.getPaint(), textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, EllipsizingTextView.getSpacingMult(textView), EllipsizingTextView.getSpacingAdd(textView), false);
    }
    
    /**
     * @return the maximum number of lines that can be displayed by the
     * associated TextView.
     */
    protected int getMaxLines()
    {
        if(textView.ellipsizingLastFullyVisibleLine())
        {
            // A result of -1 falls back to a single line.
            int maxLines = getVisibleLineCount();
            if(maxLines == -1)
            {
                maxLines = 1;
            }
            return maxLines;
        }
        else
        {
            return EllipsizingTextView.getMaxLineCount(textView);
        }
    }
    
    /**
     * @return the number of lines visibile.
     */
    protected int getVisibleLineCount()
    {
        Layout textViewLayout = createLayout("");
        // Visible lines = content height divided by one empty line's height, rounded down.
        return (textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom()) / textViewLayout.getLineBottom(0);
    }
    
    protected abstract CharSequence ellipsize(CharSequence text);
    
}
