/*
 * Renders one reported forum post as a list row: header fields (title, time, author name, and a
 * cert or birth/location line) above a content area built from the item's post pieces. setInfo
 * fills everything. When the item holds a web-link piece, the content is a single WebView;
 * otherwise a quoted reply block, text pieces and sized image thumbnails are stacked in order.
 * Thumbnails load through the shared ImageLoader with this view as callback, and results are
 * posted back through the Handler given at construction. Click helpers receive this view and reach
 * its item, position and listener through the static accessors.
 */
package com.dw.btime.shopping.forum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.TextViewEx;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import unnamed.ForumReportAuthorClickListener;
import unnamed.ForumReportAuthorIconClickListener;
import unnamed.ForumReportAuthorNameClickListener;
import unnamed.ForumReportDeleteClickListener;
import unnamed.ForumReportDownloadListener;
import unnamed.ForumReportIgnoreClickListener;
import unnamed.ForumReportImageClickListener;
import unnamed.ForumReportImageSetter;
import unnamed.ForumReportMoreClickListener;
import unnamed.ForumReportWebViewClient;
import unnamed.ForumReportWebViewTouchListener;

@SuppressLint({"SimpleDateFormat", "SetJavaScriptEnabled", "ClickableViewAccessibility"})
public class ForumReportView extends LinearLayout implements OnLoadedListener {
    private Context mContext;
    private TextView mTitleView;
    private TextView mSubView;
    private TextView mTimeView;
    private ImageView mHeadIcon;
    private TextView mNameView;
    private TextView mCertView;
    private ViewGroup mPieceContainer;
    private int mTextColor;
    // Handler that onLoad posts loaded bitmaps to; when it is null, loaded images are never
    // applied.
    private Handler mHandler;
    // Item from the last setInfo call; may be null.
    private ForumTopicDetailItem mTopicItem;
    private OnOperatorClickListener mListener;
    // Row index exposed by getPosition; set through setPosition and 0 until then.
    private int mPos;
    // Flag and URL that only the static accessors read and write; this class never consults them
    // itself.
    private boolean mExpanded = false;
    private String mPendingUrl = null;

    // Static accessors expose private state to helper objects built with this view, such as the
    // click listeners created in the constructor.
    public static Context getContextOf(ForumReportView view) {
        return view.mContext;
    }

    public static ForumTopicDetailItem getTopicItem(ForumReportView view) {
        return view.mTopicItem;
    }

    public static OnOperatorClickListener getListener(ForumReportView view) {
        return view.mListener;
    }

    public static int getPosition(ForumReportView view) {
        return view.mPos;
    }

    // Inflates forum_report_item into this layout and caches its child views. The layout must
    // contain every id looked up here, or the setOnClickListener calls below throw
    // NullPointerException.
    public ForumReportView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = R.layout.forum_report_item;
        View layout = inflater.inflate(layoutId, this, true);
        mTitleView = (TextView) layout.findViewById(R.id.tv_title);
        mSubView = (TextView) layout.findViewById(R.id.tv_sub);
        mHeadIcon = (ImageView) layout.findViewById(R.id.iv_head);
        mNameView = (TextView) layout.findViewById(R.id.tv_name);
        mTimeView = (TextView) layout.findViewById(R.id.tv_time);
        mCertView = (TextView) layout.findViewById(R.id.tv_cert);
        mPieceContainer = (ViewGroup) layout.findViewById(R.id.layout_content);

        // Body text color is read once here and reused for every text piece built in setInfo.
        mTextColor = context.getResources().getColor(R.color.text_common);

        View more = layout.findViewById(R.id.tv_more);
        more.setOnClickListener(new ForumReportMoreClickListener(this));
        View delete = layout.findViewById(R.id.tv_delete);
        delete.setOnClickListener(new ForumReportDeleteClickListener(this));
        ForumReportIgnoreClickListener ignoreListener = new ForumReportIgnoreClickListener(this);
        View ignore = layout.findViewById(R.id.tv_ignore);
        ignore.setOnClickListener(ignoreListener);

