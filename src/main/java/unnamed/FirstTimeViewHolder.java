/*
 * Holds one row's icon and title views, set by the caller after construction, plus a reference to
 * its FirstTimeAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.view.FirstTimeAdapter;

public class FirstTimeViewHolder
{
    public ImageView icon;
    public TextView  titleText;
    final FirstTimeAdapter adapter;
    
    public FirstTimeViewHolder(FirstTimeAdapter adapter)
    {
        this.adapter = adapter;
    }
}
