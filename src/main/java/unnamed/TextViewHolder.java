/*
 * Holds an inflated row's TextView, so a recycled row is rebound without another findViewById.
 */
package unnamed;

import android.widget.TextView;

public class TextViewHolder {
   public TextView textView;

   TextViewHolder() {}
}
