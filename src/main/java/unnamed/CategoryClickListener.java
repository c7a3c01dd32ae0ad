/*
 * Click handler for one category entry. On click it first selects its stored index in the owning
 * horizontal category view. Then, only if that view has an item click listener, it reports the
 * stored id together with the view's pull-enabled flag and false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCrazyCategoryHorizonal;

public class CategoryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        owner.updateCategory(index);
        if(MallCrazyCategoryHorizonal.getItemClickListener(owner) != null){
            MallCrazyCategoryHorizonal.getItemClickListener(owner).onSetItemClick(id, MallCrazyCategoryHorizonal.isPullEnabled(owner), false);
        }
    }

    public CategoryClickListener(MallCrazyCategoryHorizonal mallCrazyCategory, int i, long l) {
        owner = mallCrazyCategory;
        index = i;
        id = l;
    }

    final MallCrazyCategoryHorizonal owner;
    private int index;
    private long id;
}
