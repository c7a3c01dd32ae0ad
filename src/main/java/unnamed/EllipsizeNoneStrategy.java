/*
 * Ellipsizing strategy that leaves text unchanged: ellipsize returns its input as given, so
 * ellipsizeIfNeeded yields the original text whether or not it fits.
 */
package unnamed;

import com.dw.btime.shopping.view.EllipsizingTextView;

public class EllipsizeNoneStrategy extends EllipsizeStrategy
{
    final EllipsizingTextView view;
    
    private EllipsizeNoneStrategy(EllipsizingTextView view)
    {
        super(view);
        this.view = view;
    }
    
    /**
     * The second argument is ignored.
     */
    public EllipsizeNoneStrategy(EllipsizingTextView view, EllipsizeNoneStrategy unused)
    {
        this(view);
    }
    
    @Override
    protected CharSequence ellipsize(CharSequence text)
    {
        return text;
    }
}
