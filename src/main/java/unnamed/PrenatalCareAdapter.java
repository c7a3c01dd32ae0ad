/*
 * List adapter for the items of the care screen. Count and items come from
 * PgntPrenatalCare.getItems on every call, so the adapter holds no copy and always reflects the
 * current list. For type-1 rows, getView fills a PgntPrenatalCareItemView with the item, its
 * position and a creator flag, then sets each photo's bitmap. While scrolling it uses cached
 * bitmaps only; otherwise it does a full fetch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;
import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareItemView;
import com.dw.btime.shopping.bpgnt.view.PrenatalCareDataItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

public class PrenatalCareAdapter extends BaseAdapter {
    final PgntPrenatalCare care;

    private PrenatalCareAdapter(PgntPrenatalCare care) {
        this.care = care;
    }

    public PrenatalCareAdapter(PgntPrenatalCare care, PrenatalCareAdapter ignored)
    {
      this(care);
    }

    public int getCount() {
        // A null list counts as empty and gives 0 rows.
        return (PgntPrenatalCare.getItems(this.care) == null ? 0 : PgntPrenatalCare.getItems(this.care).size());
    }

    public Object getItem(int position) {
        // A lookup with a null list or an out-of-range position returns null instead of throwing.
        if ((PgntPrenatalCare.getItems(this.care) != null) && (position >= 0) && (position < PgntPrenatalCare.getItems(this.care).size())) {
            return PgntPrenatalCare.getItems(this.care).get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its position, not the item, when the
        // list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Common.Item item = (Common.Item) this.getItem(position);
        if (item != null) {
            // A new view is created only for type-1 items. A recycled convertView is reused as is
            // and later cast to PgntPrenatalCareItemView.
            if (convertView == null) {
                if (item.type == 1) {
                    view = new PgntPrenatalCareItemView(this.care);
                }
            } else {
                view = convertView;
            }
            
            ImageLoader imageLoader;
        	ActiListItem.ItemPhoto photo;
            if (item.type == 1) {
                PrenatalCareDataItem inf = (PrenatalCareDataItem) item;
                ((PgntPrenatalCareItemView) view).setInfo(inf, this.care, position, Utils.isBabyCreator(PgntPrenatalCare.getBabyId(this.care)));
                ((PgntPrenatalCareItemView) view).setListener(this.care);
                // The engine's shared image loader serves the cache lookups made while scrolling.
                imageLoader = BTEngine.singleton().getImageLoader();
                if (inf.photoList != null) {
                    // Index i ties each photo to its image slot in the row view, both in
                    // fetchBitmap and in setImg.
                    for (int i = 0; i < inf.photoList.size(); i++) {
                      photo = inf.photoList.get(i);
                        if (photo != null) {
                        	Bitmap cacheBitmap;
                        	cacheBitmap = null;
                        	// while scrolling only already cached bitmaps are used
                        	if (PgntPrenatalCare.isScrolling(this.care)) {
                        		
                        		// Only photos with a cached file name are looked up; the others
                        		// keep a null bitmap.
                        		if (!TextUtils.isEmpty(photo.cachedFile)) {
                                    cacheBitmap = imageLoader.getCacheBitmap(photo.cachedFile);
                                }
                            } else {
                               // When not scrolling, fetchBitmap supplies the bitmap for this item
                               // and photo index.
                               cacheBitmap = PgntPrenatalCare.fetchBitmap(this.care, inf, i);
                            }
                        	
                            if (cacheBitmap != null)
                            {
                              // loadState 2 is set only when a bitmap was found; photos without
                              // one keep their previous state.
                              photo.loadState = 2;
                            }  
                            
                            ((PgntPrenatalCareItemView) view).setImg(i, cacheBitmap);
                        }
                    }
                }
            }
        }
        // Null is returned for a missing item, or for a row that is not type 1 and has no
        // convertView.
        return view;
    }
}
