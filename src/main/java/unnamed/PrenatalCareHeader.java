/*
 * List item model for a care header row. It copies the id, lid and local of a PrenatalCareData and
 * builds its display text from an optional prefix plus the names of the data's items. The
 * constructor and update run the same steps, so a header can be refreshed in place from new data.
 * The adapter reads text for the row title, and id, lid and local for the add-care click.
 */
package unnamed;

import android.text.TextUtils;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.List;

public class PrenatalCareHeader extends Common.Item {
    final PgntMainActivity activity;

    public PrenatalCareHeader(final PgntMainActivity activity, int type, PrenatalCareData info, String text) {
        super(type);
        this.activity = activity;
        // A null info leaves every field at its Java default: the ids are 0 and text is null.
        if (info != null) {
            if (info.getId() != null) {
                id = info.getId();
            }
            if (info.getLid() != null) {
                lid = info.getLid();
            }
            if (info.getLocal() != null) {
                local = info.getLocal();
            }
            // An empty text argument keeps the current text instead of clearing it.
            if (!TextUtils.isEmpty(text)) {
                this.text = text;
            }
            List<PrenatalCareItem> items = info.getItems();
            StringBuilder s = new StringBuilder();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PrenatalCareItem item = items.get(i);
                    // Only items with a non-empty name and a status of exactly 1 are listed,
                    // joined by the R.string.road_symbol string. For example, items A(1), B(0) and
                    // C(1) give A, then the separator, then C.
                    if (item != null && !TextUtils.isEmpty(item.getName()) && item.getStatus() != null
                            && item.getStatus() == 1) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            s.append(activity.getResources().getString(R.string.road_symbol));
                        }
                        s.append(item.getName());
                    }
                }
            }
            this.text += s.toString();
        }
    }

    /**
     * Runs the same steps as the constructor; fields whose source value is null keep what they
     * held before.
     */
    public void update(PrenatalCareData info, String text) {
        if (info != null) {
            if (info.getId() != null) {
                id = info.getId();
            }
            if (info.getLid() != null) {
                lid = info.getLid();
            }
            if (info.getLocal() != null) {
                local = info.getLocal();
            }
            if (!TextUtils.isEmpty(text)) {
                this.text = text;
            }
            List<PrenatalCareItem> items = info.getItems();
            StringBuilder s = new StringBuilder();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PrenatalCareItem item = items.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getName()) && item.getStatus() != null
                            && item.getStatus() == 1) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            s.append(activity.getResources().getString(R.string.road_symbol));
                        }
                        s.append(item.getName());
                    }
                }
            }
            this.text += s.toString();
        }
    }

    public String text;
    public long id;
    public long lid;
    public int local;
}
