/*
 * Lets the user give one item of an order a rating of one to five stars and a text comment, or
 * shows a comment the item already has. onCreate reads the goods and order ids from the intent and
 * wires the views, the title bar and the rating seek bar. It then calls initGoods, which looks the
 * item up in the order cached by the mall manager and either binds it or finishes the screen. The
 * star count is kept in rating as stars times ten, and every path sets it through setStarRating,
 * whether from the seek bar or from a loaded comment. The listener and message-handler objects are
 * built with this activity and reach its private state through the static get and FromHelper
 * methods.
 */
package com.dw.btime.shopping.mall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.CommentTextWatcher;
import unnamed.MallCommentBackListener;
import unnamed.MallCommentOkListener;
import unnamed.MallCommentSeekBarListener;
import unnamed.MallCommentDataMessageHandler;
import unnamed.MallCommentAddMessageHandler;
import unnamed.MallCommentPieceTypeToken;

public class MallCommentActivity extends MallOrderBaseActivity implements View.OnTouchListener{
    /**
     * Holds the comment text. A text watcher is attached to it, and a touch on it opens the soft
     * keyboard.
     */
    private EditText commentInput;
    private FrameLayout pageViewContainer;
    private ImageView starImage1;//评价Image
    private ImageView starImage2;//评价Image
    private ImageView starImage3;//评价Image
    private ImageView starImage4;//评价Image
    private ImageView starImage5;//评价Image
    private ImageView thumbView;//商品图片Image
    private TextView titleText;//商品标题
    /**
     * Shows the character count through str_order_goal_count. initGoods sets it to 0, and
     * showComment sets it to the length of a loaded comment.
     */
    private TextView countText;

    /**
     * Set to true only by showKeyboard and to false only by hideKeyboard. onTouch reads it to
     * decide whether a touch outside the input should close the keyboard and consume the event.
     */
    private boolean keyboardShown = false;

    private SeekBar ratingSeekBar;
    /**
     * Whole stars are stored times ten. For example, 3 stars gives rating 30.
     * setRatingFromProgress first sets half steps such as 15, but each one then goes through
     * setStarRating, which snaps rating back to a multiple of ten.
     */
    private int rating = 0;//评价分数，一次滑动分数只能为10，20，30，40，50这5个数字中的一个
    private long goodsId;//商品id
    private long orderId;//订单id
    /**
     * Stays -1 unless showComment receives a comment that carries an id.
     */
    private long commentId = -1;//评论id

    /**
     * Built when the activity object is created, before onCreate. The watcher gets the activity
     * before any of its views exist.
     */
    private TextWatcher textWatcher = new CommentTextWatcher(this);
    /**
     * Static accessors that give code outside this class read access to private fields.
     */
    public static EditText getCommentInput(MallCommentActivity activity) {
        return activity.commentInput;
    }

    public static int getRating(MallCommentActivity activity) {
        return activity.rating;
    }

    public static long getGoodsId(MallCommentActivity activity) {
        return activity.goodsId;
    }

    public static TextView getCountText(MallCommentActivity activity) {
        return activity.countText;
    }

    public static long getCommentId(MallCommentActivity activity) {
        return activity.commentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_comment_activity);

