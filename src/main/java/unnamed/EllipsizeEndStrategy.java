package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.dw.btime.shopping.view.EllipsizingTextView;

/**
 * Ellipsizes at the end, keeping whole words from the start of the text.
 */
public class EllipsizeEndStrategy extends EllipsizeStrategy
{
    final EllipsizingTextView view;
    
    private EllipsizeEndStrategy(EllipsizingTextView view)
    {
        super(view);
        this.view = view;
    }
    
    public EllipsizeEndStrategy(EllipsizingTextView view, EllipsizeEndStrategy unused)
    {
        this(view);
    }
    
    @Override
    protected CharSequence ellipsize(CharSequence text)
    {
        // Ask the layout for the end position of the last visible line.
        Layout layout = createLayout(text);
        // Assumes the max line count is at least 1; a value of 0 would ask for line -1.
        final int endPosition = layout.getLineEnd(EllipsizingTextView.getMaxLineCount(view) - 1);
        // Try to fit the text with the ellipsis char on the same line, but if
        // it doesn't fit, try smaller chunks of the text.
        int requiredRemoval = text.length() - endPosition;
        // Removes at least as many chars as the ellipsis is long, e.g. 2 overflowing chars with a
        // 3-char ellipsis still remove 3.
        if(requiredRemoval < EllipsizingTextView.getEllipsis().length())
        {
            // if the line is too short, might not be enough room for our ellipsis character,
            // so remove a bit extra.
            requiredRemoval = EllipsizingTextView.getEllipsis().length();
        }
        String ellipsizedPrefix = TextUtils.substring(text, 0, text.length() - requiredRemoval).trim();
        // Remove the ellipsis pattern and try again.
        String trimmedPrefix = trimEllipsis(ellipsizedPrefix);
        // Words are dropped from the end until the text fits; a prefix without spaces stops the
        // loop even if it still overflows.
        while(!fitsInLines(trimmedPrefix + EllipsizingTextView.getEllipsis()))
        {
            // Remove a word at a time
            int lastNonWordMatcherIndex = -1;
            lastNonWordMatcherIndex = ellipsizedPrefix.lastIndexOf(' ');
            if(lastNonWordMatcherIndex == -1)
            {
                break;
            }
            ellipsizedPrefix = ellipsizedPrefix.substring(0, lastNonWordMatcherIndex).trim();
            trimmedPrefix = trimEllipsis(ellipsizedPrefix);
        }
        String ellipsizedString = trimmedPrefix + EllipsizingTextView.getEllipsis();
        // Copy the spans of the original text into the result.
        SpannableStringBuilder spannableStringRep = new SpannableStringBuilder(ellipsizedString);
        if(text instanceof Spanned)
        {
            Spanned spanned = (Spanned) text;
            // Spans are copied by offset from the start, so they stay in line with the kept
            // prefix.
            TextUtils.copySpansFrom(spanned, 0, ellipsizedString.length(), null, spannableStringRep, 0);
        }
        return spannableStringRep;
    }
    
    /**
     * Removes the first match of the view's trim pattern from the text.
     */
    public String trimEllipsis(CharSequence text)
    {
        return EllipsizingTextView.getTrimPattern(view).matcher(text).replaceFirst("");
    }
    
}
