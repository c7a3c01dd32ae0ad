/*
 * Base screen for composing a forum post with inline photos and smileys. Each photo, from a
 * finished local upload or a cloud album pick, is stored in mAddedFiles with a numbered
 * placeholder such as [img000], and the placeholder is inserted into the content text. On each
 * insert or smiley edit, the whole text is rebuilt by convertStringToImage. That method turns each
 * placeholder still present into an ImageSpan and then adds smiley spans. The smiley panel is a
 * set of paged grids, 17 icons per page, and its clicks reach onGridItemClick, which either
 * inserts a smiley or deletes backward by a placeholder, a two-char emoji or one char.
 * mUploadImgId links an upload callback to the latest request, and mPause suppresses error toasts
 * while the screen is paused.
 */
package com.dw.btime.shopping.forum;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AddPhotoBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.ExpressionAdapter;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.ScrollLayout;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddPostExpressionHandler;
import unnamed.AddPostFileUploadListener;
import unnamed.AddPostPhotoSourceClickListener;
import unnamed.AddPostGridItemClickListener;
import unnamed.AddPostPageSelectedListener;

public class ForumAddPostBaseActivity extends AddPhotoBaseActivity implements View.OnTouchListener {
    protected static final int SHOW_EXPRESS_DELAY = 250;
    /**
     * Message code removed from mHandler in onDestroy so no pending message of this kind is
     * delivered after destruction.
     */
    protected static final int SHOW_EXPRESS = 0;
    protected View mExpression;
    protected ScrollLayout mScrollView;

    protected SmileyParser mSmileyParser;

    protected int mScreenWidth;
    protected int mScreenHeight;

    public EditText mTitleEt;
    public EditText mContentEt;
    public ImageView mAddPhotoIv;
    protected ImageView mShowExpIv;
    public TextView mInputCountTv;

    /**
     * Saved under "height_diff" in onSaveInstanceState.
     */
    protected int mHeightDiff = 0;
    /**
     * Pixel size that every inline image span is bounded to; it is also the size requested for
     * cloud image URLs.
     */
    protected int mImageSpanWidth;
    protected int mImageSpanHeight;
    /**
     * Limits are read from resources in onCreate. For forum operators, onCreate replaces the
     * content and photo limits with 1000 and 10.
     */
    public int MAX_TITLE_COUNT;
    protected int MIN_TITLE_COUNT;
    public int MAX_CONTENT_COUNT;
    public int MAX_PHOTO_COUNT;
    public int mPhotoCount;
    /**
     * List order sets the placeholder number: an item added when the list holds n entries gets
     * getImgString(n).
     */
    protected List<ForumImgItem> mAddedFiles;
    protected int mStatusHeight = 0;

    protected View mUploadPrompt;
    /**
     * 0 means no upload is pending. Otherwise it holds the sequence id returned by uploadImg,
     * which uploadImgDone must match.
     */
    protected int mUploadImgId = 0;

    /**
     * Set in onPause and cleared in onResume so a failed upload shows its tip only while the
     * screen is in the foreground.
     */
    public boolean mPause = false;

    /**
     * The handler is given this activity. onDestroy removes its SHOW_EXPRESS messages and then
     * drops the reference.
     */
    public Handler mHandler = new AddPostExpressionHandler(this);

    /**
     * Static entry that passes all its arguments unchanged to the activity's
     * selectPhotoFromCloudAlbum.
     */
    public static void selectCloudPhoto(ForumAddPostBaseActivity activity, long babyID, int photoCount, final boolean isSelf, boolean isTmpBaby, boolean fromAddPost) {
        activity.selectPhotoFromCloudAlbum(babyID, photoCount, isSelf, isTmpBaby, fromAddPost);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display dm = getWindowManager().getDefaultDisplay();
        mScreenWidth = dm.getWidth();
        mScreenHeight = dm.getHeight();
        mImageSpanWidth = getResources().getDimensionPixelSize(R.dimen.post_content_img_width);
        mImageSpanHeight = getResources().getDimensionPixelSize(R.dimen.post_content_img_height);
        MAX_TITLE_COUNT = getResources().getInteger(R.integer.forum_title_max_num);
        MIN_TITLE_COUNT = getResources().getInteger(R.integer.forum_title_min_num);
        MAX_CONTENT_COUNT = getResources().getInteger(R.integer.forum_content_max_num);
        MAX_PHOTO_COUNT = getResources().getInteger(R.integer.forum_photo_max_num);
        // Operator accounts override the resource limits read just above, so this must stay after
        // those reads.
        if (Utils.IS_FORUM_OPERATER) {
            MAX_CONTENT_COUNT = 1000;
            MAX_PHOTO_COUNT = 10;
        }
    }