        // Both ids default to 0 when the extra is missing.
        goodsId = getIntent().getLongExtra("mall_goods_id", 0);
        orderId = getIntent().getLongExtra("mall_order_id", 0);
        mProgress = findViewById(R.id.progress_layout);
        pageViewContainer = (FrameLayout) findViewById(R.id.lay_pageview);
        thumbView = (ImageView) findViewById(R.id.iv_order_thumb);
        titleText = (TextView) findViewById(R.id.tv_order_title);
        // The thumbnail size must be set before initGoods runs, because bindGoods passes it to
        // initPageView.
        mThumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_goods_img_width);
        mThumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_goods_img_height);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_mall_cooment_title);
        TextView leftTxt = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        // Each title-bar listener is given this activity.
        titleBar.setOnBackListener(new MallCommentBackListener(this));
        Button rightBtn = (Button) titleBar.setRightTool(TitleBar.TOOL_OK);
        rightBtn.setText(R.string.str_send);
        titleBar.setOnOkListener(new MallCommentOkListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(leftTxt);
        MallUtils.updateTitleBarRight(this, rightBtn);
        starImage1 = (ImageView)findViewById(R.id.iv_goal1);
        starImage2 = (ImageView)findViewById(R.id.iv_goal2);
        starImage3 = (ImageView)findViewById(R.id.iv_goal3);
        starImage4 = (ImageView)findViewById(R.id.iv_goal4);
        starImage5 = (ImageView)findViewById(R.id.iv_goal5);
        countText = (TextView) findViewById(R.id.tv_order_count);

        commentInput = (EditText) findViewById(R.id.et_order_comment_input);
        // The same touch handler is attached to the input and to the two layouts around it. A
        // touch on the input shows the keyboard, and a touch on the layouts hides it.
        commentInput.setOnTouchListener(this);
        commentInput.addTextChangedListener(textWatcher);
        ratingSeekBar = (SeekBar) findViewById(R.id.pb_order_comment_rating);

        findViewById(R.id.lay_comment).setOnTouchListener(this);
        findViewById(R.id.lay_order_comment_input).setOnTouchListener(this);

        ratingSeekBar.setOnSeekBarChangeListener(new MallCommentSeekBarListener(this));

        // This runs last because it writes to countText, the title, the thumbnail and the star
        // images, all of which are found above.
        initGoods();
    }

    private void initGoods() {
        // The count starts at 0 before any comment text is known.
        countText.setText(getResources().getString(R.string.str_order_goal_count, 0));
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        MallOrder mallOrder = mgr.getMallOrder(orderId);
        MallGoods mallGoods = null;
        // If the order is missing or has no goods, the method returns without binding anything and
        // the screen stays open. This differs from the close() below, which only runs when the
        // order exists but the item is not found in it.
        if (mallOrder != null && mallOrder.getGoodsList() != null && !mallOrder.getGoodsList().isEmpty()) {
            List<MallGoods> goodsList = mallOrder.getGoodsList();
            int size = goodsList.size();
            for (int i = 0; i < size; i++) {
                // Null entries and null gids are skipped. The first goods whose gid equals goodsId
                // is used.
                if (goodsList.get(i) != null && goodsList.get(i).getGid() != null
                        && goodsId == goodsList.get(i).getGid()) {
                    mallGoods = goodsList.get(i);
                    break;
                }
            }
        } else {
            return;
        }
        if (mallGoods != null) {
            bindGoods(mallGoods);
            // For an item that is already commented, this shows the progress layout and asks the
            // manager to refresh that item's comments. rating stays 0 here until showComment sets
            // it.
            if (mallGoods.getCommented() != null && mallGoods.getCommented() == 1) {//已经评论
                mProgress.setVisibility(View.VISIBLE);
                mgr.refrashGoodsComments(goodsId);
            } else {//未评论
                // A new comment starts at 5 stars, and setStarRating sets rating to 50 at the same
                // time.
                setStarRating(5);
                //默认为5星
            }
        } else {
            close();
        }
    }

    private void bindGoods(MallGoods mallGoods) {
        // Wraps the goods in a MallGoodItem to get the title, the image page set and the photo
        // used below.
        MallGoodItem item = new MallGoodItem(mallGoods, orderId, 1);
        if (!TextUtils.isEmpty(item.title)) {
            titleText.setText(item.title);
        } else {
            titleText.setText("");
        }
        // A multi-image page view is preferred. It is first looked up in the cache by order id and
        // goods id; if it is not there, one is built and cached. loadState becomes 2 when a view
        // is shown and 0 when building one fails.
        if (item.imgPageSet != null) {
            MallImgPageView view = getPageViewFromCache(item.oid, item.gid);
            if (view != null) {
                item.loadState = 2;
                addPageView(view);
            } else {
                view = initPageView(item.imgPageSet,
                        mThumbWidth, mThumbHeight, mDensity, mHandler);
                if (view != null) {
                    addPageView(view);
                    addPageViewToCache(item.oid, item.gid, view);
                    item.loadState = 2;
                } else {
                    item.loadState = 0;
                }
            }
        } else if (item.photo != null) {
            Bitmap bitmap = null;
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            // While not scrolling, the bitmap is loaded through loadImage. During a scroll, only
            // an already cached file is read, so the result can be null.
            if (!mIsScroll) {
                bitmap = loadImage(item);
            } else if(!TextUtils.isEmpty(item.photo.cachedFile)) {
                bitmap = imageLoader.getCacheBitmap(item.photo.cachedFile);
            }
            if (bitmap != null) {
                item.photo.loadState = 2;
                item.photo.loadTag = null;
            }
            // A null bitmap makes setThumb show a grey placeholder.
            setThumb(bitmap);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Registers one handler for the comment-fetch message and one for the comment-add message,
        // each built with this activity.
        super.onRegisterMessageReceiver();
        MallCommentDataMessageHandler mallCommentDataMessageHandler = new MallCommentDataMessageHandler(this);
        registerMessageReceiver("/mall/goods/comment/get", mallCommentDataMessageHandler);

        MallCommentAddMessageHandler mallCommentAddMessageHandler = new MallCommentAddMessageHandler(this);
        registerMessageReceiver("/mall/comment/add", mallCommentAddMessageHandler);
    }

    /**
     * Static entry point to the private showComment.
     */
    public static void showCommentFromHelper(MallCommentActivity mallCommentActivity, MallComment comment) {
        mallCommentActivity.showComment(comment);
    }


    /**
     * A null comment is ignored. Each of rate, comment id and data is applied only when it is
     * present.
     */
    private void showComment(MallComment comment) {
        if (comment != null) {
            if (comment.getRate() != null) {
                setStarRating(comment.getRate());
                // setStarRating already set rating to rate*10, and these two lines set the same
                // value again. For example, rate 4 gives 40.
                rating = comment.getRate();
                rating = rating*10;
            }
            if (comment.getCommentid() != null) {
                commentId = comment.getCommentid();
            }
            if (comment.getData() != null) {
                MallCommentPieceTypeToken commentPieceTypeToken = new MallCommentPieceTypeToken(this);
                Type type = commentPieceTypeToken.getType();
                // The data field is a JSON list of PostPiece, parsed with Gson through a type
                // token. Only the first piece's data becomes the text. Malformed JSON makes Gson
                // throw, and the exception is not caught here.
                List<PostPiece> pieces = GsonUtil.createGson().fromJson(comment.getData(), type);
                if (pieces != null && !pieces.isEmpty()) {
                    String content = pieces.get(0).getData();
                    if (!TextUtils.isEmpty(content)) {
                        // setText also fires the text watcher added in onCreate. The cursor is
                        // then moved to the end of the text.
                        commentInput.setText(content);
                        countText.setText(getResources().getString(R.string.str_order_goal_count, content.length()));
                        commentInput.setSelection(content.length());
                    }
                }
            }
        }
    }

    /**
     * Static entry point to the private setRatingFromProgress.
     */
    public static void setRatingFromHelper(MallCommentActivity mallCommentActivity, int process) {
        mallCommentActivity.setRatingFromProgress(process);
    }

    /**
     * Maps seek-bar progress in ten-wide bands to a half-step value from 5 to 50, then rounds half
     * steps up to whole stars. For example, progress 37 gives 20 and then 2 stars, so rating ends
     * at 20. Progress 45 gives 25 and then 3 stars, so rating ends at 30. Progress below 10,
     * including negative values, ends at 1 star, and progress of 90 or more ends at 5 stars.
     */
    private void setRatingFromProgress(int process) {
        if (process < 10) {
            rating = 5;
        } else if (process >= 10 && process < 20) {
            rating = 10;
        } else if (process >= 20 && process < 30) {
            rating = 15;
        } else if (process >= 30 && process < 40) {
            rating = 20;
        } else if (process >= 40 && process < 50) {
            rating = 25;
        } else if (process >= 50 && process < 60) {
            rating = 30;
        } else if (process >= 60 && process < 70) {
            rating = 35;
        } else if (process >= 70 && process < 80) {
            rating = 40;
        } else if (process >= 80 && process < 90) {
            rating = 45;
        } else if (process >= 90) {
            rating = 50;
        }
        if (rating == 5) {
            setStarRating(1);
        } else if (rating == 10) {
            setStarRating(1);
        } else if (rating == 15) {
            setStarRating(2);
        } else if (rating == 20) {
            setStarRating(2);
        } else if (rating == 25) {
            setStarRating(3);
        } else if (rating == 30) {
            setStarRating(3);
        } else if (rating == 35) {
            setStarRating(4);
        } else if (rating == 40) {
            setStarRating(4);
        } else if (rating == 45) {
            setStarRating(5);
        } else if (rating == 50) {
            setStarRating(5);
        }
    }

    /**
     * Sets rating to stars*10 and lights that many stars. Values outside 1..5 still
     * change rating but leave the star images unchanged.
     */
    private void setStarRating(int stars) {
        rating = stars * 10;
        // Each case sets all five images, so no star from an earlier rating stays lit.
        switch (stars) {
            case 1:
                starImage1.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage2.setImageResource(R.drawable.etao_btn_tag_s_off);
                starImage3.setImageResource(R.drawable.etao_btn_tag_s_off);
                starImage4.setImageResource(R.drawable.etao_btn_tag_s_off);
                starImage5.setImageResource(R.drawable.etao_btn_tag_s_off);
                break;
            case 2:

                starImage1.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage2.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage3.setImageResource(R.drawable.etao_btn_tag_s_off);
                starImage4.setImageResource(R.drawable.etao_btn_tag_s_off);
                starImage5.setImageResource(R.drawable.etao_btn_tag_s_off);
                break;
            case 3:
                starImage1.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage2.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage3.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage4.setImageResource(R.drawable.etao_btn_tag_s_off);
                starImage5.setImageResource(R.drawable.etao_btn_tag_s_off);
                break;
            case 4:
                starImage1.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage2.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage3.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage4.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage5.setImageResource(R.drawable.etao_btn_tag_s_off);
                break;
            case 5:
                starImage1.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage2.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage3.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage4.setImageResource(R.drawable.etao_btn_tag_s_on);
                starImage5.setImageResource(R.drawable.etao_btn_tag_s_on);
                break;

        }
    }

    public static void finishFromHelper(MallCommentActivity activity) {
        activity.close();
    }

    /**
     * Finishes the activity. It is used both by finishFromHelper and when the item is not found in
     * the order.
     */
    private void close() {
        finish();
    }

    /**
     * A null input is ignored and the flag is left unchanged. HIDE_NOT_ALWAYS hides the keyboard
     * unless it was explicitly forced open.
     */
    private void hideKeyboard(EditText input) {
        if (input != null) {
            keyboardShown = false;
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyboard(EditText input) {
        if (input != null) {
            keyboardShown = true;
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.et_order_comment_input) {
                    showKeyboard(commentInput);
                } else {
                    if (keyboardShown) {
                        hideKeyboard(commentInput);
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null view is ignored. The container is cleared first, so it holds at most one page view.
     * If addView throws, the error is logged, and because removeAllViews already ran, the
     * container is then left empty.
     */
    public void addPageView(MallImgPageView view) {
        if (view == null) {
            return;
        }
        if (pageViewContainer != null) {
            pageViewContainer.removeAllViews();
            try {
                pageViewContainer.addView(view);
                pageViewContainer.setVisibility(View.VISIBLE);
                thumbView.setVisibility(View.GONE);
            }catch(Exception e) {
                BTLog.e("ERROR", e.getMessage());
            }
        }
    }

    /**
     * This is the opposite of addPageView: the page container is always hidden and the thumbnail
     * is always shown. A null bitmap gets a light grey ColorDrawable in its place.
     */
    public void setThumb(Bitmap bitmap) {
        if (bitmap != null) {
            thumbView.setImageBitmap(bitmap);
        } else {
            ColorDrawable defThumb = new ColorDrawable(Color.rgb(0xf0, 0xf0, 0xf0));
            thumbView.setImageDrawable(defThumb);
        }
        pageViewContainer.setVisibility(View.GONE);
        thumbView.setVisibility(View.VISIBLE);
    }
}
