/*
 * Holds one row's ImageView, left null until the caller sets it, plus a reference to its
 * ExpressionAdapter.
 */
package unnamed;

import android.widget.ImageView;

import com.dw.btime.shopping.view.ExpressionAdapter;

public class ExpressionViewHolder
{
    public ImageView image;
    final ExpressionAdapter adapter;
    
    public ExpressionViewHolder(ExpressionAdapter adapter)
    {
        this.adapter = adapter;
    }
}
