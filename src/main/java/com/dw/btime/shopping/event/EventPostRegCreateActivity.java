/*
 * Registration screen for an event topic: the user types a message, and it is sent as a new
 * EventPost. onCreate resolves the topic from the intent's id, searching EventMgr's skip topics
 * when "is_module_skip" is set. If no topic is found, it shows a tip and finishes before any view
 * is built. Submitting sends the post through requestCreatePost and shows a blocking wait dialog;
 * the outcome arrives on the "/event/post/new" receiver. Public static helpers give outside code
 * access to private state and methods such as the send flag, the counter and the back handling.
 */
package com.dw.btime.shopping.event;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.view.BTDialog;

import java.util.Date;

import unnamed.EventPostRegCreateCancelListener;
import unnamed.EventPostRegCreateShareListener;
import unnamed.EventPostRegContentWatcher;
import unnamed.EventPostRegCreateTouchListener;
import unnamed.EventPostRegCreateShareToggleListener;
import unnamed.EventPostRegCreateDialogListener;
import unnamed.EventPostRegCreateResultListener;
import unnamed.EventPostRegCreateCancelListener2;

/**
 * 活动报名页
 */
public class EventPostRegCreateActivity extends BaseActivity {
    /**
     * The image button whose icon shows sendEnabled.
     */
    private ImageButton sendButton;
    private EditText contentEdit;
    private TextView countView;
    private TextView extDesView;
    private long topicId;
    /**
     * Starts true. setSendEnabled changes it, and refreshSendIcon redraws the icon to match.
     */
    private boolean sendEnabled = true;
    /**
     * Set in onPause and cleared in onResume; read through isPaused.
     */
    private boolean paused = false;
    private boolean moduleSkip = false;
    /**
     * Stays 0 when the topic has no type.
     */
    private int topicType;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives topic id 0.
        topicId = intent.getLongExtra("event_topic_id", 0);
        moduleSkip = intent.getBooleanExtra("is_module_skip", false);
        EventTopic topic = null;
        EventMgr mgr = BTEngine.singleton().getEventMgr();
        if(moduleSkip){
            topic = mgr.getSkipEventTopic(topicId);
        }else{
            topic = mgr.getEventTopic(topicId);
        }
        // Returning here skips setContentView, so none of the view fields are assigned.
        if(topic == null){
            CommonUI.showTipInfo(this, R.string.str_event_topic_not_exist);
            finish();
            return;
        }
        if(topic.getType() != null){
            topicType = topic.getType();
        }
        
