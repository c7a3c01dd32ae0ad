/*
 * List adapter over the task list activity's item list, with seven view types: titles, task rows,
 * articles and recipes in one view class, audio rows, an advertisement layout and a one-pixel
 * divider. getView creates a view by item type only when none is recycled, then binds data for
 * that type. Thumbnails come from the activity, and task rows get the activity as their click
 * listener. The list is fetched from the activity on every call, so counts reflect its current
 * content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;
import com.dw.btime.shopping.parentassist.view.ParentAstListTitleView;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItem;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItemView;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.view.Common;

public class ParentAstTaskAdapter extends BaseAdapter {
    /**
     * Used to construct row views and inflate the ad layout; resources and thumbnails go through
     * the activity instead.
     */
    private Context context;
    final ParentAstTaskListActivity activity;

    public ParentAstTaskAdapter(ParentAstTaskListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return ParentAstTaskListActivity.accessItems(activity) == null ? 0 : ParentAstTaskListActivity.accessItems(activity).size();
    }

    @Override
    public Object getItem(int arg0) {
        // Negative or too-large positions and a null list all give null instead of throwing.
        if (ParentAstTaskListActivity.accessItems(activity) == null || arg0 < 0 || arg0 >= ParentAstTaskListActivity
                .accessItems(activity).size()) {
            return null;
        }
        return ParentAstTaskListActivity.accessItems(activity).get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field is the view type, so it must lie in 0..6 to fit the count below.
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // One slot for each type from 0 to 6. Android requires getItemViewType to return values
        // below this count.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Common.Item item = (Common.Item) getItem(position);
        // A new view is built only when nothing is recycled; the list hands back a view of the
        // same type, which is why the casts below line up.
        if (convertView == null) {
            if (item.type == 0) {
                view = new ParentAstListTitleView(context);
            } else if (item.type == 1) {
                view = new ParentAstTaskItemView(context);
            } else if (item.type == 2 ||
                    item.type == 3) {
                view = new TreasuryArticleItemView(context);
            } else if (item.type == 4) {
                view = new TreasuryAudioItemView(context);
            } else if (item.type == 6) {
                // Type 6 is a full-width, one-pixel-high image view stretched with FIT_XY over a
                // solid color.
                View divider = new ImageView(context);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(lp);
                ((ImageView) divider).setScaleType(ImageView.ScaleType.FIT_XY);
                ((ImageView) divider).setImageDrawable(new ColorDrawable(0xffdfdfdf));
                view = divider;
            } else if (item.type == 5) {
                // Type 5 is inflated without a parent, so its layout root's layout params are not
                // applied, and it gets no data binding below.
                view = LayoutInflater.from(context).inflate(R.layout.ast_strategy_item_advertisement, null);
            }
        } else {
            view = convertView;
        }
        if (item.type == 0) {
            ParentAstTaskListActivity.TaskTitleItem titleItem = (ParentAstTaskListActivity.TaskTitleItem) item;
            // Binding errors are swallowed, so a failure leaves the row showing whatever the view
            // held before.
            try {
                ((ParentAstListTitleView) view).setTitle(titleItem);
            } catch (Exception e) {
            }
        } else if (item.type == 6) {
            // the divider needs no binding
        } else if (item.type == 1) {
            ParentAstTaskItem taskItem = (ParentAstTaskItem) item;
            // The row gets its index and the activity as listener, so
            // ParentAstTaskItemClickListener can report this position back.
            try {
                ((ParentAstTaskItemView) view).setPosition(position);
                ((ParentAstTaskItemView) view).setListener(activity);
                ((ParentAstTaskItemView) view).setInfo(taskItem);
            } catch (Exception e) {
            }
        } else if (item.type == 2
                || item.type == 3) {
            // Exactly one of aItem and rItem ends up non-null, and both go to the shared article
            // view's setInfo.
            TreasuryArticleItem aItem = null;
            TreasuryRecipeItem rItem = null;
            Bitmap bitmap = null;
            if (item.type == 2) {
                aItem = (TreasuryArticleItem) item;
                // The thumbnail is fetched through the activity with the item's type code, and the
                // result goes to setPicture as is, null included.
                bitmap = ParentAstTaskListActivity.accessLoadThumb(activity, aItem, 2);
            } else if (item.type == 3) {
                rItem = (TreasuryRecipeItem) item;
                bitmap = ParentAstTaskListActivity.accessLoadThumb(activity, rItem, 3);
            }
            try {
                // The icon size comes from dimension resources in pixels and is passed twice,
                // alongside four zero arguments.
                int dw = activity.getResources().getDimensionPixelSize(R.dimen.treasury_article_item_icon_dw);
                int dh = activity.getResources().getDimensionPixelSize(R.dimen.treasury_article_item_icon_dh);
                ((TreasuryArticleItemView) view).setInfo(aItem, rItem, true, 0, 0, 0, 0,
                        dw, dh, dw, dh);
                ((TreasuryArticleItemView) view).setPicture(bitmap);
            } catch (Exception e) {
            }
        } else if (item.type == 4) {
            // Audio rows are bound with fixed flags (false, true, false) plus a thumbnail fetched
            // with type code 4.
            TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
            Bitmap bitmap = ParentAstTaskListActivity.accessLoadThumb(activity, audioItem, 4);
            try {
                ((TreasuryAudioItemView) view).setInfo(audioItem, false, true, false);
                ((TreasuryAudioItemView) view).setThumb(bitmap);
            } catch (Exception e) {
            }
        }
        // A view that was not recycled and whose type matches no branch stays null here.
        return view;
    }
}
