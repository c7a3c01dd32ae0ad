package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.dw.btime.shopping.view.EllipsizingTextView;

/**
 * Ellipsizes at the start, keeping whole words from the end.
 */
public class EllipsizeStartStrategy extends EllipsizeStrategy
{
    final EllipsizingTextView view;
    
    private EllipsizeStartStrategy(EllipsizingTextView view)
    {
        super(view);
        this.view = view;
    }
    
    public EllipsizeStartStrategy(EllipsizingTextView view, EllipsizeStartStrategy unused)
    {
        this(view);
    }
    
    @Override
    protected CharSequence ellipsize(CharSequence text)
    {
        // Ask the layout for the end position of the last visible line.
        Layout layout = createLayout(text);
        final int askedLine = layout.getLineEnd(EllipsizingTextView.getMaxLineCount(view) - 1);
        // Try to fit the text with the ellipsis char on the same line, but if
        // it doesn't fit, try smaller chunks of the text.
        int start = text.length() - askedLine;
        // Cuts at least the ellipsis length from the front.
        if(start < EllipsizingTextView.getEllipsis().length())
        {
            // if the line is too short, might not be enough room for our ellipsis character,
            // so remove a bit extra.
            start = EllipsizingTextView.getEllipsis().length();
        }
        String ellipsizedSuffix = TextUtils.substring(text, start, text.length()).trim();
        while(!fitsInLines(EllipsizingTextView.getEllipsis() + ellipsizedSuffix))
        {
            // Remove a word at a time
            int firstNonWordMatcherIndex = -1;
            // Drops leading words until it fits; a suffix without spaces ends the loop as is.
            firstNonWordMatcherIndex = ellipsizedSuffix.indexOf(' ');
            if(firstNonWordMatcherIndex == -1)
            {
                break;
            }
            ellipsizedSuffix = ellipsizedSuffix.substring(firstNonWordMatcherIndex, ellipsizedSuffix.length()).trim();
        }
        String ellipsizedString = EllipsizingTextView.getEllipsis() + ellipsizedSuffix;
        // Copy the spans of the end of the original text into the result.
        SpannableStringBuilder spannableStringRep = new SpannableStringBuilder(ellipsizedString);
        if(text instanceof Spanned)
        {
            Spanned spanned = (Spanned) text;
            // Spans are read from the end of the original; the range counts the ellipsis too, so
            // it starts that many chars earlier than the kept suffix.
            TextUtils.copySpansFrom(spanned, text.length() - ellipsizedString.length(), text.length(), null, spannableStringRep, 0);
        }
        return spannableStringRep;
    }
}
