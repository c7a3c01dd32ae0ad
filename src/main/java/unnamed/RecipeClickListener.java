/*
 * Handles a click on a recipe row by asking the owning list view to open the recipe item that was
 * captured when ContentListAdapter bound the row.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;

class RecipeClickListener implements View.OnClickListener {
    final ContentListAdapter adapter;
    private final TreasuryRecipeItem item;

    RecipeClickListener(ContentListAdapter adapter, TreasuryRecipeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TreasuryContentListView.openRecipe(adapter.listView, item);
    }
}
