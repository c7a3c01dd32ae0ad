/*
 * Caches a tag row's name TextView for reuse by TagAdapter.
 */
package unnamed;

import android.widget.TextView;

class TagViewHolder {
    TextView nameView;
    final TagAdapter owner;

    TagViewHolder(final TagAdapter owner) {
        this.owner = owner;
    }
}