    @Override
    public void onRegisterMessageReceiver() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the image list so no placeholder entries outlive the screen.
        if (mAddedFiles != null) {
            mAddedFiles.clear();
        }
        if (mHandler != null) {
            mHandler.removeMessages(SHOW_EXPRESS);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only a press on the title or content field closes the smiley panel. The keyboard is
        // always requested for the content field, even when the title was touched.
        if (action == MotionEvent.ACTION_DOWN &&
                (v.getId() == R.id.et_title || v.getId() == R.id.et_content)) {
            setExpressionVisible(false);
            showSoftKeyBoard(mContentEt);
        }
        // Returning false leaves the touch to the EditText, so focus and cursor placement still
        // happen.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("height_diff", mHeightDiff);
    }

    @Override
    protected void onSelectPhoto(String path, long id) {
        // An empty path starts no upload. Otherwise the returned sequence id is kept, and the
        // prompt stays visible until uploadImgDone hides it.
        if (!TextUtils.isEmpty(path)) {
            mUploadImgId = BTEngine.singleton().getForumMgr().uploadImg(path, new AddPostFileUploadListener(this));
            setUploadPromptVisible(true);
        }
    }

    @Override
    protected void onSelectCloudPhotos(List<String> filesJson, java.util.ArrayList<String> fids) {
        // Each JSON entry is parsed on its own. A parse or URL failure is swallowed by the catch,
        // so the remaining entries are still added.
        if (filesJson != null && filesJson.size() > 0) {
            if (mAddedFiles == null) {
                mAddedFiles = new ArrayList<ForumImgItem>();
            }
            Gson gson = GsonUtil.createGson();
            for (String json : filesJson) {
                try {
                    FileData fd = gson.fromJson(json, FileData.class);
                    if (fd != null) {
                        // urls[1] becomes the path when a file exists there; otherwise urls[4] is
                        // stored as the path.
                        String[] urls = ImageUrlUtil.getFitinImageUrl(fd, mImageSpanWidth, mImageSpanHeight);
                        if (urls != null) {
                            // The placeholder number is the list size before adding, so the first
                            // image gets [img000] and the second [img001].
                            String imgStr = getImgString(mAddedFiles.size());
                            ForumImgItem img = new ForumImgItem();
                            img.fileData = fd;
                            img.imgString = imgStr;
                            img.isCloud = true;

                            if (Utils.isFileExist(urls[1])) {
                                img.path = urls[1];
                            } else {
                                img.path = urls[4];
                            }
                            mAddedFiles.add(img);
                            insertImgToEdit(imgStr);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void uploadImgDone(int errorCode, int seq, String path, FileData fileData) {
        // The prompt is hidden for every callback, including stale ones, before the sequence
        // check.
        setUploadPromptVisible(false);
        // Ignores callbacks for an older request and any callback when no upload is pending.
        if (seq != mUploadImgId || mUploadImgId == 0) {
            return;
        }
        // Cleared before the result is handled, so a repeated callback with the same seq is
        // dropped.
        mUploadImgId = 0;
        if (ErrorCode.isOK(errorCode)) {
            if (mAddedFiles == null) {
                mAddedFiles = new ArrayList<ForumImgItem>();
            }
            String imgStr = getImgString(mAddedFiles.size());
            ForumImgItem img = new ForumImgItem();
            img.path = path;
            img.fileData = fileData;
            img.imgString = imgStr;
            img.isCloud = false;
            mAddedFiles.add(img);
            insertImgToEdit(imgStr);
        } else if (!mPause) {
            CommonUI.showTipInfo(this, R.string.err_upload_file);
        }
    }

    /**
     * Only animates on an actual change of state. Hiding uses INVISIBLE, so the prompt keeps its
     * layout space.
     */
    protected void setUploadPromptVisible(boolean visible) {
        if (mUploadPrompt != null) {
            if (visible) {
                if (mUploadPrompt.getVisibility() == View.INVISIBLE ||
                        mUploadPrompt.getVisibility() == View.GONE) {
                    mUploadPrompt.setVisibility(View.VISIBLE);
                    mUploadPrompt.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                }
            } else {
                if (mUploadPrompt.getVisibility() == View.VISIBLE) {
                    mUploadPrompt.setVisibility(View.INVISIBLE);
                    mUploadPrompt.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                }
            }
        }
    }


    /**
     * Returns the last viewed baby when getBabyRight gives 1 for it. Otherwise it returns the
     * first baby in the list with a non-null BID and right 1, or 0 when no baby qualifies.
     */
    private long getDefaultBabyId() {
        BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
        long bid = 0;
        long dbId = BTEngine.singleton().getConfig().getLastViewBaby();
        BabyData baby = babyMgr.getBaby(dbId);
        int babyRight = Utils.getBabyRight(baby);
        if (babyRight != 1) {
            List<BabyData> babies = babyMgr.getBabyList();
            if (babies != null && !babies.isEmpty()) {
                for (int i = 0; i < babies.size(); i++) {
                    BabyData b = babies.get(i);
                    if (b != null && b.getBID() != null) {
                        int tempRight = Utils.getBabyRight(b);
                        if (tempRight == 1) {
                            bid = b.getBID();
                            break;
                        }
                    }
                }
            }
        } else {
            bid = dbId;
        }
        return bid;
    }

    /**
     * The menu layout depends on bid. With a baby, index 0 is the invite entry, index 1 is take
     * photo and index 2 is the album; without one, there are only take photo at 0 and the album at
     * 1. The listener receives menus and bid to tell which entry was clicked.
     */
    public void showPhotoSelectionDlg() {
        final long bid = getDefaultBabyId();
        String[] menus = null;
        if (bid != 0) {
            menus = new String[3];
            menus[2] = getString(R.string.str_forum_photo_album);
            menus[1] = getString(R.string.str_forum_take_photo);
            menus[0] = getString(R.string.str_forum_add_invite);
        } else {
            menus = new String[2];
            menus[1] = getString(R.string.str_forum_photo_album);
            menus[0] = getString(R.string.str_forum_take_photo);
        }
        BTDialog.showListDialog(ForumAddPostBaseActivity.this, R.string.str_operation, menus, true,
                new AddPostPhotoSourceClickListener(this, menus, bid));
    }

    /**
     * Splices the placeholder in at the cursor. A selection start of -1 or at the end appends
     * instead. The result is re-spanned as a whole rather than edited in place.
     */
    protected void insertImgToEdit(String s) {
        if (mContentEt == null || TextUtils.isEmpty(s)) {
            return;
        }
        int index = mContentEt.getSelectionStart();
        String etContent = mContentEt.getText().toString();
        if (index >= 0 && index != etContent.length()) {
            String first = etContent.substring(0, index);
            String last = etContent.substring(index, etContent.length());
            etContent = first + s + last;
        } else {
            etContent += s;
        }
        CharSequence content = convertStringToImage(etContent);
        if (content != null && !TextUtils.isEmpty(content.toString())) {
            try {
                // Exceptions from setText are swallowed, leaving the old text in the field.
                mContentEt.setText(content);
            } catch (StringIndexOutOfBoundsException e) {
            } catch (Exception e) {
            }
        } else {
            mContentEt.setText("");
        }
        // Places the cursor just after the inserted placeholder. An out-of-range position is
        // caught and ignored.
        try {
            if (index + s.length() >= 0) {
                mContentEt.setSelection(index + s.length());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty input returns "". For each list item, only the first occurrence of its placeholder
     * (indexOf) gets an image span.
     */
    protected CharSequence convertStringToImage(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(string);
        Drawable drawable = null;
        if (mAddedFiles != null) {
            for (int i = 0; i < mAddedFiles.size(); i++) {
                ForumImgItem item = mAddedFiles.get(i);
                if (item == null) {
                    continue;
                }
                String key = item.imgString;
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int index = string.indexOf(key);
                if (index >= 0) {
                    String path = item.path;

                    Bitmap bitmap = null;
                    try {
                        // A failed or out-of-memory load leaves bitmap null. In that case a dark
                        // gray box of the same size is used, so the placeholder is still covered.
                        bitmap = Utils.loadFitOutBitmap(path, mImageSpanWidth, mImageSpanHeight, true);
                    } catch (OutOfMemoryException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, mImageSpanWidth, mImageSpanHeight);
                    } else {
                        drawable = new ColorDrawable(Color.DKGRAY);
                        drawable.setBounds(0, 0, mImageSpanWidth, mImageSpanHeight);
                    }

                    ImageSpan span = null;
                    span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    sb.setSpan(span, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Smiley spans are added to the same builder, on top of the image spans.
        return mSmileyParser.addSmileySpans(this, sb, false);
    }

    /**
     * Counts list items whose placeholder still appears in the text. Each item counts at most
     * once, so placeholders the user deleted are not counted. Empty text or a missing list gives
     * 0.
     */
    public int getPhotoCount(String string) {
        int count = 0;
        if (TextUtils.isEmpty(string) || mAddedFiles == null) {
            return count;
        }
        for (int i = 0; i < mAddedFiles.size(); i++) {
            ForumImgItem img = mAddedFiles.get(i);
            if (img == null) {
                continue;
            }
            String key = img.imgString;
            if (!TextUtils.isEmpty(key)) {
                int index = string.indexOf(key);
                if (index >= 0) {
                    count++;
                }
            }
        }
        return count;
    }

    protected void initSmiley() {
        mSmileyParser = SmileyParser.getInstance();
        mExpression = findViewById(R.id.expression);
        Indicator mIndicator = (Indicator) findViewById(R.id.index_indicator);
        ImageView expDeleteIcon = (ImageView) mExpression.findViewById(R.id.express_delete);
        expDeleteIcon.setVisibility(View.INVISIBLE);
        mScrollView = (ScrollLayout) findViewById(R.id.express_layout);

        /* 动态加载表情
         * 每页17个表情，另加一个删除按钮
         * */
        int size = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        int pageSize = 17;
        // Number of grid pages, rounded up; for example, 40 smileys give ceil(40 / 17) = 3 pages.
        int pageCount = (int) Math.ceil(size / Double.valueOf(pageSize));

        for (int i = 0; i < pageCount; i++) {
            GridView view = (GridView) LayoutInflater.from(this).inflate(R.layout.express_content_gridview, null);
            // Each grid's adapter is given page index i along with the full resource list.
            view.setAdapter(new ExpressionAdapter(this, SmileyParser.DEFAULT_SMILEY_RES_IDS, i));
            view.setOnItemClickListener(new AddPostGridItemClickListener(this));
            mScrollView.addView(view);
        }
        mScrollView.setPageCount(pageCount);
        mIndicator.setPageCount(pageCount, R.drawable.expression_page_point, R.drawable.expression_page_point_indicator,
                getResources().getDimensionPixelSize(R.dimen.expression_point_margin_left));

        // Links page changes in the scroll layout to the page indicator dots.
        mScrollView.setPageSelectListener(new AddPostPageSelectedListener(this, mIndicator));
    }

    /**
     * Handles a smiley grid click for any EditText; maxCount is the limit checked on insertion. A
     * delete cell removes backward from the cursor, and any other cell inserts that smiley's text
     * at the cursor. Both paths then rebuild the spans and restore the cursor.
     */
    public void onGridItemClick(EditText editText, AdapterView<?> parent, View view, int position, long id, int maxCount) {
        if (editText == null) {
            return;
        }
        String etContent = "";
        int index;
        int curIndex = mScrollView.getCurScreen();
        if (SmileyParser.isDelete(position, curIndex, mScrollView.getPageCount())) {	//delete
            etContent = editText.getText().toString();
            if (TextUtils.isEmpty(etContent)) {
                return;
            }

            // Every placeholder from getImgString is 8 chars ("[img000]"), and this branch relies
            // on that length.
            int fileLength = getImgString(0).length();
            index = editText.getSelectionStart();
            if (index == 0) {
                return;
            } else if (index == 1) {
                etContent = etContent.substring(index, etContent.length());
                index--;
            } else if (index > 1 && index < fileLength) {
                String temp = etContent.substring(index - 2, index);
                if (Utils.isEmoji(temp)) {
                    etContent = editText.getEditableText().delete(index - 2, index).toString();
                    index -= 2;
                } else {
                    etContent = editText.getEditableText().delete(index - 1, index).toString();
                    index--;
                }
            } else if (index >= fileLength) {
                String temp = etContent.substring(index - fileLength, index);
                if (!TextUtils.isEmpty(temp) && temp.startsWith("[img") && temp.endsWith("]")) {
                    etContent = editText.getEditableText().delete(index - fileLength, index).toString();
                    index -= fileLength;
                } else {
                    temp = etContent.substring(index - 2, index);
                    if (Utils.isEmoji(temp)) {
                        etContent = editText.getEditableText().delete(index - 2, index).toString();
                        index -= 2;
                    } else {
                        etContent = editText.getEditableText().delete(index - 1, index).toString();
                        index--;
                    }
                }
            }
        } else {
            index = editText.getSelectionStart();
            // Flat smiley index is page times 17 plus cell; for example, page 1, cell 3 gives 20.
            int i = getExpressionIndex(curIndex, position);
            String curText = mSmileyParser.getText(i).toString();
            int length = 0;
            if (!TextUtils.isEmpty(curText)) {
                length = curText.length();
            }
            // Compares the cursor position plus the smiley length, not the total text length,
            // against maxCount.
            if ((index + length) >= maxCount) {
                CommonUI.showTipInfo(this, R.string.str_exceed_words);
                return;
            }
            etContent = editText.getText().toString();
            if (index >= 0 && index != etContent.length()) {
                String first = etContent.substring(0, index);
                String last = etContent.substring(index, etContent.length());
                etContent = first + curText + last;
            } else {
                etContent = etContent + curText;
            }
            if (TextUtils.isEmpty(etContent)) {
                return;
            }
            index += curText.length();
        }

        // Reads the private mMax of the first LengthFilter through reflection. A new cursor
        // position past it aborts without a further setText. If reflection fails, the check is
        // skipped.
        InputFilter[] arrays = editText.getFilters();
        if (arrays != null) {
            for (InputFilter filter : arrays) {
                if (filter instanceof InputFilter.LengthFilter) {
                    InputFilter.LengthFilter lengthFilter = (InputFilter.LengthFilter) filter;
                    Class<?> filterClass = lengthFilter.getClass();
                    Field lengthField = null;
                    try {
                        lengthField = filterClass.getDeclaredField("mMax");
                        lengthField.setAccessible(true);
                        int length = lengthField.getInt(lengthFilter);
                        if (index > length) {
                            return;
                        }
                    } catch (NoSuchFieldException
                            | IllegalArgumentException | IllegalAccessException e) {
                    }
                    break;
                }
            }
        }
        // Rebuilds all image and smiley spans from the edited string. A negative index puts the
        // cursor at 0.
        CharSequence content = convertStringToImage(etContent);
        if (content != null && !TextUtils.isEmpty(content.toString())) {
            try {
                editText.setText(content);
                editText.requestFocus();
                if (index >= 0) {
                    editText.setSelection(index);
                } else {
                    editText.setSelection(0);
                }
            } catch (StringIndexOutOfBoundsException e) {
            } catch (Exception e) {
            }
        } else {
            editText.setText("");
        }
    }

    /**
     * Returns the first item whose placeholder equals key. It returns null for an empty key, a
     * missing list or no match.
     */
    protected ForumImgItem containsFile(String key) {
        ForumImgItem file = null;
        if (mAddedFiles == null || TextUtils.isEmpty(key)) {
            return file;
        }
        for (int i = 0; i < mAddedFiles.size(); i++) {
            ForumImgItem item = mAddedFiles.get(i);
            if (item != null && key.equals(item.imgString)) {
                file = item;
                break;
            }
        }
        return file;
    }

    private int getExpressionIndex(int curIndex, int position) {
        // The 17 here must match pageSize in initSmiley, or clicks map to the wrong smiley.
        return curIndex * 17 + position;
    }

    /**
     * Showing the panel hides the keyboard first, so the two are not on screen at once. Calls that
     * would not change visibility do nothing.
     */
    public void setExpressionVisible(boolean visible) {
        if (mExpression != null) {
            if (visible) {
                if (mExpression.getVisibility() == View.GONE
                        || mExpression.getVisibility() == View.INVISIBLE) {
                    hideSoftKeyBoard(mContentEt);
                    mExpression.setVisibility(View.VISIBLE);
                }
            } else {
                if (mExpression.getVisibility() == View.VISIBLE) {
                    mExpression.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null field is ignored. HIDE_NOT_ALWAYS hides only a keyboard that was not shown
     * explicitly.
     */
    public void hideSoftKeyBoard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showSoftKeyBoard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * Zero-pads to three digits: 5 gives [img005], 42 gives [img042] and 123 gives [img123].
     * Negative numbers and numbers of 1000 or more give "", which insertImgToEdit refuses to
     * insert.
     */
    protected String getImgString(int position) {
        String name = "";
        if (position >= 0 && position < 10) {
            name = "[img00" + position + "]";
        } else if (position >= 10 && position < 100) {
            name = "[img0" + position + "]";
        } else if (position >= 100 && position < 1000) {
            name = "[img" + position + "]";
        }
        return name;
    }

    /**
     * One inline image. isCloud is true for album picks and false for uploads, and imgString is
     * the placeholder text that ties the item to the content.
     */
    public static class ForumImgItem {
        public String path;
        public FileData fileData;
        public String imgString;
        public boolean isCloud = false;
    }
}