        mHeadIcon.setOnClickListener(new ForumReportAuthorClickListener(this));
        mNameView.setOnClickListener(new ForumReportAuthorNameClickListener(this));
        mCertView.setOnClickListener(new ForumReportAuthorIconClickListener(this));
    }

    public static void setExpanded(ForumReportView view, boolean expanded) {
        view.mExpanded = expanded;
    }

    public static boolean isExpanded(ForumReportView view) {
        return view.mExpanded;
    }

    public static void setPendingUrl(ForumReportView view, String url) {
        view.mPendingUrl = url;
    }

    public static String getPendingUrl(ForumReportView view) {
        return view.mPendingUrl;
    }

    public void setListener(OnOperatorClickListener listener) {
        mListener = listener;
    }

    public void setPosition(int position) {
        mPos = position;
    }

    // Rebinds the row to item. Screen width and height cap image sizes, and density converts the
    // capped pixel size into the size requested from the loader. It can be called repeatedly on a
    // recycled view because the content area is emptied first.
    @SuppressLint("NewApi")
    public void setInfo(ForumTopicDetailItem item, int screenWidth, int screenHeight,
                        float density) {
        mTopicItem = item;
        if (mPieceContainer != null) {
            // Clearing first keeps pieces from an earlier item from piling up when the view is
            // reused.
            mPieceContainer.removeAllViews();
        }
        mSubView.setVisibility(GONE);
        // A null item leaves the title, time, name and cert text from the previous bind in place;
        // only the content area is cleared.
        if (item != null) {
            if (!TextUtils.isEmpty(item.topicTitle)) {
                mTitleView.setText(item.topicTitle);
                mTitleView.setVisibility(VISIBLE);
            } else {
                mTitleView.setVisibility(GONE);
            }
            Date time = item.createTime;
            // A missing creation time is shown as the current time.
            if (time == null) {
                time = new Date();
            }
            CharSequence strTime = Common.getTimeSpan(mContext, time);
            mTimeView.setText(strTime);

            ForumUserInfo infoUser = item.userInfo;
            // Without user info the name is cleared.
            if (infoUser != null) {
                if (!TextUtils.isEmpty(infoUser.getScreenName())) {
                    mNameView.setText(infoUser.getScreenName());
                } else {
                    mNameView.setText("");
                }
            } else {
                mNameView.setText("");
            }

            // Cert text takes priority and gets the cert badge on the right. Otherwise the badge
            // is removed and the birth/location text, or nothing, is shown.
            if (!TextUtils.isEmpty(item.certInfo)) {
                mCertView.setText(item.certInfo);
                mCertView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_small_cert, 0);
            } else {
                mCertView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!TextUtils.isEmpty(item.birthAndLoc)) {
                    mCertView.setText(item.birthAndLoc);
                } else {
                    mCertView.setText("");
                }
            }

            // A web-link piece with non-empty data replaces all other content, so reply and post
            // pieces are not drawn.
            PostPiece webPiece = findWebPiece(item);
            if (webPiece != null && !TextUtils.isEmpty(webPiece.getData())) {
                String url = webPiece.getData();
                WebView webView = new WebView(mContext);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setDownloadListener(new ForumReportDownloadListener(this));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.getSettings().setDisplayZoomControls(false);
                }
                if (url != null && !url.startsWith("http")) {
                    url = "http://" + url;
                }
                webView.setWebViewClient(new ForumReportWebViewClient(this));
                webView.setOnTouchListener(new ForumReportWebViewTouchListener(this, webView));
                // The URL passes through the redirect and track-id helpers before loading, so the
                // loaded address can differ from the piece data.
                url = Utils.addTrackIdToURL(Utils.getRedirectUrl(url));
                webView.loadUrl(url);
                mPieceContainer.addView(webView);
            } else {
                // Counts views already added, so that every view after the first gets a top margin
                // of spaceLV.
                int contentCount = 0;
                List<PostPiece> replyPieces = item.replyPostPieces;
                if (replyPieces != null && replyPieces.size() > 0) {
                    String replyContent = null;
                    // Only the reply's text pieces (type 0) are joined, with commas: "hi" and "ok"
                    // give "hi,ok". Other types are skipped.
                    for (int i = 0; i < replyPieces.size(); i++) {
                        PostPiece replyPiece = replyPieces.get(i);
                        if (replyPiece == null || replyPiece.getType() == null) {
                            continue;
                        }
                        if (replyPiece.getType() == 0) {
                            if (!TextUtils.isEmpty(replyContent)) {
                                replyContent += "," + replyPiece.getData();
                            } else {
                                replyContent = replyPiece.getData();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(replyContent)) {
                        View replyView = LayoutInflater.from(mContext).inflate(R.layout.forum_reply_item, null);
                        TextViewEx tv = (TextViewEx) replyView.findViewById(R.id.tv_floor);
                        tv.setText(item.replyFloor);

                        TextViewEx tvName = (TextViewEx) replyView.findViewById(R.id.tv_reply_name);
                        // If smiley parsing throws, the exception is swallowed and the field keeps
                        // whatever text the inflated layout had.
                        try {
                            Spannable spannable = SmileyParser.getInstance().addSmileySpans(mContext,
                                    item.replyName, false);
                            tvName.setText(spannable);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }

                        TextViewEx tvReply = (TextViewEx) replyView.findViewById(R.id.tv_content);
                        try {
                            Spannable spannable = SmileyParser.getInstance().addSmileySpans(mContext,
                                    replyContent, false);
                            tvReply.setText(spannable);
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {

                        }

                        mPieceContainer.addView(replyView);
                        // The reply block counts as one content view, so the first post piece
                        // after it gets the top margin.
                        contentCount++;
                    }
                }
                //end add reply
                List<PostPiece> pieces = item.postPieces;
                if (pieces != null && pieces.size() > 0) {
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();

                    int imgW = 0;
                    int imgH = 0;
                    int spaceLeft = getResources().getDimensionPixelSize(R.dimen.forum_space_left);
                    int spaceLV = getResources().getDimensionPixelSize(R.dimen.forum_space_lv);
                    Gson gson = GsonUtil.createGson();
                    // Pieces without a type or with empty data are skipped. Type 0 becomes a text
                    // view and type 1 an image; other types add nothing.
                    for (int i = 0; i < pieces.size(); i++) {
                        PostPiece piece = pieces.get(i);
                        if (piece == null || piece.getType() == null) {
                            continue;
                        }
                        String data = piece.getData();
                        if (TextUtils.isEmpty(data)) {
                            continue;
                        }
                        if (piece.getType() == 0) {
                            TextViewEx tv = new TextViewEx(mContext);
                            try {
                                Spannable spannable = SmileyParser.getInstance().addSmileySpans(mContext,
                                        data, false);
                                tv.setText(spannable);
                            } catch (StringIndexOutOfBoundsException e) {

                            } catch (Exception e) {

                            }
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            tv.setLineSpacing(3, 1);
                            tv.setTextColor(mTextColor);
                            if (contentCount >= 1) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                layoutParams.topMargin = spaceLV;
                                tv.setLayoutParams(layoutParams);
                            }
                            mPieceContainer.addView(tv);
                            contentCount++;
                        } else if (piece.getType() == 1) {
                            // Image data is a JSON-encoded FileData; images with a non-positive
                            // width or height are not shown.
                            FileData fileData = gson.fromJson(data, FileData.class);
                            if (fileData != null) {
                                if (fileData.getHeight() != null) {
                                    imgH = fileData.getHeight();
                                }
                                if (fileData.getWidth() != null) {
                                    imgW = fileData.getWidth();
                                }
                                if (imgW <= 0 || imgH <= 0) {
                                    continue;
                                }
                                long fid = 0;
                                if (fileData.getFid() != null) {
                                    fid = fileData.getFid();
                                }
                                int imgWidth = imgW;
                                int imgHeight = imgH;
                                // Size is fitted in two steps that keep the aspect ratio: first to
                                // the screen width minus both side spaces, then to a third of the
                                // screen height. For example, with width 1080, spaceLeft 30 and
                                // height 1920, a 2040x1000 image is capped at width 1020, giving
                                // 1020x500. Since 500 is under 640, it stays.
                                if (imgW > (screenWidth - spaceLeft * 2)) {
                                    imgWidth = screenWidth - spaceLeft * 2;
                                    imgHeight = (int) (imgH * imgWidth / imgW);
                                }
                                if (imgHeight > (screenHeight / 3)) {
                                    imgHeight = screenHeight / 3;
                                    imgWidth = (int) (imgW * imgHeight / imgH);
                                }
                                ImageView image = new ImageView(mContext);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        imgWidth, imgHeight);
                                if (contentCount >= 1) {
                                    layoutParams.topMargin = spaceLV;
                                }
                                image.setLayoutParams(layoutParams);
                                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // A light grey placeholder shows until a bitmap is set.
                                image.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
                                // The listener gets i, the index in postPieces, not the position
                                // among the added views.
                                image.setOnClickListener(new ForumReportImageClickListener(this, i));

                                int renderWidth = imgWidth;
                                int renderHeight = imgHeight;
                                // Request size is converted from pixels by dividing by density and
                                // truncating, so 1020x500 at density 2 becomes 510x250. A density
                                // of 1 or less leaves pixel values.
                                if (density > 1) {
                                    renderWidth /= density;
                                    renderHeight /= density;
                                }
                                // urls[0] serves as the cache key and urls[1] is passed as the
                                // source. When the helper returns null, the image keeps its
                                // placeholder.
                                final String[] urls = ImageUrlUtil.getFitinImageUrl(fileData,
                                        renderWidth, renderHeight);
                                if (urls != null) {
                                    String key = urls[0];
                                    Bitmap bm = imageLoader.getImageThumbnail(urls[1],
                                            key, renderWidth, renderHeight,
                                            2, fid,
                                            this, image);
                                    // A non-null return is shown at once. This view and the
                                    // ImageView are also handed to the loader, whose later results
                                    // arrive through onLoad.
                                    if (bm != null) {
                                        image.setImageBitmap(bm);
                                    }
                                }
                                mPieceContainer.addView(image);
                                contentCount++;
                            }
                        }
                    }
                }
            }
        }
    }

    // Shows the given avatar, or the male or female default icon when bm is null.
    public void setHeadIcon(Bitmap bm, boolean male) {
        if (bm != null) {
            mHeadIcon.setImageBitmap(bm);
        } else {
            if (male) {
                mHeadIcon.setImageResource(R.drawable.ic_launcher_male);
            } else {
                mHeadIcon.setImageResource(R.drawable.ic_launcher_female);
            }
        }
    }

    // Returns the first piece of type 2, or null for a null item, an empty list or no such piece;
    // later type 2 pieces are ignored.
    private PostPiece findWebPiece(ForumTopicDetailItem item) {
        PostPiece webPiece = null;
        if (item == null) {
            return null;
        }
        List<PostPiece> pieces = item.postPieces;
        if (pieces == null || pieces.size() <= 0) {
            return null;
        }

        for (int i = 0; i < pieces.size(); i++) {
            PostPiece piece = pieces.get(i);
            if (piece == null || piece.getType() == null) {
                continue;
            }
            // type 2 marks a web link piece
            if (piece.getType() == 2) {
                webPiece = piece;
                break;
            }
        }
        return webPiece;
    }

    // Download progress is not shown.
    @Override
    public void onProgress(String url, int progress, int total) {

    }

    // Results are posted to mHandler, so the setter runs on that handler's thread with the cookie
    // and bitmap. Without a handler the result is dropped, and errCode is not checked here.
    @Override
    public void onLoad(Object cookie, String url, int errCode, Bitmap image) {
        if (mHandler != null) {
            mHandler.post(new ForumReportImageSetter(this, cookie, image));
        }
    }

    // Callbacks a host registers through setListener for the row's actions. The int arguments
    // identify a row, and onImgClick carries an image address and a file id.
    public interface OnOperatorClickListener {
        void onDelete(int pos);
        void onMore(int pos);
        void onIgnore(int pos);
        void onForumUser(int pos);
        void onReply(int pos);
        void onImgClick(String url, long fid);
    }
}
