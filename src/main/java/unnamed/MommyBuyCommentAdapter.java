/*
 * Backs the comment list's ListView with three row kinds (photos, comments and a trailing
 * load-more row), reading every count and lookup straight from the activity's item list. Photo
 * rows first try the image loader's cache through cachedFile, then start a load keyed by item id.
 * The loader reports back through PhotoLoadListener2 and PhotoLoadRunnable2 on the activity's
 * handler into onPhotoLoaded, which records the item's load state and pushes the bitmap into the
 * matching visible row. Each photo item holds either a URL or file data, parsed lazily from
 * gsonData, which also sets its display size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;
import com.dw.btime.shopping.mall.view.MallDetailPhotoView;
import com.dw.btime.shopping.mall.view.MallMommyBuyComment;
import com.dw.btime.shopping.mall.view.MallMommyBuyCommentView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class MommyBuyCommentAdapter extends BaseAdapter {

    /**
     * Row type codes. They equal Common.Item.type values and double as view type ids, so they must
     * stay within 0 to TYPE_COUNT-1.
     */
    private static final int PHOTO_ITEM = 0;
    private static final int COMMENT_ITEM = 1;
    private static final int MORE_ITEM = 2;

    private static final int TYPE_COUNT = 3;

    /**
     * Values stored in a photo item's loadState.
     */
    private static final int LOAD_STATE_NONE = 0;
    private static final int LOAD_STATE_LOADING = 1;
    private static final int LOAD_STATE_SUCCESS = 2;
    private static final int LOAD_STATE_FAIL = 3;

    /**
     * Loader state for an invalid URL; a photo that fails this way is reset to LOAD_STATE_NONE
     * instead of being marked failed.
     */
    private static final int STATE_FAIL_INVALID_URL = -1;

    /**
     * Runs on the activity's handler once a photo load finishes. It stops if the activity is
     * destroyed or the list is empty, and otherwise finds the first photo item with this id. It
     * then clears that item's loadTag, records success, none or failure, and scans the visible
     * rows for a photo view tagged with the id to give it the bitmap.
     */
    void onPhotoLoaded(long itemId, int state, Bitmap bitmap) {
        if (MallMommyBuyCommentListActivity.accessDestroyed(activity)) {
            return;
        }
        // ListView child indexes count from the first visible position, so children 0 through last
        // minus first are the rows on screen.
        int firstPos = MallMommyBuyCommentListActivity.accessListView(activity).getFirstVisiblePosition();
        int lastPos = MallMommyBuyCommentListActivity.accessListView(activity).getLastVisiblePosition();

        if (MallMommyBuyCommentListActivity.accessItems(activity) == null
                || MallMommyBuyCommentListActivity.accessItems(activity).isEmpty()) {
            return;
        }

        ActiListItem.ItemPhoto photo = null;
        for (Object obj : MallMommyBuyCommentListActivity.accessItems(activity)) {
            Common.Item item = (Common.Item) obj;
            if (item != null && item.type == PHOTO_ITEM
                    && item.id == itemId) {
                photo = (ActiListItem.ItemPhoto) item;
                break;
            }
        }
        if (photo == null) {
            return;
        }

        photo.loadTag = null;

        if (bitmap != null) {
            photo.loadState = LOAD_STATE_SUCCESS;
        } else {
            if (STATE_FAIL_INVALID_URL == state) {
                photo.loadState = LOAD_STATE_NONE;
            } else {
                photo.loadState = LOAD_STATE_FAIL;
            }
        }

        // Example: first 5 and last 9 give count 4, so children 0 to 4 (five rows) are checked.
        int firstVisibleIndex = firstPos;
        int lastVisibleIndex = lastPos;
        int count = lastVisibleIndex - firstVisibleIndex;
        MallDetailPhotoView v = null;
        for (int i = 0; i <= count; ++i) {
            View view = MallMommyBuyCommentListActivity.accessListView(activity).getChildAt(i);
            if (view instanceof MallDetailPhotoView) {
                v = (MallDetailPhotoView) view;
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag is the item id that bindPhotoView boxed as a Long, unboxed here for
                    // the comparison.
                    if (((Long) tag) == itemId) {
                        // The bitmap is passed even when null, that is, when the load failed.
                        v.setBitmap(bitmap);
                        break;
                    }
                }
            }
        }

    }

    private MommyBuyCommentAdapter(MallMommyBuyCommentListActivity activity) {
        super();
        this.activity = activity;
    }

    public MommyBuyCommentAdapter(MallMommyBuyCommentListActivity activity, MommyBuyCommentAdapter adapter) {
        this(activity);
    }

    final MallMommyBuyCommentListActivity activity;


    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // The activity's item list must be non-null whenever the list view asks for a count or an
        // item.
        return MallMommyBuyCommentListActivity.accessItems(activity).size();
    }

    @Override
    public Object getItem(int i) {
        return MallMommyBuyCommentListActivity.accessItems(activity).get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }


    @Override
    public int getItemViewType(int position) {
        // The item's type is the view type, so a recycled view handed to getView is of the same
        // row kind and the casts in the bind methods hold.
        return ((Common.Item) getItem(position)).type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Common.Item item = (Common.Item) getItem(i);
        if (item != null) {
            switch (item.type) {
                case PHOTO_ITEM:
                    view = bindPhotoView((ActiListItem.ItemPhoto) item, view);
                    break;
                case COMMENT_ITEM:
                    view = bindCommentView((MallMommyBuyComment) item, view);
                    break;
                case MORE_ITEM:
                    view = bindMoreView(view, viewGroup);
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    /**
     * Reuses convertView when one is given, and retags it with this item's id so that
     * onPhotoLoaded finds the right row.
     */
    private View bindPhotoView(ActiListItem.ItemPhoto item, View convertView) {
        MallDetailPhotoView view = (MallDetailPhotoView) convertView;
        if (view == null) {
            view = new MallDetailPhotoView(activity);
        }
        view.setTag(item.id);
        // URL and file data are filled from gsonData on first bind, which also sets the display
        // size.
        if (item.fileData == null || item.url == null) {
            fillPhotoDisplaySize(item);
        }
        view.setItem(item, MallMommyBuyCommentListActivity.accessScreenWidth(activity));
        Bitmap bitmap = null;
        // A cached bitmap avoids a new load; loading starts only when cachedFile is empty or
        // nothing is cached for it.
        if (!TextUtils.isEmpty(item.cachedFile)) {
            bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cachedFile);
        }
        if (bitmap == null) {
            bitmap = loadPhotoBitmap(item);
        }
        view.setBitmap(bitmap);
        return view;
    }


    /**
     * Picks a source and a cache path, then asks the image loader for the bitmap. It returns
     * whatever the loader has now and leaves the rest to the PhotoLoadListener2 callback. A URL
     * wins over file data; with neither, cachedPath stays null and nothing is requested.
     */
    private Bitmap loadPhotoBitmap(ActiListItem.ItemPhoto item) {
        Bitmap bitmap = null;
        if (null != item) {
            long fileId = 0;
            String cachedPath = null;
            String url = null;
            String fileTag = null;

            if (!TextUtils.isEmpty(item.url)) {
                //从网络加载
                File file = new File(Config.getMallGoodCachePath());
                // Creates the cache directory so the loader can write the downloaded file into it.
                if (!file.exists()) {
                    file.mkdirs();
                }
                url = item.url;
                try {
                    MD5Digest digest = new MD5Digest();
                    // The MD5 of the URL gives a stable file name, so the same URL always maps to
                    // the same cached .jpg.
                    fileTag = digest.md5crypt(url);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                cachedPath = Config.getMallGoodCachePath() + File.separator
                        + fileTag + ".jpg";


            } else if (item.fileData != null) {
                //从BTFile加载
                FileData fileData = (FileData) item.fileData;
                if (fileData.getFid() != null) {
                    // fileId stays 0 when the file data carries no id.
                    fileId = fileData.getFid();
                }
                // Gives the download URL at index 0 and the local cache path at index 1, for the
                // computed display size.
                String[] urlArr = ImageUrlUtil.getFillImageUrl(fileData,
                        item.displayWidth, item.displayHeight);
                if (urlArr != null) {
                    url = urlArr[0];
                    cachedPath = urlArr[1];
                }

            }

            // Stored even when null, so that bindPhotoView's cache check uses the path from the
            // latest attempt.
            item.cachedFile = cachedPath;
            long id = item.id;
            if (!TextUtils.isEmpty(cachedPath)) {
                PhotoLoadListener2 listener = new PhotoLoadListener2(this, id);
                // The listener sits in loadTag while a load is pending, and onPhotoLoaded clears
                // it.
                item.loadTag = listener;
                bitmap = BTEngine
                        .singleton()
                        .getImageLoader()
                        .getBitmapFitOut(cachedPath, url,
                                item.displayWidth, item.displayHeight,
                                fileId, listener,
                                item.loadTag, true);

                // A bitmap returned at once was already available; otherwise the result arrives
                // later through the listener.
                if (bitmap != null) {
                    item.loadState = LOAD_STATE_SUCCESS;
                } else {
                    item.loadState = LOAD_STATE_LOADING;
                }
            }
        }

        return bitmap;
    }


    /**
     * Turns gsonData into either a URL or a FileData, then derives the display size from the
     * file's dimensions. Text containing "http" is taken as a URL, and anything else is parsed as
     * JSON. A parse error is swallowed and leaves fileData null, so no size is set.
     */
    private void fillPhotoDisplaySize(ActiListItem.ItemPhoto item) {
        if (item != null && !TextUtils.isEmpty(item.gsonData)) {
            Gson gson = GsonUtil.createGson();
            try {
                if (item.gsonData.contains("http")) {
                    item.url = item.gsonData;
                } else {
                    item.fileData = gson.fromJson(item.gsonData,
                            FileData.class);
                }
            } catch (Exception e) {
            }
            if (item.fileData != null) {
                FileData fileData = (FileData) item.fileData;
                int width = 0;
                int height = 0;
                if (fileData.getWidth() != null) {
                    width = fileData.getWidth();
                }
                // A missing or non-positive width or height falls back to 2, keeping the size
                // positive.
                if (width <= 0) {
                    width = 2;
                }
                if (fileData.getHeight() != null) {
                    height = fileData.getHeight();
                }
                if (height <= 0) {
                    height = 2;
                }
                item.displayWidth = width;
                item.displayHeight = height;

                // scale down to the screen width, keeping the aspect ratio
                if (item.displayWidth > MallMommyBuyCommentListActivity.accessScreenWidth(activity)) {
                    // Example: a 1080x1620 image on a 720-wide screen gives a ratio of 720/1080,
                    // about 0.667, so the display size becomes 720x1080.
                    float ratio = MallMommyBuyCommentListActivity.accessScreenWidth(activity) * 1.0f
                            / item.displayWidth;
                    item.displayWidth = MallMommyBuyCommentListActivity.accessScreenWidth(activity);
                    item.displayHeight = (int) (height * ratio);
                }

            }

        }
    }

    /**
     * Reuses the recycled comment view and refills it from the item.
     */
    private View bindCommentView(MallMommyBuyComment item, View view) {
        MallMommyBuyCommentView commentView = (MallMommyBuyCommentView) view;
        if (commentView == null) {
            commentView = new MallMommyBuyCommentView(activity);
        }
        commentView.setItem(item);
        return commentView;
    }

    /**
     * Inflates the loading row once and keeps its progress bar in a holder set as the tag. On each
     * bind the bar is shown only while the activity's mIsGetMore is set.
     */
    private View bindMoreView(View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_loading, viewGroup, false);
            Common.MoreItemHolder holder = new Common.MoreItemHolder();
            holder.progressBar = view.findViewById(R.id.pb_tip);
            view.setTag(holder);
        }
        Common.MoreItemHolder holder = (Common.MoreItemHolder) view.getTag();
        if (holder != null) {
            if (activity.mIsGetMore) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        return view;
    }


}
