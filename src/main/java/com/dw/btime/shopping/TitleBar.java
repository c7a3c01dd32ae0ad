/*
 * A RelativeLayout title bar that shows a title text and one tool view on each of its left and
 * right sides, with the tools chosen by the integer TOOL_* codes. After inflation, onFinishInflate
 * finds the title, the two tool containers and a line image view by id. setLeftTool and
 * setRightTool then empty a container and pass the code to createTool, which inflates the matching
 * layout, attaches a click handler built with this bar, tags the view with its code and adds it.
 * Screens register one callback per tool through the setOn...Listener methods, and the static
 * getters hand those callbacks out. enableTool, selectTool and showTool find a tool again by its
 * tag, searching the right container before the left.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.util.BTLog;

import unnamed.TitleBarAddListener;
import unnamed.TitleBarBabyListClick;
import unnamed.TitleBarBabyListener;
import unnamed.TitleBarBackClick;
import unnamed.TitleBarCancelListener;
import unnamed.TitleBarChachaClick;
import unnamed.TitleBarCleanClick;
import unnamed.TitleBarConfirmClick;
import unnamed.TitleBarDeleteListener;
import unnamed.TitleBarDuihaoClick;
import unnamed.TitleBarInviteClick;
import unnamed.TitleBarJoinClick;
import unnamed.TitleBarModifyClick;
import unnamed.TitleBarMoreListener;
import unnamed.TitleBarNextClick;
import unnamed.TitleBarOkListener;
import unnamed.TitleBarPlayListener;
import unnamed.TitleBarPrevClick;
import unnamed.TitleBarRegisterClick;
import unnamed.TitleBarSaveListener;
import unnamed.TitleBarSearchListener;
import unnamed.TitleBarSendClick;
import unnamed.TitleBarShareClick;
import unnamed.TitleBarTitleClickListener;

public class TitleBar extends RelativeLayout {
    /**
     * Tool codes. Each code is the switch key in createTool and also the Integer tag stored on the
     * created view, and that tag is how the enable, select and show lookups find the view again.
     * TOOL_EMPTY has no case in createTool, so setLeftTool(TOOL_EMPTY) only clears the left
     * container and returns null.
     */
    public static final int TOOL_EMPTY        = 0;
    public static final int TOOL_BACK         = 1;
    /**
     * TOOL_NEXT builds a text button whose label comes from the param of setRightTool(int,
     * String). A null or empty param keeps the text that the layout itself defines.
     */
    public static final int TOOL_NEXT         = 2;
    public static final int TOOL_ADD          = 3;
    public static final int TOOL_BABIES       = 4;
    public static final int TOOL_OK           = 5;
    public static final int TOOL_CANCEL       = 6;
    public static final int TOOL_SAVE         = 7;
    public static final int TOOL_DELETE       = 8;
    public static final int TOOL_INVITE       = 9;
    public static final int TOOL_PREV         = 10;
    public static final int TOOL_MORE         = 11;
    public static final int TOOL_SHARE        = 12;
    public static final int TOOL_REGISTER     = 13;
    public static final int TOOL_CONFIRM      = 14;
    public static final int TOOL_MODIFY       = 15;
    public static final int TOOL_BABY_LIST    = 16;
    public static final int TOOL_SEND         = 17;
    public static final int TOOL_CLEAN        = 18;
    public static final int TOOL_PLAY         = 19;
    public static final int TOOL_SEARCH       = 20;
    public static final int TOOL_JOIN         = 21;
    /**
     * TOOL_CHACHA and TOOL_DUIHAO build image tools whose picture is set in code from a mipmap,
     * not from a label string.
     */
    public static final int TOOL_CHACHA       = 22;
    public static final int TOOL_DUIHAO       = 23;
    
    /**
     * Assigned in onFinishInflate and null until then. setTitle, setTitleColor and
     * setTitleAndDrawableRight must therefore run only after the bar has been inflated.
     */
    private TextView titleView;
    /**
     * Containers for the left and right tools. Every child added here by createTool carries an
     * Integer tag, which the lookup loops below unbox.
     */
    private ViewGroup leftToolLayout;
    private ViewGroup rightToolLayout;
    /**
     * Hidden as soon as the bar is inflated. Only setBtLineVisible shows it again.
     */
    private ImageView btLineView;
    
    /**
     * One callback per tool, each null until its setter runs. A setter replaces any earlier
     * callback, and a null argument clears it. The static getters return these fields as they
     * stand, so they can yield null.
     */
    private TitleBar.OnBackListener onBackListener = null;
    private TitleBar.OnOkListener onOkListener = null;
    private TitleBar.OnNextListener onNextListener = null;
    private TitleBar.OnAddListener onAddListener = null;
    private TitleBar.OnBabyListener onBabyListener = null;
    private TitleBar.OnCancelListener onCancelListener = null;
    private TitleBar.OnSaveListener onSaveListener = null;
    private TitleBar.OnDeleteListener onDeleteListener = null;
    private TitleBar.OnInviteListener onInviteListener = null;
    private TitleBar.OnPrevListener onPrevListener = null;
    private TitleBar.OnMoreListener onMoreListener = null;
    private TitleBar.OnClickTitleListener onClickTitleListener = null;
    private TitleBar.OnShareListener onShareListener = null;
    private TitleBar.OnRegisterListener onRegisterListener = null;
    private TitleBar.OnConfirmListener onConfirmListener = null;
    private TitleBar.OnModifyListener onModifyListener = null;
    private TitleBar.OnBabyListListener onBabyListListener = null;
    private TitleBar.OnSendListener onSendListener = null;
    private TitleBar.OnCleanListener onCleanListener = null;
    private TitleBar.OnPlayListener onPlayListener = null;
    private TitleBar.OnSearchListener onSearchListener = null;
    private TitleBar.OnJoinListener onJoinListener = null;
    private TitleBar.OnChachaListener onChachaListener = null;
    private TitleBar.OnDuihaoListener onDuihaoListener = null;

    /**
     * All three constructors call init, which does nothing. The child views are bound later in
     * onFinishInflate, so a bar built in code without inflated children keeps null view fields.
     */
    public TitleBar(Context context) {
        super(context);
        init();
    }
    
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Accessors used by the click handlers to reach the registered listeners
    public static TitleBar.OnBackListener getOnBackListener(TitleBar bar) {
        // Static and taking the bar as an argument. It returns null when no listener was
        // registered.
        return bar.onBackListener;
    }

    public static TitleBar.OnOkListener getOnOkListener(TitleBar bar) {
        return bar.onOkListener;
    }

    public static TitleBar.OnNextListener getOnNextListener(TitleBar bar) {
        return bar.onNextListener;
    }

    public static TitleBar.OnAddListener getOnAddListener(TitleBar bar) {
        return bar.onAddListener;
    }

    public static TitleBar.OnBabyListener getOnBabyListener(TitleBar bar) {
        return bar.onBabyListener;
    }

    public static TitleBar.OnCancelListener getOnCancelListener(TitleBar bar) {
        return bar.onCancelListener;
    }

    public static TitleBar.OnSaveListener getOnSaveListener(TitleBar bar) {
        return bar.onSaveListener;
    }

    public static TitleBar.OnDeleteListener getOnDeleteListener(TitleBar bar) {
        return bar.onDeleteListener;
    }

    public static TitleBar.OnInviteListener getOnInviteListener(TitleBar bar) {
        return bar.onInviteListener;
    }

    public static TitleBar.OnPrevListener getOnPrevListener(TitleBar bar) {
        return bar.onPrevListener;
    }

    public static TitleBar.OnMoreListener getOnMoreListener(TitleBar bar) {
        return bar.onMoreListener;
    }

    public static TitleBar.OnClickTitleListener getOnClickTitleListener(TitleBar bar) {
        return bar.onClickTitleListener;
    }

    public static TitleBar.OnShareListener getOnShareListener(TitleBar bar) {
        return bar.onShareListener;
    }

    public static TitleBar.OnRegisterListener getOnRegisterListener(TitleBar bar) {
        return bar.onRegisterListener;
    }

    public static TitleBar.OnConfirmListener getOnConfirmListener(TitleBar bar) {
        return bar.onConfirmListener;
    }

    public static TitleBar.OnModifyListener getOnModifyListener(TitleBar bar) {
        return bar.onModifyListener;
    }

    public static TitleBar.OnBabyListListener getOnBabyListListener(TitleBar bar) {
        return bar.onBabyListListener;
    }

    public static TitleBar.OnSendListener getOnSendListener(TitleBar bar) {
        return bar.onSendListener;
    }

    public static TitleBar.OnCleanListener getOnCleanListener(TitleBar bar) {
        return bar.onCleanListener;
    }

    public static TitleBar.OnPlayListener getOnPlayListener(TitleBar bar) {
        return bar.onPlayListener;
    }

    public static TitleBar.OnSearchListener getOnSearchListener(TitleBar bar) {
        return bar.onSearchListener;
    }

    public static TitleBar.OnJoinListener getOnJoinListener(TitleBar bar) {
        return bar.onJoinListener;
    }

    public static TitleBar.OnChachaListener getOnChachaListener(TitleBar bar) {
        return bar.onChachaListener;
    }

    public static TitleBar.OnDuihaoListener getOnDuihaoListener(TitleBar bar) {
        return bar.onDuihaoListener;
    }

    /**
     * Empty. The view lookups cannot happen here, because children declared in XML are not yet
     * attached when a constructor runs.
     */
    private void init() {
    }
    
    @Override
    protected void onFinishInflate() {
        // Runs once the XML children have been added, which lets findViewById reach tv_title,
        // tool_left, tool_right and iv_bt_line.
        super.onFinishInflate();
        try {
            titleView = (TextView) findViewById(R.id.tv_title);
            // The title's click handler is created once, here, and given this bar.
            // OnClickTitleListener is the one callback tied to the title rather than to a tool
            // view.
            titleView.setOnClickListener(new TitleBarTitleClickListener(this));
            leftToolLayout = (ViewGroup) findViewById(R.id.tool_left);
            rightToolLayout = (ViewGroup) findViewById(R.id.tool_right);
            btLineView = (ImageView) findViewById(R.id.iv_bt_line);
            btLineView.setVisibility(View.GONE);

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught. When it occurs the error is logged and
            // every field not yet assigned stays null.
            BTLog.e("btime", "Can't find necessary layout elements for TitleBar");
        }
    }
    
    /**
     * Changes visibility only when the current state differs from the target. true turns GONE or
     * INVISIBLE into VISIBLE. false turns only VISIBLE into GONE and leaves an INVISIBLE line as
     * it is. Nothing happens if the line view was never found.
     */
    public void setBtLineVisible(boolean visible) {
        if (btLineView != null) {
            int v = btLineView.getVisibility();
            if (visible) {
                if (v == View.GONE || v == View.INVISIBLE)
                    btLineView.setVisibility(VISIBLE);
            } else {
                if (v == View.VISIBLE)
                    btLineView.setVisibility(GONE);
            }
        }
    }
    
    public void setOnBackListener(TitleBar.OnBackListener listener) {
        onBackListener = listener;
    }
    
    public void setOnCleanListener(TitleBar.OnCleanListener listener) {
        onCleanListener = listener;
    }
    
    public void setOnPrevListener(TitleBar.OnPrevListener listener) {
        onPrevListener = listener;
    }
    
    public void setOnInviteListener(TitleBar.OnInviteListener listener) {
        onInviteListener = listener;
    }
    
    public void setOnDeleteListener(TitleBar.OnDeleteListener listener) {
        onDeleteListener = listener;
    }
    
    public void setOnCancelListener(TitleBar.OnCancelListener listener) {
        onCancelListener = listener;
    }
    
    public void setOnSaveListener(TitleBar.OnSaveListener listener) {
        onSaveListener = listener;
    }
    
    public void setOnOkListener(TitleBar.OnOkListener listener) {
        onOkListener = listener;
    }

    public void setOnNextListener(TitleBar.OnNextListener listener) {
        onNextListener = listener;
    }

    public void setOnAddListener(TitleBar.OnAddListener listener) {
        onAddListener = listener;
    }

    public void setOnRegisterListener(TitleBar.OnRegisterListener listener) {
        onRegisterListener = listener;
    }

    public void setOnBabyListener(TitleBar.OnBabyListener listener) {
        onBabyListener = listener;
    }
    
    public void setOnMoreListener(TitleBar.OnMoreListener listener) {
        onMoreListener = listener;
    }

    public void setOnShareListener(TitleBar.OnShareListener listener) {
        onShareListener = listener;
    }
    
    public void setOnConfirmListener(TitleBar.OnConfirmListener listener) {
        onConfirmListener = listener;
    }
    
    public void setOnModifyListener(TitleBar.OnModifyListener listener) {
        onModifyListener = listener;
    }
    
    public void setOnBabyListListener(TitleBar.OnBabyListListener listener) {
        onBabyListListener = listener;
    }
    
    public void setOnSendListener(TitleBar.OnSendListener listener) {
        onSendListener = listener;
    }
    
    public void setOnPlayListener(TitleBar.OnPlayListener listener) {
        onPlayListener = listener;
    }
    
    public void setOnSearchListener(TitleBar.OnSearchListener listener) {
        onSearchListener = listener;
    }
    
    public void setOnJoinListener(TitleBar.OnJoinListener listener) {
        onJoinListener = listener;
    }
    
    public void setOnChachaListener(TitleBar.OnChachaListener listener) {
        onChachaListener = listener;
    }
    
    public void setOnDuihaoListener(TitleBar.OnDuihaoListener listener) {
        onDuihaoListener = listener;
    }
    
    public void setOnClickTitleListener(TitleBar.OnClickTitleListener listener) {
        onClickTitleListener = listener;
    }
    
    /**
     * Takes a string resource id, as TextView.setText(int) does. The String overload below sets
     * literal text instead.
     */
    public void setTitle(int resid) {
        titleView.setText(resid);
    }
    
    public void setTitle(String s) {
        titleView.setText(s);
    }
    
    /**
     * Takes a packed ARGB color value, not a color resource id.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
    
    /**
     * Returns the displayed text converted to a String. Returns null if reading it throws, for
     * example when titleView was never bound.
     */
    public String getTitle() {
        String s = null;
        try {
            s = titleView.getText().toString();
        } catch (Exception e) {
        }
        return s;
    }
    
    public void setTitleAndDrawableRight(String s, int resid) {
        // Replaces the title's layout params with wrap-content width and height centred in the
        // bar, which drops any rules or margins the XML gave the title. The text is then set, and
        // resid is drawn on its right. The three zeros leave the other sides without a drawable.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
        titleView.setText(s);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
    }
    
    public View setLeftTool(int tool) {
        // Each setLeftTool and setRightTool overload first empties its container, so a side holds
        // only the last tool made for it. The returned view is the new tool, or null for a code
        // createTool does not handle.
        leftToolLayout.removeAllViews();
        return createTool(leftToolLayout, tool, null, false, false);
    }
    
    /**
     * smallList affects only TOOL_ADD. When it is true, the compact image-tool layout is used for
     * the add tool.
     */
    public View setLeftTool(int tool, boolean smallList) {
        leftToolLayout.removeAllViews();
        return createTool(leftToolLayout, tool, null, smallList, false);
    }
    
    /**
     * isDark selects the dark layouts for TOOL_BACK and for a non-small TOOL_ADD. All other codes
     * ignore it.
     */
    public View setLeftTool(int tool, boolean smallList, boolean isDark) {
        leftToolLayout.removeAllViews();
        return createTool(leftToolLayout, tool, null, smallList, isDark);
    }

    public View setRightTool(int tool) {
        rightToolLayout.removeAllViews();
        return createTool(rightToolLayout, tool, null, false, false);
    }
    
    public View setRightTool(int tool, boolean smallList, boolean isDark) {
        rightToolLayout.removeAllViews();
        return createTool(rightToolLayout, tool, null, smallList, isDark);
    }
    
    /**
     * The only overload that passes param, so only the right side can get a TOOL_NEXT with custom
     * text. For example, setRightTool(TOOL_NEXT, "Go") shows Go, while setLeftTool(TOOL_NEXT)
     * shows the layout's default text.
     */
    public View setRightTool(int tool, String param) {
        rightToolLayout.removeAllViews();
        return createTool(rightToolLayout, tool, param, false, false);
    }
    
    /**
     * Maps a tool code to its builder. Each builder inflates, tags and adds the view itself, so
     * the container changes only when a case matches. Unknown codes, including TOOL_EMPTY, fall
     * through with ret still null and leave the emptied container empty.
     */
    private View createTool(ViewGroup parent, int tool, String param, boolean smallList, boolean isDark) {
        View ret = null;
        switch (tool) {
        case TOOL_BACK:
            ret = createBackTool(parent, isDark);
            break;
        case TOOL_NEXT:
            ret = createTextTool(parent, param);
            break;
        case TOOL_ADD:
            ret = createAddTool(parent, smallList, isDark);
            break;
        case TOOL_BABIES:
            ret = createBabiesTool(parent);
            break;
        case TOOL_CANCEL:
            ret = createCancelTool(parent);
            break;
        case TOOL_DELETE:
            ret = createDeleteTool(parent);
            break;
        case TOOL_INVITE:
            ret = createInviteTool(parent);
            break;
        case TOOL_OK:
            ret = createOkTool(parent);
            break;
        case TOOL_PREV:
            ret = createPrevTool(parent);
            break;
        case TOOL_SAVE:
            ret = createSaveTool(parent);
            break;
        case TOOL_MORE:
            ret = createMoreTool(parent);
            break;
        case TOOL_SHARE:
            ret = createShareTool(parent);
            break;
        // Note the naming: createNextTool builds the register tool and tags the view
        // TOOL_REGISTER.
        case TOOL_REGISTER:
            ret = createNextTool(parent);
            break;
        case TOOL_CONFIRM:
            ret = createConfirmTool(parent);
            break;
        case TOOL_MODIFY:
            ret = createModifyTool(parent);
            break;
        case TOOL_BABY_LIST:
            ret = createBabyTool(parent);
            break;
        case TOOL_SEND:
            ret = createSendTool(parent);
            break;
        case TOOL_CLEAN:
            ret = createCleanTool(parent);
            break;
        case TOOL_PLAY:
            ret = createPlayTool(parent);
            break;
        case TOOL_SEARCH:
            ret = createSearchTool(parent);
            break;
        case TOOL_JOIN:
            ret = createJoinTool(parent);
            break;
        case TOOL_CHACHA:
            ret = createChachaTool(parent);
            break;
        case TOOL_DUIHAO:
            ret = createDuihaoTool(parent);
            break;
        }
        return ret;
    }

    private View createJoinTool(ViewGroup parent) {
        // Text tools share one pattern. The layout is inflated against parent without attaching,
        // so the root gets layout params of the parent's type. Then the click handler and tag are
        // set, the view is added, and the tv_tool button is labelled if the layout has one.
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarJoinClick(this));
        tool.setTag(TOOL_JOIN);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_join_activi);
        }
        return tool;
    }

    /**
     * Tagged TOOL_REGISTER, so enable, select and show with TOOL_REGISTER find this view.
     */
    private View createNextTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarRegisterClick(this));
        tool.setTag(TOOL_REGISTER);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.activity_login_usr_reg_title);
        }
        return tool;
    }
    
    private View createShareTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarShareClick(this));
        tool.setTag(TOOL_SHARE);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_share);
        }
        return tool;
    }
    
    private View createInviteTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarInviteClick(this));
        tool.setTag(TOOL_INVITE);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_invite);
        }
        return tool;
    }
    
    /**
     * Back is the only tool besides add with a dark variant. No text is set here, so the label is
     * whatever the chosen layout holds.
     */
    private View createBackTool(ViewGroup parent, boolean isDark) {
        View tool;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (isDark) {
            tool = inflater.inflate(R.layout.shopping_title_bar_back_tool_dark, parent, false);
        } else {
            tool = inflater.inflate(R.layout.shopping_title_bar_back_tool, parent, false);
        }
        tool.setOnClickListener(new TitleBarBackClick(this));
        tool.setTag(TOOL_BACK);
        parent.addView(tool);
        return tool;
    }
    
    /**
     * Reuses the back-tool layout and replaces its back_tool_txt label, as the prev, cancel and
     * babies tools also do. The tool's own click handler and its TOOL_BABY_LIST tag are what
     * distinguish it.
     */
    private View createBabyTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate((R.layout.shopping_title_bar_back_tool), parent, false);
        tool.setOnClickListener(new TitleBarBabyListClick(this));
        TextView tv = (TextView) tool.findViewById(R.id.back_tool_txt);
        if (tv != null) {
            tv.setText(R.string.str_baby_name);
        }
        tool.setTag(TOOL_BABY_LIST);
        parent.addView(tool);
        return tool;
    }
    
    private View createPrevTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate((R.layout.shopping_title_bar_back_tool), parent, false);
        tool.setOnClickListener(new TitleBarPrevClick(this));
        tool.setTag(TOOL_PREV);
        parent.addView(tool);
        TextView tv = (TextView) tool.findViewById(R.id.back_tool_txt);
        if (tv != null) {
            tv.setText(R.string.str_previous_step);
        }
        return tool;
    }
    
    private View createCancelTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate((R.layout.shopping_title_bar_back_tool), parent, false);
        tool.setOnClickListener(new TitleBarCancelListener(this));
        tool.setTag(TOOL_CANCEL);
        parent.addView(tool);
        TextView tv = (TextView) tool.findViewById(R.id.back_tool_txt);
        if (tv != null) {
            // Clears every drawable on the back layout's label and removes the drawable padding,
            // so the cancel tool shows text only.
            tv.setCompoundDrawables(null, null, null, null);
            tv.setCompoundDrawablePadding(0);
            tv.setText(R.string.str_cancel);
        }
        return tool;
    }
    
    /**
     * Labelled str_family and tagged TOOL_BABIES. Its handler type differs from the baby-list
     * tool's, even though both reuse the back layout.
     */
    private View createBabiesTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate((R.layout.shopping_title_bar_back_tool), parent, false);
        tool.setOnClickListener(new TitleBarBabyListener(this));
        tool.setTag(TOOL_BABIES);
        parent.addView(tool);
        TextView tv = (TextView) tool.findViewById(R.id.back_tool_txt);
        if (tv != null) {
            tv.setText(R.string.str_family);
        }
        return tool;
    }
    
    /**
     * smallList takes precedence over isDark and gives the image-tool layout with no text.
     * Otherwise isDark gives the dark next-tool layout, and the default is the text tool labelled
     * str_new_list. For example, smallList true with isDark true still yields
     * shopping_title_bar_tool.
     */
    private View createAddTool(ViewGroup parent, boolean smallList, boolean isDark) {
        View tool;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (smallList) {
            tool = inflater.inflate(R.layout.shopping_title_bar_tool, parent, false);
        } else {
            if (isDark) {
                tool = inflater.inflate(R.layout.shopping_title_bar_next_tool_dark, parent, false);
            } else {
                tool = inflater.inflate(R.layout.shopping_title_bar_text_tool, parent, false);
                Button button = (Button)tool.findViewById(R.id.tv_tool);
                if (button != null) {
                    button.setText(R.string.str_new_list);
                }
            }
        }
        tool.setOnClickListener(new TitleBarAddListener(this));
        tool.setTag(TOOL_ADD);
        parent.addView(tool);
        return tool;
    }
    
    private View createTextTool(ViewGroup parent, String param) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarNextClick(this));
        // Unlike the other text tools, which look up tv_tool, this casts the inflated root itself
        // to Button, so that layout's root must be a Button whenever param is non-empty. A null or
        // empty param skips the cast altogether.
        if (!TextUtils.isEmpty(param)) {
            ((Button)tool).setText(param);
        }
        // The layout is shared with the other text tools, so the TOOL_NEXT tag is the only thing
        // that tells this view apart in later lookups.
        tool.setTag(TOOL_NEXT);
        parent.addView(tool);
        return tool;
    }
    
    /**
     * Tries the right container first and the left one only if no right child matched. If the same
     * code sits on both sides, only the right one changes. A code found on neither side is ignored
     * without error.
     */
    public void enableTool(int tool, boolean enable) {
        //Check if the tool is in the right tool layout
        if (!setToolEnabled(rightToolLayout, tool, enable)) {
            //Not in the right, the left probably
            setToolEnabled(leftToolLayout, tool, enable);
        }
    }
    
    /**
     * Scans the children in order and stops at the first whose tag equals tool, returning true.
     * Returns false when nothing matches or the container is empty. Each child must carry an
     * Integer tag, as the createXxxTool methods set, because the tag is unboxed to int.
     */
    private boolean setToolEnabled(ViewGroup parent, int tool, boolean enable) {
        boolean ret = false;
        
        for(int i = 0; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i);
            int id = (Integer)item.getTag();
            if(id == tool) {
                item.setEnabled(enable);
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Uses the same right-then-left search as enableTool, but sets the selected state instead of
     * the enabled state.
     */
    public void selectTool(int tool, boolean select) {
        //Check if the tool is in the right tool layout
        if (!setToolSelected(rightToolLayout, tool, select)) {
            //Not in the right, the left probably
            setToolSelected(leftToolLayout, tool, select);
        }
    }
    
    private boolean setToolSelected(ViewGroup parent, int tool, boolean select) {
        boolean ret = false;
        
        for(int i = 0; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i);
            int id = (Integer)item.getTag();
            if(id == tool) {
                item.setSelected(select);
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Uses the same search order. Hiding uses INVISIBLE rather than GONE, so a hidden tool keeps
     * its space in its container.
     */
    public void showTool(int tool, boolean show) {
        //Check if the tool is in the right tool layout
        if (!setToolVisible(rightToolLayout, tool, show)) {
            //Not in the right, the left probably
            setToolVisible(leftToolLayout, tool, show);
        }
    }
    
    /**
     * Returns true once a matching child is found, whether or not its visibility actually changed.
     */
    private boolean setToolVisible(ViewGroup parent, int tool, boolean show) {
        boolean ret = false;
        
        for(int i = 0; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i);
            int id = (Integer)item.getTag();
            if(id == tool) {
                if (show)
                    item.setVisibility(VISIBLE);
                else
                    item.setVisibility(INVISIBLE);
                ret = true;
                break;
            }
        }
        return ret;
    }
    /**
     * Delete, save, ok, confirm, modify, send, clean and search all follow the shared text-tool
     * pattern. They differ only in click handler, tag and label string.
     */
    private View createDeleteTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarDeleteListener(this));
        tool.setTag(TOOL_DELETE);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_delete);
        }
        return tool;
    }
    
    private View createSaveTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarSaveListener(this));
        tool.setTag(TOOL_SAVE);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_save);
        }
        return tool;
    }
    
    private View createOkTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        // Labelled str_complete but tagged TOOL_OK, so callers use TOOL_OK to enable, select or
        // show it.
        tool.setOnClickListener(new TitleBarOkListener(this));
        tool.setTag(TOOL_OK);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_complete);
        }
        return tool;
    }
    
    private View createConfirmTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarConfirmClick(this));
        tool.setTag(TOOL_CONFIRM);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_confirm);
        }
        return tool;
    }
    
    private View createModifyTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarModifyClick(this));
        tool.setTag(TOOL_MODIFY);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_modify);
        }
        return tool;
    }
    
    private View createSendTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarSendClick(this));
        tool.setTag(TOOL_SEND);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_send);
        }
        return tool;
    }
    
    private View createCleanTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarCleanClick(this));
        tool.setTag(TOOL_CLEAN);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.str_clean);
        }
        return tool;
    }
    
    private View createMoreTool(ViewGroup parent) {
        // Uses its own more-tool layout and sets no text or image in code, so its whole appearance
        // comes from that layout.
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_tool_more, parent, false);
        tool.setOnClickListener(new TitleBarMoreListener(this));
        tool.setTag(TOOL_MORE);
        parent.addView(tool);
        return tool;
    }
    
    private View createPlayTool(ViewGroup parent) {
        // Uses the image-and-text layout and, like the more tool, sets nothing on it in code.
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_imagetext_tool, parent, false);
        tool.setOnClickListener(new TitleBarPlayListener(this));
        tool.setTag(TOOL_PLAY);
        parent.addView(tool);
        return tool;
    }
    
    private View createSearchTool(ViewGroup parent) {
        View tool = LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_text_tool, parent, false);
        tool.setOnClickListener(new TitleBarSearchListener(this));
        tool.setTag(TOOL_SEARCH);
        parent.addView(tool);
        Button button = (Button)tool.findViewById(R.id.tv_tool);
        if (button != null) {
            button.setText(R.string.activity_search_tool);
        }
        return tool;
    }
    
    private View createChachaTool(ViewGroup parent) {
        // The root of shopping_title_bar_tool is cast to ImageView, so that layout must have an
        // ImageView root. The same layout serves the small-list add tool, which gets no image set.
        ImageView tool = (ImageView)(LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_tool, parent, false));
        tool.setImageResource(R.mipmap.litchi_invite_chacha);
        tool.setOnClickListener(new TitleBarChachaClick(this));
        tool.setTag(TOOL_CHACHA);
        parent.addView(tool);
        return tool;
    }
    
    private View createDuihaoTool(ViewGroup parent) {
        // Matches the chacha tool but uses its own mipmap image, its own click handler and the
        // TOOL_DUIHAO tag.
        ImageView tool = (ImageView)(LayoutInflater.from(getContext()).inflate(R.layout.shopping_title_bar_tool, parent, false));
        tool.setImageResource(R.mipmap.litchi_invite_duihao);
        tool.setOnClickListener(new TitleBarDuihaoClick(this));
        tool.setTag(TOOL_DUIHAO);
        parent.addView(tool);
        return tool;
    }

    /**
     * Each callback interface has a single method that receives a View, and most have a matching
     * field and setter above.
     */
    public interface OnCleanListener {
        public void onClean(View v);
    }

    public interface OnPlayListener {
        public void onPlay(View v);
    }

    public interface OnRegisterListener {
        public void onRegister(View v);
    }

    public interface OnSearchListener {
        public void onSearch(View v);
    }

    public interface OnBabyListListener {
        public void onBabyList(View v);
    }

    public interface OnJoinListener {
        public void onJoin(View v);
    }

    public interface OnModifyListener {
        public void onModify(View v);
    }

    public interface OnSaveListener {
        public void onSave(View v);
    }

    public interface OnActiListener {
        public void onActi(View v);
    }

    public interface OnDeleteListener {
        public void onDelete(View v);
    }

    public interface OnClickTitleListener {
        public void onClickTitle(View v);
    }

    public interface OnCancelListener {
        public void onCancel(View v);
    }

    public interface OnNextListener {
        public void onNext(View v);
    }

    public interface OnConfirmListener {
        public void onConfirm(View v);
    }

    public interface OnPrevListener {
        public void onPrev(View v);
    }

    public interface OnBabyListener {
        public void onBaby(View v);
    }

    public interface OnMoreListener {
        public void onMore(View v);
    }

    public interface OnMenuListener {
        public void onMenu(View v);
    }

    public interface OnDuihaoListener {
        public void onDuihao(View v);
    }

    public interface OnBackListener {
        public void onBack(View v);
    }

    public interface OnChachaListener {
        public void onChacha(View v);
    }

    public interface OnAddListener {
        public void onAdd(View v);
    }

    public interface OnOkListener {
        public void onOk(View v);
    }

    public interface OnShareListener {
        public void onShare(View v);
    }

    public interface OnMsgListener {
        public void onMsg(View v);
    }

    public interface OnSendListener {
        public void onSend(View v);
    }

    public interface OnInviteListener {
        public void onInvite(View v);
    }
}
