package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.dw.btime.shopping.view.EllipsizingTextView;

/**
 * Ellipsizes in the middle, keeping words from both ends around the ellipsis.
 */
public class EllipsizeMiddleStrategy extends EllipsizeStrategy
{
    final EllipsizingTextView view;
    
    private EllipsizeMiddleStrategy(EllipsizingTextView view)
    {
        super(view);
        this.view = view;
    }
    
    public EllipsizeMiddleStrategy(EllipsizingTextView view, EllipsizeMiddleStrategy unused)
    {
        this(view);
    }
    
    @Override
    protected CharSequence ellipsize(CharSequence text)
    {
        Layout layout = createLayout(text);
        final int endPosition = layout.getLineEnd(EllipsizingTextView.getMaxLineCount(view) - 1);
        
        // Try to fit the text with the ellipsis char on the same line, but if
        // it doesn't fit, try smaller chunks of the text.
        int requiredRemoval = text.length() - endPosition;
        if(requiredRemoval < EllipsizingTextView.getEllipsis().length())
        {
            // if the line is too short, might not be enough room for our ellipsis character,
            // so remove a bit extra.
            requiredRemoval = EllipsizingTextView.getEllipsis().length();
        }
        
        // Remove one more char when the end position of the last visible line is odd.
        requiredRemoval += endPosition % 2;
        // The cut is centered, e.g. length 20 with removal 6 keeps [0,7) and [13,20).
        int startPos = text.length() / 2 - requiredRemoval / 2;
        int endPos = text.length() / 2 + requiredRemoval / 2;
        
        String ellipsizedPrefix = TextUtils.substring(text, 0, startPos).trim();
        String ellipsizedSuffix = TextUtils.substring(text, endPos, text.length()).trim();
        
        // Both sides lose one word per round; the loop stops once either side has no space left.
        while(!fitsInLines(ellipsizedPrefix + EllipsizingTextView.getEllipsis() + ellipsizedSuffix))
        {
            // Remove a word at a time from both the prefix and the suffix
            int lastNonWordMatcherIndex = -1;
            lastNonWordMatcherIndex = ellipsizedPrefix.lastIndexOf(' ');
            int firstNonWordMatcherIndex = -1;
            firstNonWordMatcherIndex = ellipsizedSuffix.indexOf(' ');
            if(lastNonWordMatcherIndex == -1 || firstNonWordMatcherIndex == -1)
            {
                break;
            }
            ellipsizedPrefix = ellipsizedPrefix.substring(0, lastNonWordMatcherIndex).trim();
            ellipsizedSuffix = ellipsizedSuffix.substring(firstNonWordMatcherIndex, ellipsizedSuffix.length()).trim();
        }
        
        SpannableStringBuilder prefixStringRep = new SpannableStringBuilder(ellipsizedPrefix);
        SpannableStringBuilder suffixStringRep = new SpannableStringBuilder(ellipsizedSuffix);
        if(text instanceof Spanned)
        {
            TextUtils.copySpansFrom((Spanned) text, 0, ellipsizedPrefix.length(), null, prefixStringRep, 0);
            // Suffix spans are taken from the end of the original, matching the kept suffix
            // length.
            TextUtils.copySpansFrom((Spanned) text, text.length() - ellipsizedSuffix.length(), text.length(), null, suffixStringRep, 0);
        }
        
        return TextUtils.concat(prefixStringRep, EllipsizingTextView.getEllipsis(), suffixStringRep);
    }
    
}
