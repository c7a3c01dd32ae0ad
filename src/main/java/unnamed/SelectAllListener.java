/*
 * Toggles edit mode on the goods card screen from the title bar's next control. Entering edit mode
 * saves the selected flag of every good (type 1) and seller (type 0) row as SelectionState2
 * entries in the activity's seller group list, then clears the flags. Leaving edit mode copies
 * each saved flag back onto the row with the same type and id. In both cases the price, confirm
 * button, summary and list are then refreshed, in that order.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallSellerItem;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;

public class SelectAllListener implements TitleBar.OnNextListener {
    public SelectAllListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onNext(View view) {
        if(MallGoodsCardActivity.isEditMode(this.activity)) {
            // leaving edit mode: restore the selections saved when it was entered
            MallGoodsCardActivity.setEditMode(this.activity, false);
            SelectionState2 state;
            int i;
            // If no snapshot list exists, nothing is restored and every row stays unselected, as
            // entering edit mode left it.
            if(MallGoodsCardActivity.getSellerGroups(this.activity) != null) {
                for(i = 0; i < MallGoodsCardActivity.getSellerGroups(this.activity).size(); ++i) {
                    state = (SelectionState2)MallGoodsCardActivity.getSellerGroups(this.activity).get(i);
                    if(state != null && this.activity.mItems != null) {
                        // Rows are matched by type and id, not by position, so rows removed or
                        // reordered during editing do not shift the restore; each snapshot scans
                        // all rows.
                        for(int j = 0; j < this.activity.mItems.size(); ++j) {
                            Item item = this.activity.mItems.get(j);
                            if(item != null && item.type == 1) {
                                MallGoodItem goodItem = (MallGoodItem)item;
                                // Goods match on gid and sellers on sid. If several rows share an
                                // id, each of them gets the snapshot's value.
                                if(state.type == 1 && state.itemId == goodItem.gid) {
                                    goodItem.isSelected = state.selected;
                                }
                            } else if(item != null && item.type == 0) {
                                MallSellerItem sellerItem = (MallSellerItem)item;
                                if(state.type == 0 && state.itemId == sellerItem.sid) {
                                    sellerItem.isSelected = state.selected;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // entering edit mode: save the current selections and clear them
            MallGoodsCardActivity.setEditMode(this.activity, true);
            if(MallGoodsCardActivity.getSellerGroups(this.activity) != null) {
                // Old snapshots are dropped, so only the state at this entry is restored on exit.
                MallGoodsCardActivity.getSellerGroups(this.activity).clear();
            }

            if(this.activity.mItems != null) {
                for(int i = 0; i < this.activity.mItems.size(); ++i) {
                    Item item = this.activity.mItems.get(i);
                    SelectionState2 state = null;
                    if(item != null && item.type == 1) {
                        MallGoodItem goodItem = (MallGoodItem)item;
                        state = new SelectionState2(1);
                        state.selected = goodItem.isSelected;
                        state.itemId = goodItem.gid;
                        // Clearing each flag starts edit mode with nothing selected; the saved
                        // value comes back on exit.
                        goodItem.isSelected = false;
                    } else if(item != null && item.type == 0) {
                        MallSellerItem sellerItem = (MallSellerItem)item;
                        state = new SelectionState2(0);
                        state.selected = sellerItem.isSelected;
                        state.itemId = sellerItem.sid;
                        sellerItem.isSelected = false;
                    }

                    if(state != null) {
                        // The list is created on the first snapshot. With no good or seller rows
                        // it stays null or empty.
                        if(MallGoodsCardActivity.getSellerGroups(this.activity) == null) {
                            MallGoodsCardActivity.setSellerGroups(this.activity, new ArrayList());
                        }

                        MallGoodsCardActivity.getSellerGroups(this.activity).add(state);
                    }
                }
            }
        }

        // These refreshes run after the flags change, so they reflect the new mode's selection.
        MallGoodsCardActivity.updatePriceView(this.activity);
        MallGoodsCardActivity.updateConfirmButton(this.activity);
        MallGoodsCardActivity.updateSummary(this.activity);
        MallGoodsCardActivity.refreshList(this.activity);
    }

    final MallGoodsCardActivity activity;
}
