/*
 * Renders one forum post, treasury comment or message entry as a vertical row: a header with
 * author name, info line, time and floor, then a content container filled from the item's post
 * pieces. setInfo, setCommentInfo and setMsgInfo are alternative ways to fill the same inflated
 * views. Each one clears the container and sets the floor, source and group-name views itself, so
 * the same view can be refilled with a different kind of item. Content is either a web view for a
 * type-2 piece, a text summary of a hidden post, or an optional quoted reply block followed by
 * text and image views in piece order. Images come from the engine's ImageLoader, which calls back
 * through onLoad, and onLoad posts a ForumTopicDetailImageSetter to the handler. Click and touch
 * listeners from the unnamed package are built with this view and read its state through the
 * static accessors at the end.
 */
package com.dw.btime.shopping.forum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.TextViewEx;
import com.dw.btime.shopping.view.WebViewEx;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.ForumTopicDetailReplyClickListener;
import unnamed.ForumTopicDetailTouchListener;
import unnamed.ForumTopicDetailImageSetter;
import unnamed.ForumTopicDetailAuthorClickListener;
import unnamed.ForumTopicDetailAuthorNameClickListener;
import unnamed.ForumTopicDetailAuthorIconClickListener;
import unnamed.ForumTopicDetailWebViewListener;
import unnamed.ForumTopicDetailFrameTouchListener;
import unnamed.ForumTopicDetailWebListener;
import unnamed.ForumTopicDetailTouchListener2;
import unnamed.ForumTopicDetailUrlListener;
import unnamed.PostPieceImageClickListener;

/**
 * Suppresses these lint checks for the whole class, covering web views, SimpleDateFormat without a
 * locale, inflation with a null parent and touch listeners.
 */
@SuppressLint({"SetJavaScriptEnabled", "SimpleDateFormat", "InflateParams", "ClickableViewAccessibility"})
public class ForumTopicDetailView extends LinearLayout implements OnLoadedListener{
    private Context mContext;
    // Used only by onLoad to apply loaded bitmaps. When it is null, bitmaps that arrive later are
    // not applied.
    private Handler mHandler;
    // Set by the owner through setPosition. This file never reads it except in getPosition and
    // getHostPosition.
    private int mPosition;
    private TextViewEx mTitleView;
    private TextView mGroupNameView;
    private TextView mNameView;
    private TextView mInfoView;
    private TextView mTimeView;
    private TextView mFloorView;
    private ImageView mHeadIcon;
    // Replaced by a new WebViewEx each time a fill method shows a cover piece. No code here sets
    // it back to null.
    private WebViewEx mWebView;
    private ViewGroup mContentContainer;
    private View mActionView;
    private TextView mSourceView;
    // Assigned by setInfo and setMsgInfo. setCommentInfo leaves it unchanged, so it keeps whatever
    // forum item was set before.
    private ForumTopicDetailItem mTopicItem;
    private OnImgClickListener mListener;
    // Only stored and returned here. The listener classes read and change it through isExpanded
    // and setExpanded.
    private boolean mExpanded = false;
    // Inflated on first need and then reused by every fill method. Each branch sets its child
    // views' visibility again because an earlier fill may have hidden them.
    private View mReplyLayout;
    // Only stored and returned. It is reached through the static getReplyText and setReplyText
    // accessors.
    private String mReplyText = null;

    // Read once so that every generated body TextView gets the same color without repeated
    // resource lookups.
    private int mTextColor;
    // Left margin of the content container for reply rows. setInfo also subtracts it from the
    // image width so images fit the indented column.
    private int mIndent;

    // Builds the header and container once; content is added later by a fill method.
    // expansionEnabled decides whether the avatar, name and info views respond to clicks. The
    // reply action view gets its listener in every case.
    public ForumTopicDetailView(Context context, Handler handler, boolean expansionEnabled) {
        super(context);
        mContext = context;
        mHandler = handler;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout. The
        // findViewById calls below then search this view's own tree.
        View view = inflater.inflate(R.layout.forum_topic_detail_item,
                this, true);
        mTitleView = (TextViewEx) view.findViewById(R.id.tv_title);
        mGroupNameView = (TextView) view.findViewById(R.id.tv_group_name);
        mHeadIcon = (ImageView) view.findViewById(R.id.iv_head);
        mActionView = view.findViewById(R.id.rl_action);
        mNameView = (TextView) view.findViewById(R.id.name);
        mInfoView = (TextView) view.findViewById(R.id.info);
        mTimeView = (TextView) view.findViewById(R.id.tv_time);
        mContentContainer = (ViewGroup) view.findViewById(R.id.layout_content);
        mFloorView = (TextView) view.findViewById(R.id.tv_floor);
        mSourceView = (TextView) view.findViewById(R.id.tv_article_source);
        mTextColor = context.getResources().getColor(R.color.text_common);
        mIndent = context.getResources().getDimensionPixelSize(R.dimen.forum_topic_detail_content_indent);

        // The reply listener is attached in every case. The fill methods control whether it can be
        // reached by showing or hiding mActionView.
        mActionView.setOnClickListener(new ForumTopicDetailReplyClickListener(this));
        // When expansion is disabled, the three author views keep no click listener and are not
        // clickable through this class.
        if (expansionEnabled) {
            mHeadIcon.setOnClickListener(new ForumTopicDetailAuthorClickListener(this));
            mNameView.setOnClickListener(new ForumTopicDetailAuthorNameClickListener(this));
            mInfoView.setOnClickListener(new ForumTopicDetailAuthorIconClickListener(this));
        }
    }