        setContentView(R.layout.event_post_register_create);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_event_register_title);
        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new EventPostRegCreateCancelListener(this));
        // The right tool is the share tool, but its text button is relabeled as save. Its clicks
        // go to the share listener.
        View tool = titleBar.setRightTool(TitleBar.TOOL_SHARE);
        Button txtButton = (Button)tool.findViewById(R.id.tv_tool);
        txtButton.setText(R.string.str_register_finish_save);
        titleBar.setOnShareListener(new EventPostRegCreateShareListener(this));

        contentEdit = (EditText) findViewById(R.id.content_text);
        contentEdit.addTextChangedListener(new EventPostRegContentWatcher(this));
        contentEdit.setOnTouchListener(new EventPostRegCreateTouchListener(this));

        countView = (TextView) findViewById(R.id.count_text);
        extDesView = (TextView) findViewById(R.id.ext_des);
        // Shows "0/100" before anything is typed.
        updateCountText(0);
        
        // The extra description replaces the layout's text only when non-empty.
        if(!TextUtils.isEmpty(topic.getExtDes())){
            extDesView.setText(topic.getExtDes());
        }
        
        sendButton = (ImageButton) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new EventPostRegCreateShareToggleListener(this));
        refreshSendIcon();
    }

    private void updateCountText(int length) {
        if (countView != null) {
            // For example, 37 typed characters show "37/100". This method only displays the limit
            // and does not enforce it.
            countView.setText(length + "/"
                    + 100);
        }
    }

    private void refreshSendIcon() {
        if (sendButton != null) {
            // Selected artwork when sending is enabled, normal artwork when it is not.
            if (sendEnabled) {
                sendButton.setImageResource(R.drawable.ic_event_share_wx_sel);
            } else {
                sendButton.setImageResource(R.drawable.ic_event_share_wx_nor);
            }
        }

    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/event/post/new", new EventPostRegCreateResultListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume so isPaused reports false while the screen is in front.
        paused = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes through handleBack so typed text is not dropped without asking. Returning
        // false leaves the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }
    
    // asks before leaving when text was entered, else closes directly
    private void handleBack() {
        String text = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            showGiveUpDialog();
        } else {
            finish();
        }
    }

    private void showGiveUpDialog() {
        // An OK/cancel prompt. What each button does is left to EventPostRegCreateDialogListener.
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                R.string.str_event_register_give_up, null, true, R.string.str_ok,
                R.string.str_cancel,
                new EventPostRegCreateDialogListener(this));
    }

    private void showKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager inputMode = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks the input method to show the keyboard for this field, with no extra flags.
            inputMode.showSoftInput(editText, 0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dl = null;
        switch (id) {
        // Dialog id 256 is the wait dialog that showWaitDialog and hideWaitDialog use.
        case 256:
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.str_waiting));
            pd.setIndeterminate(true);
            // Not cancelable, so the back key cannot close it while a submission is pending.
            pd.setCancelable(false);
            pd.setOnCancelListener(new EventPostRegCreateCancelListener2(this));
            dl = pd;
            break;
        default:
            dl = super.onCreateDialog(id);
            break;
        }
        return dl;
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException for a dialog id that was never shown.
            // Catching it makes hiding safe to call at any time.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    protected void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    /**
     * Fills in the current user id, the topic id, the present time and the typed text. local is 0
     * and there is no item list. The request is sent before the wait dialog appears. The returned
     * object is the same one passed to requestCreatePost.
     */
    private EventPost submitPost() {
        EventPost post = new EventPost();
        post.setUid(BTEngine.singleton().getUserMgr().getUID());
        post.setTid(topicId);
        post.setCreateTime(new Date());
        post.setDes(contentEdit.getText().toString());
        post.setLocal(0);
        post.setItemList(null);
        BTEngine.singleton().getEventMgr().requestCreatePost(post);
        showWaitDialog();
        return post;
    }

    /**
     * Lets outside code start a submission, since submitPost is private.
     */
    public static EventPost submitPostFrom(EventPostRegCreateActivity activity) {
        return activity.submitPost();
    }

    /**
     * Changes only the flag. Call refreshSendIcon afterwards to update the button image.
     */
    public static void setSendEnabled(EventPostRegCreateActivity activity, boolean enabled) {
        activity.sendEnabled = enabled;
    }

    public static boolean isSendEnabled(EventPostRegCreateActivity activity) {
        return activity.sendEnabled;
    }

    public static void callHandleBack(EventPostRegCreateActivity activity) {
        activity.handleBack();
    }

    public static void showKeyboardFor(EventPostRegCreateActivity activity, EditText editText) {
        activity.showKeyboard(editText);
    }

    public static void refreshSendIcon(EventPostRegCreateActivity activity) {
        activity.refreshSendIcon();
    }

    public static boolean isPaused(EventPostRegCreateActivity activity) {
        return activity.paused;
    }

    /**
     * Updates the counter text from a length the caller supplies.
     */
    public static void setCount(EventPostRegCreateActivity activity, int length) {
        activity.updateCountText(length);
    }

    public static EditText getContentEdit(EventPostRegCreateActivity activity) {
        return activity.contentEdit;
    }

    /**
     * Returns 0 when the topic had no type.
     */
    public static int getTopicType(EventPostRegCreateActivity activity) {
        return activity.topicType;
    }
}
