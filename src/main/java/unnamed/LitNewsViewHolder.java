/*
 * Holds the title, summary, date and image views of one news row so that a recycled row can be
 * rebound; the public fields are filled in from outside.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.LitNewsBaseActivity;

public class LitNewsViewHolder {
    final LitNewsBaseActivity activity;
    public TextView dateView;
    public ImageView imageView;
    public TextView summaryView;
    public TextView titleView;

    private LitNewsViewHolder(LitNewsBaseActivity litNewsBaseActivity) {
        this.activity = litNewsBaseActivity;
    }

    /**
     * The second argument is ignored and may be null.
     */
    public LitNewsViewHolder(LitNewsBaseActivity litNewsBaseActivity, LitNewsViewHolder unused) {
        this(litNewsBaseActivity);
    }
}