    public ForumTopicDetailItem getTopicItem(){
        return this.mTopicItem;
    }

    public OnImgClickListener getListener(){
        return this.mListener;
    }

    public int getPosition(){
        return this.mPosition;
    }

    public void setExpanded(boolean expanded){
        this.mExpanded = expanded;
    }

    public boolean isExpanded(){
        return this.mExpanded;
    }

    public void setReplyText(String text){
        this.mReplyText = text;
    }

    public String getReplyText(){
        return this.mReplyText;
    }

    // Returns the web view from the most recent cover piece, or null if no fill method has shown
    // one yet.
    public WebViewEx getWebview(){
        return mWebView;
    }

    public void setListener(OnImgClickListener listener){
        this.mListener = listener;
    }

    public void setPosition(int position){
        this.mPosition = position;
    }

    @SuppressLint("NewApi")
    public void setInfo(ForumTopicDetailItem item, int columnWidth, int maxFrameHeight, float scale) {
        this.mTopicItem = item;
        if (mContentContainer != null) {
            // Removing all children also detaches the reused mReplyLayout and the old web view.
            // This must happen first, because addView fails for a view that still has a parent.
            mContentContainer.removeAllViews();
        }
        // The source and group views belong to the other fill methods and are hidden before any
        // item data is read.
        mSourceView.setVisibility(View.GONE);
        mGroupNameView.setVisibility(View.GONE);
        if (item != null) {
            // The existing params object is changed and set again, so its leftMargin has to be
            // rewritten on every call in both branches below.
            LinearLayout.LayoutParams params = (LayoutParams) mContentContainer.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // A post is hidden when its status is 1, it was written by someone other than the
            // logged-in user, and the viewer is not a forum operator. Hidden posts get no reply
            // action, no cover web view and no images, only a joined text summary.
            boolean isHidden = (item.status == 1)
                    && (item.uid != BTEngine.singleton().getUserMgr().getUID())
                    && !Utils.IS_FORUM_OPERATER;
            if (!TextUtils.isEmpty(item.topicTitle)) {
                mTitleView.setVisibility(View.GONE);
                mActionView.setVisibility(View.GONE);
                setBackgroundColor(Color.WHITE);
                params.leftMargin = 0;
                mContentContainer.setLayoutParams(params);
            } else {
                if (isHidden) {
                    mActionView.setVisibility(View.GONE);
                } else {
                    mActionView.setVisibility(View.VISIBLE);
                }
                mActionView.setBackgroundResource(R.drawable.bg_forum_topic_reply);
                mTitleView.setVisibility(View.GONE);
                setBackgroundColor(mContext.getResources().getColor(R.color.bg_forum_topic_reply));
                params.leftMargin = mIndent;
                mContentContainer.setLayoutParams(params);
            }
            // A missing createTime falls back to the current moment, so the time span is computed
            // from now instead of failing on null.
            Date time = item.createTime;
            if (time == null) {
                time = new Date();
            }
            mTimeView.setText(Common.getTimeSpan(mContext, time));
            ForumUserInfo userInfo = item.userInfo;
            // Without user info the name is cleared.
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                    mNameView.setText(userInfo.getScreenName());
                } else {
                    mNameView.setText("");
                }
            } else {
                mNameView.setText("");
            }
            // The floor view is made visible again because setCommentInfo and setMsgInfo hide it
            // on the same view.
            mFloorView.setVisibility(View.VISIBLE);
            // A negative floor gives a blank label. Floor 1 uses the forum_topic_lz string. Any
            // other value is formatted into forum_floor_text, so floor 7 passes 7 as the format
            // argument.
            if(item.floor < 0) {
                mFloorView.setText("");
            } else if(item.floor == 1){
                mFloorView.setText(R.string.forum_topic_lz);
            } else {
                mFloorView.setText(getResources().getString(R.string.forum_floor_text, item.floor));
            }
            // With a certificate, the info line shows it with the ic_vlevel3 icon on the right.
            // Without one, the icon and its padding are cleared, so a refilled view does not keep
            // the icon from an earlier item.
            if (!TextUtils.isEmpty(item.certInfo)) {
                mInfoView.setText(item.certInfo);
                mInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vlevel3, 0);
                mInfoView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.user_info_ucl_ic_padding));
            } else {
                mInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mInfoView.setCompoundDrawablePadding(0);
                if (!TextUtils.isEmpty(item.birthAndLoc)) {
                    mInfoView.setText(item.birthAndLoc);
                } else {
                    mInfoView.setText("");
                }
            }


            // A type-2 piece with a non-empty address replaces all other content with a web view,
            // unless the post is hidden. In that case the hidden branch below runs instead.
            PostPiece coverPiece = findCoverPiece(item);
            if (coverPiece != null && !TextUtils.isEmpty(coverPiece.getData()) && !isHidden) {
                String url = coverPiece.getData();
                mWebView = new WebViewEx(mContext);
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                mWebView.setBTWebViewListener(new ForumTopicDetailWebViewListener(this));
                mWebView.setOnTouchListener(new ForumTopicDetailFrameTouchListener(this));
                // The redirect address is worked out first, and the track id is then added to that
                // result, not to the raw address.
                String curredUrl = Utils.getRedirectUrl(url);
                mWebView.loadUrl(Utils.addTrackIdToURL(curredUrl));

                mContentContainer.addView(mWebView);
            } else if (isHidden) {
                if (mReplyLayout == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    mReplyLayout = inflater.inflate(R.layout.forum_topic_detail_reply_item, null);
                }

                TextViewEx floor = (TextViewEx) mReplyLayout.findViewById(R.id.tv_floor);
                floor.setVisibility(View.GONE);
                TextViewEx name = (TextViewEx) mReplyLayout.findViewById(R.id.tv_reply_name);
                name.setVisibility(GONE);
                TextViewEx text = (TextViewEx) mReplyLayout.findViewById(R.id.text);
                text.setVisibility(View.VISIBLE);

                List<PostPiece> pieces = item.postPieces;
                // Joins the data of every type-0 piece with commas. Pieces with texts "a", "b" and
                // "c" produce "a,b,c". Image and web pieces are skipped.
                if (pieces != null && pieces.size() > 0) {
                    String content = "";
                    for (int i = 0; i < pieces.size(); i++) {
                        PostPiece piece = pieces.get(i);
                        // type 0: text
                        if (piece != null && piece.getType() != null && piece.getType() == 0) {
                            if (!TextUtils.isEmpty(content)) {
                                content += ("," + piece.getData());
                            } else {
                                content = piece.getData();
                            }
                        }
                    }
                    // If the list has pieces but none of type 0, content stays "" and the text
                    // view is cleared.
                    text.setText(content);
                }

                mContentContainer.addView(mReplyLayout);
            } else {
                // count is the number of children added to the container so far. Every child after
                // the first gets a top margin, and the quoted reply block counts as the first
                // child when present.
                List<PostPiece> replyPieces = item.replyPostPieces;
                int count = 0;
                // Joins the quoted reply's text pieces with commas, the same way as the hidden
                // summary. The reply block is added only if the joined text is non-empty.
                if (replyPieces != null && replyPieces.size() > 0) {
                    String replyText = null;
                    for (int i = 0; i < replyPieces.size(); i++) {
                        PostPiece piece = replyPieces.get(i);
                        if (piece != null && piece.getType() != null && piece.getType() == 0) {
                            if (!TextUtils.isEmpty(replyText)) {
                                replyText += ("," + piece.getData());
                            } else {
                                replyText = piece.getData();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(replyText)) {
                        if (mReplyLayout == null) {
                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            mReplyLayout = inflater.inflate(R.layout.forum_topic_detail_reply_item, null);
                        }
                        TextViewEx floor = (TextViewEx) mReplyLayout.findViewById(R.id.tv_floor);
                        // The reply floor is shown as a label, blank when missing. The view is
                        // made visible explicitly because the hidden branch hides it on the same
                        // reused layout.
                        if (!TextUtils.isEmpty(item.replyFloor)) {
                            floor.setText(item.replyFloor);
                        } else {
                            floor.setText("");
                        }
                        floor.setVisibility(View.VISIBLE);

                        TextViewEx name = (TextViewEx) mReplyLayout.findViewById(R.id.tv_reply_name);
                        if (!TextUtils.isEmpty(item.replyName)) {
                            try {
                                // The reply name and text are passed through SmileyParser, so
                                // their text views get spans rather than raw strings.
                                name.setText(SmileyParser.getInstance().addSmileySpans(mContext, item.replyName, false));
                            } catch (StringIndexOutOfBoundsException e) {

                            } catch (Exception e) {
                            }
                        } else {
                            name.setText("");
                        }
                        name.setVisibility(View.VISIBLE);

                        TextViewEx text = (TextViewEx) mReplyLayout.findViewById(R.id.text);
                        try {
                            text.setText(SmileyParser.getInstance().addSmileySpans(mContext, replyText, false));
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {
                        }
                        text.setVisibility(View.VISIBLE);

                        mContentContainer.addView(mReplyLayout);
                        count++;
                    }
                }

                // Builds the body in piece order. Type 0 becomes a TextView, type 1 becomes an
                // ImageView, and pieces with empty data or other types are skipped.
                List<PostPiece> pieces = item.postPieces;
                if (pieces != null && pieces.size() > 0) {
                    // The loader, dimensions and Gson instance are created once per call, outside
                    // the loop, and shared by every image piece.
                    ImageLoader loader = BTEngine.singleton().getImageLoader();
                    int padding = getResources().getDimensionPixelSize(R.dimen.forum_topic_detail_frame_margin);
                    int topMargin = getResources().getDimensionPixelSize(R.dimen.forum_topic_detail_content_margin_1);
                    Gson gson = GsonUtil.createGson();
                    // image sizes carry over to the next image piece when it has none
                    int height = 0, width = 0;
                    for (int i = 0; i < pieces.size(); i++) {
                        PostPiece piece = pieces.get(i);
                        if (piece != null && piece.getType() != null) {
                            String data = piece.getData();
                            if (!TextUtils.isEmpty(data)) {
                                // Body text is 16sp with 4 pixels of extra line spacing. The first
                                // child keeps the default layout params the container gives it in
                                // addView.
                                if (piece.getType() == 0) {
                                    TextViewEx tev = new TextViewEx(mContext);
                                    try {
                                        tev.setText(SmileyParser.getInstance().addSmileySpans(mContext, data, false));
                                    } catch (StringIndexOutOfBoundsException e) {

                                    } catch (Exception e) {
                                    }
                                    tev.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                    tev.setLineSpacing(4, 1.0f);
                                    tev.setTextColor(mTextColor);
                                    if (count >= 1) {
                                        LinearLayout.LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        layout.topMargin = topMargin;
                                        tev.setLayoutParams(layout);
                                    }
                                    mContentContainer.addView(tev);
                                    count++;
                                } else if (piece.getType() == 1) {
                                    // An image piece's data is a JSON FileData. Its size fields
                                    // update the carried-over width and height only when present.
                                    FileData fd = gson.fromJson(data, FileData.class);
                                    if (fd != null) {
                                        if (fd.getHeight() != null) {
                                            height = fd.getHeight();
                                        }
                                        if (fd.getWidth() != null) {
                                            width = fd.getWidth();
                                        }
                                        // An image is added only when both sizes are positive.
                                        // Otherwise the piece is skipped and count is unchanged.
                                        if (width > 0 && height > 0) {
                                            // The file id defaults to 0 when absent and is passed
                                            // to the thumbnail loader.
                                            long fId = 0;
                                            if(fd.getFid() != null){
                                                fId = fd.getFid();
                                            }
                                            int w = 0;
                                            // 图片的宽度
                                            if (!TextUtils.isEmpty(item.topicTitle)) {
                                                w = columnWidth - padding * 2;
                                            } else {
                                                w = columnWidth - mIndent - padding * 2;
                                            }
                                            // The height keeps the aspect ratio, using integer
                                            // division. An 800x600 image at w=936 gives h =
                                            // 600*936/800 = 702.
                                            int h = height * w / width; 
                                            ImageView iview = new ImageView(mContext);
                                            LayoutParams layout;
                                            // When h is larger than maxFrameHeight, only the frame
                                            // height is capped and the width stays the same.
                                            // CENTER_CROP then crops the image to fill that
                                            // shorter frame.
                                            if (h > maxFrameHeight) {
                                                layout = new LayoutParams(w, maxFrameHeight);
                                            } else {
                                                layout = new LayoutParams(w, h);
                                            }
                                            if (count >= 1) {
                                                layout.topMargin = topMargin;
                                            }
                                            iview.setLayoutParams(layout);
                                            iview.setScaleType(ScaleType.CENTER_CROP);
                                            iview.setBackgroundResource(R.drawable.bg_image_default);
                                            // The listener gets i, the index within postPieces,
                                            // not the child index count, so it can look up the
                                            // tapped piece directly.
                                            iview.setOnClickListener(new PostPieceImageClickListener(this, i));
                                            // getFillImageUrl receives the uncapped height h,
                                            // while the cache lookup and the request below use the
                                            // capped height.
                                            String[] urls = ImageUrlUtil.getFillImageUrl(fd, w, h);//得到字符串数组，一个为key（唯一字符串），一个为url（图片加载地址）
                                            if (urls != null) {
                                                String key = urls[0];
                                                String url = urls[1];
                                                // The cap is applied again here so the bitmap is
                                                // requested at the size of the frame it will fill.
                                                h = h > maxFrameHeight ? maxFrameHeight :h;
                                                // The memory cache is checked first. On a miss,
                                                // getImageThumbnail is asked with this view as the
                                                // callback. A non-null return is shown at once;
                                                // otherwise the bitmap is expected through onLoad.
                                                Bitmap bmp = loader.getCacheBitmap(url,  w, h, 0, 2);
                                                if(bmp == null) {
                                                    bmp = loader.getImageThumbnail(url, key, w, h, 2, fId, ForumTopicDetailView.this, iview);
                                                }
                                                if(bmp != null){
                                                    iview.setImageBitmap(bmp);
                                                }
                                            }
                                        
                                            mContentContainer.addView(iview);
                                            count++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void setCommentInfo(TreasuryCommentItem item, int columnWidth, int maxFrameHeight, float scale) {
        if (mContentContainer != null) {
            mContentContainer.removeAllViews();
        }
        mGroupNameView.setVisibility(View.GONE);
        // Floor is hidden here and shown again by setInfo, so the reused row
        // must be reset by each method.
        mFloorView.setVisibility(View.GONE);
        // The source view is shown only by this method. setInfo and setMsgInfo hide it.
        mSourceView.setVisibility(View.VISIBLE);
        if (item != null) {
            LinearLayout.LayoutParams params = (LayoutParams) mContentContainer.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            mActionView.setVisibility(VISIBLE);
            mActionView.setBackgroundResource(R.drawable.bg_forum_topic_reply);
            setBackgroundColor(mContext.getResources().getColor(R.color.bg_forum_topic_reply));
            mTitleView.setVisibility(View.GONE);
            params.leftMargin = mIndent;
            mContentContainer.setLayoutParams(params);

            Date time = item.createTime;
            if (time == null) {
                time = new Date();
            }
            SimpleDateFormat formatter;
            // Utils.isLastYear picks between two pattern strings from resources, so dates in one
            // case use the creat_time_detail_pre pattern and the others use creat_time_detail.
            if (Utils.isLastYear(time)) {
                formatter = new SimpleDateFormat(this.getResources().getString(R.string.creat_time_detail_pre));
            } else {
                formatter = new SimpleDateFormat(this.getResources().getString(R.string.creat_time_detail));
            }
            mTimeView.setText(formatter.format(time));
            // Clears the certificate icon and padding that setInfo may have left on the reused
            // info view, since comments never show a certificate.
            mInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mInfoView.setCompoundDrawablePadding(0);
            UserData userData = item.userData;
            if (userData != null) {
                if (!TextUtils.isEmpty(userData.getScreenName())) {
                    mNameView.setText(userData.getScreenName());
                } else {
                    mNameView.setText("");
                }
            } else {
                mNameView.setText("");
            }
            
            if (!TextUtils.isEmpty(item.birthAndLoc)) {
                mInfoView.setText(item.birthAndLoc);
            } else {
                mInfoView.setText("");
            }

            // The article title takes priority. The recipe title is used only when there is no
            // article, and an empty or missing title clears the source text.
            String source = "";
            if(item.oriArticle != null){
                source = item.oriArticle.getTitle();
            } else if(item.oriRecipe != null){
                source = item.oriRecipe.getTitle();
            }
            if(!TextUtils.isEmpty(source)){
                mSourceView.setText(source);
            } else {
                mSourceView.setText("");
            }

            PostPiece coverPiece = findCoverPiece(item);
            if (coverPiece != null && !TextUtils.isEmpty(coverPiece.getData())) {
                String url = coverPiece.getData();
                mWebView = new WebViewEx(mContext);
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                mWebView.setBTWebViewListener(new ForumTopicDetailWebListener(this));
                mWebView.setOnTouchListener(new ForumTopicDetailTouchListener2(this));
                String curredUrl = Utils.getRedirectUrl(url);
                mWebView.loadUrl(Utils.addTrackIdToURL(curredUrl));

                mContentContainer.addView(mWebView);
            } else {
                // The quoted reply here shows only the joined text: the floor and name views of
                // the reused layout are hidden.
                List<PostPiece> replyPieces = item.replyPostPieces;
                int count = 0;
                if (replyPieces != null && replyPieces.size() > 0) {
                    String replyText = null;
                    for (int i = 0; i < replyPieces.size(); i++) {
                        PostPiece piece = replyPieces.get(i);
                        if (piece != null && piece.getType() != null && piece.getType() == 0) {
                            if (!TextUtils.isEmpty(replyText)) {
                                replyText += ("," + piece.getData());
                            } else {
                                replyText = piece.getData();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(replyText)) {
                        if (mReplyLayout == null) {
                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            mReplyLayout = inflater.inflate(R.layout.forum_topic_detail_reply_item, null);
                        }
                        TextViewEx floor = (TextViewEx) mReplyLayout.findViewById(R.id.tv_floor);
                        floor.setVisibility(View.GONE);
                        TextViewEx name = (TextViewEx) mReplyLayout.findViewById(R.id.tv_reply_name);
                        name.setVisibility(GONE);
                        TextViewEx text = (TextViewEx) mReplyLayout.findViewById(R.id.text);
                        try {
                            text.setText(SmileyParser.getInstance().addSmileySpans(mContext, replyText, false));
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {
                        }
                        text.setVisibility(View.VISIBLE);

                        mContentContainer.addView(mReplyLayout);
                        count++;
                    }
                }

                List<PostPiece> pieces = item.postPieces;
                if (pieces != null && pieces.size() > 0) {
                    ImageLoader loader = BTEngine.singleton().getImageLoader();
                    int padding = getResources().getDimensionPixelSize(R.dimen.forum_topic_detail_frame_margin);
                    int topMargin = getResources().getDimensionPixelSize(R.dimen.forum_topic_detail_content_margin_1);
                    Gson gson = GsonUtil.createGson();
                    // image sizes carry over to the next image piece when it has none
                    int height = 0, width = 0;
                    for (int i = 0; i < pieces.size(); i++) {
                        PostPiece piece = pieces.get(i);
                        if (piece != null && piece.getType() != null) {
                            String data = piece.getData();
                            if (!TextUtils.isEmpty(data)) {
                                if (piece.getType() == 0) {
                                    TextViewEx tev = new TextViewEx(mContext);
                                    try {
                                        tev.setText(SmileyParser.getInstance().addSmileySpans(mContext, data, false));
                                    } catch (StringIndexOutOfBoundsException e) {

                                    } catch (Exception e) {
                                    }
                                    tev.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                    tev.setLineSpacing(4, 1.0f);
                                    tev.setTextColor(mTextColor);
                                    if (count >= 1) {
                                        LinearLayout.LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        layout.topMargin = topMargin;
                                        tev.setLayoutParams(layout);
                                    }
                                    mContentContainer.addView(tev);
                                    count++;
                                } else if (piece.getType() == 1) {
                                    FileData fd = gson.fromJson(data, FileData.class);
                                    if (fd != null) {
                                        if (fd.getHeight() != null) {
                                            height = fd.getHeight();
                                        }
                                        if (fd.getWidth() != null) {
                                            width = fd.getWidth();
                                        }
                                        if (width > 0 && height > 0) {
                                            long fId = 0;
                                            if(fd.getFid() != null){
                                                fId = fd.getFid();
                                            }

                                            // Sizing starts from the image's natural size. The
                                            // image is shrunk only when it is wider than the
                                            // column minus twice the padding, so a 300x200 image
                                            // stays 300x200.
                                            int tempWidth = width, tempHeight = height;
                                            // 图片的宽度
                                            if (tempWidth > columnWidth - padding * 2) {
                                                tempWidth = columnWidth - padding * 2; 
                                                tempHeight = height * tempWidth / width;
                                            }

                                            // The height is then capped at a third of
                                            // maxFrameHeight and the width recomputed from it.
                                            // With maxFrameHeight 1800 the 774 drops to 600, and
                                            // the width becomes 600*2000/1500 = 800, giving
                                            // 800x600.
                                            if (tempHeight > maxFrameHeight / 3) {
                                                tempHeight = maxFrameHeight / 3;
                                                tempWidth = tempHeight * width / height;
                                            }

                                            ImageView iview = new ImageView(mContext);
                                            LayoutParams layout = new LayoutParams(tempWidth, tempHeight);
                                            if (count >= 1) {
                                                layout.topMargin = topMargin;
                                            }
                                            iview.setLayoutParams(layout);
                                            iview.setScaleType(ScaleType.CENTER_CROP);
                                            iview.setBackgroundResource(R.drawable.bg_image_default);
                                            iview.setOnClickListener(new PostPieceImageClickListener(this, i));
                                            String[] urls = ImageUrlUtil.getFillImageUrl(fd, tempWidth, tempHeight);//得到字符串数组，一个为key（唯一字符串），一个为url（图片加载地址）
                                            if (urls != null) {
                                                String key = urls[0];
                                                String url = urls[1];
                                                // Unlike setInfo, there is no memory-cache lookup
                                                // first. The thumbnail request is made directly with
                                                // this view as the callback.
                                                Bitmap bmp= loader.getImageThumbnail(url, key, tempWidth, tempHeight,
                                                        2, fId, this, iview);
                                                if(bmp != null){
                                                    iview.setImageBitmap(bmp);
                                                }
                                            }
                                            mContentContainer.addView(iview);
                                            count++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void setMsgInfo(ForumTopicDetailItem item, int columnWidth, int maxFrameHeight, float scale) {
        this.mTopicItem = item;
        if (mContentContainer != null) {
            mContentContainer.removeAllViews();
        }
        mSourceView.setVisibility(View.GONE);
        mActionView.setVisibility(VISIBLE);
        mActionView.setBackgroundResource(R.drawable.bg_forum_topic_reply);
        mFloorView.setVisibility(View.GONE);
        if (item != null) {
            LinearLayout.LayoutParams params = (LayoutParams) mContentContainer.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // A titled item gets the theme background and no indent, and an untitled one gets the
            // indent. The title text is set through SmileyParser in either case of the try.
            if (!TextUtils.isEmpty(item.topicTitle)) {
                try {
                    mTitleView.setText(SmileyParser.getInstance().addSmileySpans(mContext, item.topicTitle, false));
                } catch (StringIndexOutOfBoundsException e) {

                } catch (Exception e) {
                }
                mTitleView.setVisibility(View.GONE);
                setBackgroundColor(getResources().getColor(R.color.bg_theme));
                params.leftMargin = 0;
                mContentContainer.setLayoutParams(params);
            } else {
                mTitleView.setVisibility(View.GONE);
                setBackgroundColor(-5);
                params.leftMargin = mIndent;
                mContentContainer.setLayoutParams(params);
            }
            // Only this method shows the group name. The other two fill methods hide it.
            if (!TextUtils.isEmpty(item.groupName)) {
                mGroupNameView.setText(item.groupName);
                mGroupNameView.setVisibility(View.VISIBLE);
            } else {
                mGroupNameView.setVisibility(View.GONE);
            }
            Date time = item.createTime;
            if (time == null) {
                time = new Date();
            }
            mTimeView.setText(Common.getTimeSpan(mContext, time));
            mInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mInfoView.setCompoundDrawablePadding(0);
            ForumUserInfo userInfo = item.userInfo;
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                    mNameView.setText(userInfo.getScreenName());
                } else {
                    mNameView.setText("");
                }
            } else {
                mNameView.setText("");
            }
            
            if (!TextUtils.isEmpty(item.birthAndLoc)) {
                mInfoView.setText(item.birthAndLoc);
            } else {
                mInfoView.setText("");
            }

            PostPiece coverPiece = findCoverPiece(item);
            if (coverPiece != null && !TextUtils.isEmpty(coverPiece.getData())) {
                String url = coverPiece.getData();
                mWebView = new WebViewEx(mContext);
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                mWebView.setBTWebViewListener(new ForumTopicDetailUrlListener(this));
                mWebView.setOnTouchListener(new ForumTopicDetailTouchListener(this));
                String curredUrl = Utils.getRedirectUrl(url);
                mWebView.loadUrl(Utils.addTrackIdToURL(curredUrl));

                mContentContainer.addView(mWebView);
            } else {
                List<PostPiece> replyPieces = item.replyPostPieces;
                int count = 0;
                // replyText is declared outside the join so the branches below can tell "no quote
                // text" apart and fall back to showing replyName alone.
                String replyText = null;
                if (replyPieces != null && replyPieces.size() > 0) {
                    for (int i = 0; i < replyPieces.size(); i++) {
                        PostPiece piece = replyPieces.get(i);
                        if (piece != null && piece.getType() != null && piece.getType() == 0) {
                            if (!TextUtils.isEmpty(replyText)) {
                                replyText += ("," + piece.getData());
                            } else {
                                replyText = piece.getData();
                            }
                        }
                    }
                }
                // There are three outcomes. With quote text, floor, name and text are shown. With
                // only replyName, the name is shown alone. With neither, no reply block is added
                // and count stays 0.
                if (!TextUtils.isEmpty(replyText)) {
                    if (mReplyLayout == null) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        mReplyLayout = inflater.inflate(R.layout.forum_topic_detail_reply_item, null);
                    }
                    TextViewEx floor = (TextViewEx) mReplyLayout.findViewById(R.id.tv_floor);
                    if (!TextUtils.isEmpty(item.replyFloor)) {
                        floor.setText(item.replyFloor);
                    } else {
                        floor.setText("");
                    }
                    floor.setVisibility(View.VISIBLE);

                    TextViewEx name = (TextViewEx) mReplyLayout.findViewById(R.id.tv_reply_name);
                    if (!TextUtils.isEmpty(item.replyName)) {
                        try {
                            name.setText(SmileyParser.getInstance().addSmileySpans(mContext, item.replyName, false));
                        } catch (StringIndexOutOfBoundsException e) {

                        } catch (Exception e) {
                        }
                    } else {
                        name.setText("");
                    }
                    name.setVisibility(View.VISIBLE);

                    // Single-line mode is set here and multi-line mode in the name-only branch,
                    // because the reused layout keeps whichever mode the previous fill left.
                    name.setSingleLine(true);

                    TextViewEx text = (TextViewEx) mReplyLayout.findViewById(R.id.text);
                    try {
                        text.setText(SmileyParser.getInstance().addSmileySpans(mContext, replyText, false));
                    } catch (StringIndexOutOfBoundsException e) {

                    } catch (Exception e) {
                    }
                    text.setVisibility(View.VISIBLE);

                    mContentContainer.addView(mReplyLayout);
                    count++;
                } else if (!TextUtils.isEmpty(item.replyName)) {
                    if (mReplyLayout == null) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        mReplyLayout = inflater.inflate(R.layout.forum_topic_detail_reply_item, null);
                    }
                    TextViewEx floor = (TextViewEx) mReplyLayout.findViewById(R.id.tv_floor);
                    floor.setVisibility(View.GONE);
                    TextViewEx text = (TextViewEx) mReplyLayout.findViewById(R.id.text);
                    text.setVisibility(GONE);
                    TextViewEx name = (TextViewEx) mReplyLayout.findViewById(R.id.tv_reply_name);
                    try {
                        name.setText(SmileyParser.getInstance().addSmileySpans(mContext, item.replyName, false));
                        name.setVisibility(View.VISIBLE);
                        name.setSingleLine(false);
                        name.setMaxLines(3);
                    } catch (StringIndexOutOfBoundsException e) {

                    } catch (Exception e) {
                    }

                    mContentContainer.addView(mReplyLayout);
                    count++;
                }

                List<PostPiece> pieces = item.postPieces;
                if (pieces != null && pieces.size() > 0) {
                    ImageLoader loader = BTEngine.singleton().getImageLoader();
                    int padding = getResources().getDimensionPixelSize(R.dimen.forum_topic_detail_frame_margin);
                    int topMargin = getResources().getDimensionPixelSize(R.dimen.forum_topic_detail_content_margin_1);
                    Gson gson = GsonUtil.createGson();
                    // image sizes carry over to the next image piece when it has none
                    int height = 0, width = 0;
                    for (int i = 0; i < pieces.size(); i++) {
                        PostPiece piece = pieces.get(i);
                        if (piece != null && piece.getType() != null) {
                            String data = piece.getData();
                            if (!TextUtils.isEmpty(data)) {
                                if (piece.getType() == 0) {
                                    TextViewEx tev = new TextViewEx(mContext);
                                    try {
                                        tev.setText(SmileyParser.getInstance().addSmileySpans(mContext, data, false));
                                    } catch (StringIndexOutOfBoundsException e) {

                                    } catch (Exception e) {
                                    }
                                    // Message entries use 15sp body text, one size smaller than
                                    // the other two fill methods.
                                    tev.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                    tev.setLineSpacing(4, 1.0f);
                                    tev.setTextColor(mTextColor);
                                    if (count >= 1) {
                                        LinearLayout.LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        layout.topMargin = topMargin;
                                        tev.setLayoutParams(layout);
                                    }
                                    mContentContainer.addView(tev);
                                    count++;
                                } else if (piece.getType() == 1) {
                                    FileData fd = gson.fromJson(data, FileData.class);
                                    if (fd != null) {
                                        if (fd.getHeight() != null) {
                                            height = fd.getHeight();
                                        }
                                        if (fd.getWidth() != null) {
                                            width = fd.getWidth();
                                        }
                                        if (width > 0 && height > 0) {
                                            long fId = 0;
                                            if(fd.getFid() != null){
                                                fId = fd.getFid();
                                            }

                                            int tempWidth = width, tempHeight = height;
                                            // 图片的宽度
                                            if (tempWidth > columnWidth - padding * 2) {
                                                tempWidth = columnWidth - padding * 2;
                                                tempHeight = height * tempWidth / width;
                                            }

                                            if (tempHeight > maxFrameHeight / 3) {
                                                tempHeight = maxFrameHeight / 3;
                                                tempWidth = tempHeight * width / height;
                                            }

                                            ImageView iview = new ImageView(mContext);
                                            LayoutParams layout = new LayoutParams(tempWidth, tempHeight);
                                            if (count >= 1) {
                                                layout.topMargin = topMargin;
                                            }
                                            iview.setLayoutParams(layout);
                                            iview.setScaleType(ScaleType.CENTER_CROP);
                                            // A light grey ColorDrawable is set as the image
                                            // content, not as the background, so it shows until
                                            // setImageBitmap replaces it with the loaded bitmap.
                                            iview.setImageDrawable(new ColorDrawable(0xfff0f0f0));
                                            iview.setOnClickListener(new PostPieceImageClickListener(this, i));
                                            String[] urls = ImageUrlUtil.getFillImageUrl(fd, tempWidth, tempHeight);//得到字符串数组，一个为key（唯一字符串），一个为url（图片加载地址）
                                            if (urls != null) {
                                                String key = urls[0];
                                                String url = urls[1];
                                                Bitmap bmp= loader.getImageThumbnail(url, key, tempWidth, tempHeight,
                                                        2, fId, this, iview);
                                                if(bmp != null){
                                                    iview.setImageBitmap(bmp);
                                                }
                                            }
                                            mContentContainer.addView(iview);
                                            count++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // A loaded bitmap is shown as it is. Without one, hasBar chooses the avatar_photo_50 resource
    // instead of avatar_photo_40.
    public void setHeadIcon(Bitmap bmp, boolean hasBar) {
        if (bmp != null) {
            mHeadIcon.setImageBitmap(bmp);
        } else {
            if (hasBar) {
                mHeadIcon.setImageResource(R.drawable.avatar_photo_50);
            } else {
                mHeadIcon.setImageResource(R.drawable.avatar_photo_40);
            }
        }
    }

    // returns the first piece of type 2, whose data is a web address
    private PostPiece findCoverPiece(ForumTopicDetailItem item) {
        // A null item, null list or list without a type-2 piece gives null, so the caller falls
        // through to the reply and body branches.
        if (item == null) {
            return null;
        }
        List<PostPiece> pieces = item.postPieces;
        if (pieces != null && pieces.size() > 0) {
            for (int i = 0; i < pieces.size(); i++) {
                PostPiece piece = pieces.get(i);
                if (piece != null && piece.getType() != null && piece.getType() == 2) {
                    return piece;
                }
            }
        }
        return null;
    }

    // Runs the same first-match search for type 2 over a treasury comment's pieces. It is a
    // separate overload because the comment type has its own postPieces field.
    private PostPiece findCoverPiece(TreasuryCommentItem item) {
        if (item == null) {
            return null;
        }
        List<PostPiece> pieces = item.postPieces;
        if (pieces != null && pieces.size() > 0) {
            for (int i = 0; i < pieces.size(); i++) {
                PostPiece piece = pieces.get(i);
                if (piece != null && piece.getType() != null && piece.getType() == 2) {
                    return piece;
                }
            }
        }
        return null;
    }

    //用于设置图片成功后的Image回调
    @Override
    public void onLoad(Object view, String url, int type, Bitmap bmp) {
        // Does not touch the view directly. It posts a ForumTopicDetailImageSetter with the view
        // and bitmap to the handler, so the setter runs on the handler's thread. The url and type
        // arguments are not used.
        if (mHandler != null) {
            mHandler.post(new ForumTopicDetailImageSetter(this, view, bmp));
        }
    }

    // Download progress is ignored. Only the final bitmap in onLoad affects the row.
    @Override
    public void onProgress(String url, int current, int total) {

    }

    // Implemented by the owner and stored with setListener. No method in this file calls it
    // directly; the listener classes can reach it through getImgClickListener.
    public interface OnImgClickListener {
        public void onImgClick(int position, String url, long fid);
        public void onReply(int position);
        public void onForumUser(int position);
        public boolean onLoadUrl(BTUrl btUrl);
    }

    // Accessors for the helper classes of package unnamed.
    public static String getReplyText(ForumTopicDetailView a) {
        return a.getReplyText();
    }
    public static ForumTopicDetailItem getTopicItem(ForumTopicDetailView a) {
        return a.getTopicItem();
    }
    public static boolean isExpanded(ForumTopicDetailView a) {
        return a.isExpanded();
    }
    public static void setExpanded(ForumTopicDetailView a, boolean p0) {
        a.setExpanded(p0);
    }
    public static void setReplyText(ForumTopicDetailView a, String p0) {
        a.setReplyText(p0);
    }
    // These accessors read the fields directly. getHostWebView can return null before any cover
    // piece has been shown.
    public static Context getHostContext(ForumTopicDetailView a) {
        return a.mContext;
    }
    public static int getHostPosition(ForumTopicDetailView a) {
        return a.mPosition;
    }
    public static WebViewEx getHostWebView(ForumTopicDetailView a) {
        return a.mWebView;
    }
    public static OnImgClickListener getImgClickListener(ForumTopicDetailView a) {
        return a.mListener;
    }
}
