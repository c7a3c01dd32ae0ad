/*
 * Shows a baby's invite code and sends invitations by SMS, QQ or WeChat. onCreate looks up the
 * baby by the bid extra and finishes with a tip if none is found. Otherwise it builds the code and
 * chooses labels and visibility from the new-baby, pregnancy-main and invite-dad flags. Listeners
 * built there call back through the static forwardInviteTypeDialog and forwardInvite, which reach
 * the private dialog and send methods. Sending prefers per-baby JSON content from config and falls
 * back to a template or to string resources. Every sendInvite call ends with a report request.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ShortUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;

import unnamed.SendInviteBackListener;
import unnamed.SendInviteClickListener;
import unnamed.SendInviteClipboardListener;
import unnamed.SendInviteHistoryTypeToken;
import unnamed.SendInviteOkListener;
import unnamed.SendInviteSecondClickListener;
import unnamed.SendInviteShareListener;
import unnamed.SendInviteMapTypeToken;

public class SendInvite extends BaseActivity{
    /**
     * Set only in onCreate. The send methods read its id, secret and nickname, and the listeners
     * are attached only after a successful lookup.
     */
    private BabyData baby = null;

    /**
     * Regex patterns for String.replaceAll. The brackets are escaped so that a literal tag such as
     * [babyname] in a template is matched.
     */
    public final static String REPLACE_BABY_NAME = "\\[babyname\\]";
    public final static String REPLACE_BABY_CODE = "\\[babyinvitecode\\]";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        long bid = intent.getLongExtra("bid", 0);
        boolean isNewBaby = intent.getBooleanExtra("is_new_baby", false);
        boolean fromCreateBaby = intent.getBooleanExtra("from_create_baby", false);
        boolean isInviteDad = intent.getBooleanExtra("is_invite_dad", false);
        boolean isFromPgntMain = intent.getBooleanExtra("is_from_pgnt_main", false);


        // bid is 0 when the extra is absent. A missing baby ends the activity before any layout or
        // listener is set.
        baby = BTEngine.singleton().getBabyMgr().getBaby(bid);
        if (baby == null) {
            CommonUI.showTipInfo(this, R.string.str_send_invite_no_baby);
            finish();
            return;
        }
        BTEngine.singleton().getCommonMgr().getInviteTemp(bid);
        setContentView(R.layout.bh_activity_send_invite);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // On new-baby or pregnancy-main screens, the title names the invitee as dad or mom. The OK
        // tool is added only when the caller also set from_create_baby.
        if(isNewBaby || isFromPgntMain){
            if(isInviteDad){
                titleBar.setTitle(getResources().getString(R.string.str_invite_anyone) + getResources().getString(R.string.string_pregnancy_dad));
            }else {
                titleBar.setTitle(getResources().getString(R.string.str_invite_anyone) + getResources().getString(R.string.string_pregnancy_mom));
            }
            if(fromCreateBaby) {
                titleBar.setRightTool(TitleBar.TOOL_OK);
                titleBar.setOnOkListener(new SendInviteOkListener(this));
            }
        } else {
            titleBar.setTitle(R.string.str_send_invite_title);
        }

        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new SendInviteBackListener(this));

        TextView inviteCodeTv  = (TextView) findViewById(R.id.invite_code);
        String code;
        // The code is the bid followed by the baby's secret, with an A prefix for a dad invite or
        // an M prefix for a mom invite on those screens. For example, bid 123 with secret xyz
        // gives A123xyz, M123xyz or plain 123xyz.
        if(isNewBaby || isFromPgntMain) {
            if (isInviteDad) {
                code = "A" + bid + baby.getSecret();
            } else {
                code = "M" + bid + baby.getSecret();
            }
        }else {
            code = bid + baby.getSecret();
        }
        // The same code string goes to this listener and is shown in this view below. The two
        // buttons get the flags and bid instead of the code.
        inviteCodeTv.setOnClickListener(new SendInviteShareListener(this,code));
        Button btnfirst = (Button) findViewById(R.id.btn_send_invite_first);
        btnfirst.setOnClickListener(new SendInviteClickListener(this, isNewBaby, isFromPgntMain, isInviteDad, bid));
        Button btnSecond = (Button) findViewById(R.id.btn_send_invite_second);
        btnSecond.setOnClickListener(new SendInviteSecondClickListener(this, isNewBaby, isFromPgntMain, isInviteDad, bid));

        TextView tv_invite_code  = (TextView) findViewById(R.id.tv_invite_code);
        TextView tv_your_invite_code  = (TextView) findViewById(R.id.tv_your_invite_code);
        TextView tv_send_invite_help  = (TextView) findViewById(R.id.tv_send_invite);
        View divider_line = findViewById(R.id.line);
        TextView tv_send_invite_code  = (TextView) findViewById(R.id.tv_send_invite_code);
        // There are three layouts. A new baby hides both code labels and shows the help text and
        // divider. Pregnancy-main shows an orange, padded label with dad or mom wording and hides
        // the divider. All other cases show only the plain my-invite-code label and the code.
        if(isNewBaby) {

            tv_invite_code.setVisibility(View.GONE);
            tv_your_invite_code.setVisibility(View.GONE);
            tv_send_invite_help.setVisibility(View.VISIBLE);
            divider_line.setVisibility(View.VISIBLE);
            inviteCodeTv.setVisibility(View.VISIBLE);
            inviteCodeTv.setText(getResources().getString(R.string.str_your_invite_code_format, code));
            String strDad = getResources().getString(R.string.string_pregnancy_dad);
            String strMom = getResources().getString(R.string.string_pregnancy_mom);
            if(isInviteDad) {
                tv_send_invite_code.setText(getResources().getString(R.string.str_invite_by_sms_help_format, strDad));
                tv_send_invite_help.setText(getResources().getString(R.string.str_send_invite_help, strDad));
            }else{
                tv_send_invite_code.setText(getResources().getString(R.string.str_invite_by_sms_help_format, strMom));
                tv_send_invite_help.setText(getResources().getString(R.string.str_send_invite_help, strMom));
            }
        }else if(isFromPgntMain){
            tv_your_invite_code.setVisibility(View.GONE);
            tv_invite_code.setVisibility(View.VISIBLE);
            int padding  = getResources().getDimensionPixelSize(R.dimen.bh_default_padding_min);
            tv_invite_code.setPadding(padding,0,padding,0);
            tv_invite_code.setTextColor(getResources().getColor(R.color.text_color_default_orange));
            tv_send_invite_help.setVisibility(View.VISIBLE);
            divider_line.setVisibility(View.GONE);
            inviteCodeTv.setVisibility(View.VISIBLE);
            inviteCodeTv.setText(getResources().getString(R.string.str_your_invite_code_format, code));
            String strDad = getResources().getString(R.string.string_pregnancy_dad);
            String strMom = getResources().getString(R.string.string_pregnancy_mom);
            if(isInviteDad) {
                tv_invite_code.setText(R.string.str_invite_from_pgnt_main_dad);
                tv_send_invite_code.setText(getResources().getString(R.string.str_invite_by_sms_help_format, strDad));
                tv_send_invite_help.setText(getResources().getString(R.string.str_send_invite_help, strDad));
            }else{
                tv_invite_code.setText(R.string.str_invite_from_pgnt_main_mom);
                tv_send_invite_code.setText(getResources().getString(R.string.str_invite_by_sms_help_format, strMom));
                tv_send_invite_help.setText(getResources().getString(R.string.str_send_invite_help, strMom));
            }
        }else {
            tv_your_invite_code.setVisibility(View.GONE);
            divider_line.setVisibility(View.GONE);
            tv_send_invite_help.setVisibility(View.GONE);

            tv_invite_code.setVisibility(View.VISIBLE);
            tv_invite_code.setPadding(0,0,0,0);
            tv_invite_code.setTextColor(getResources().getColor(R.color.text_color_default));
            tv_invite_code.setText(R.string.str_my_invite_code);
            inviteCodeTv.setVisibility(View.VISIBLE);
            inviteCodeTv.setText(getResources().getString(R.string.str_your_invite_code_format, code));
        }
    }


    /**
     * Static entry point so that listener classes can open the private dialog.
     */
    public static void forwardInviteTypeDialog(SendInvite sendInvite, String code) {
        sendInvite.showInviteTypeDialog(code);
    }

    private void showInviteTypeDialog(final String code) {
        // Lists the str_invite_array options. The listener receives this activity and the
        // displayed code.
        BTDialog.showListDialog(this, R.string.str_select_invite_type, getResources().getStringArray(R.array.str_invite_array), true, new SendInviteClipboardListener(this,code));
    }

    public static void forwardInvite(SendInvite sendInvite, int inviteType, boolean isNewBaby, boolean isInviteDad, long bid) {
        sendInvite.sendInvite(inviteType, isNewBaby, isInviteDad, bid);
    }

    /**
     * Builds the message for the chosen channel and sends it. sendType is 2 for SMS, 1 for QQ and
     * 0 for WeChat or any unmatched value, and it is then used in the report request.
     */
    private void sendInvite(final int inviteType, final boolean isNewBaby, final boolean isInviteDad, final long bid) {
        boolean isPregnancy = Utils.isPregnancy(bid);
        int sendType = 0;
        if (inviteType == SendInvite.InviteType.SMS || inviteType == SendInvite.InviteType.QQ) {
            // Server-provided SMS content for this bid is used as is. The code and fallback text
            // are built only when that content is empty.
            String msg = getSmsContent(bid);
            if (TextUtils.isEmpty(msg)) {
                String code;
                // Here the A or M prefix depends on isNewBaby alone, because the pregnancy-main
                // flag is not passed into this method.
                if(isNewBaby) {
                    if (isInviteDad) {
                        code = "A" + baby.getBID() + baby.getSecret();
                    } else {
                        code = "M" + baby.getBID() + baby.getSecret();
                    }
                }else{
                    code = baby.getBID() + baby.getSecret();
                }
                // Fallback order: the configured template with both tags filled in, then the
                // pregnancy string for a pregnancy bid, then the general string with the nickname.
                String temp = BTEngine.singleton().getConfig().getSmsInviteTemp();
                if(!TextUtils.isEmpty(temp)) {
                    // Every match of each placeholder is replaced. The nickname and code are
                    // inserted literally.
                    msg = temp.replaceAll(REPLACE_BABY_NAME, Matcher.quoteReplacement(baby.getNickName()));
                    msg = msg.replaceAll(REPLACE_BABY_CODE, Matcher.quoteReplacement(code));
                }else if(isPregnancy) {
                    msg = getResources().getString(R.string.str_invite_by_sms_pregnancy, code, "http://download.example");
                }else{
                    msg = getResources().getString(R.string.str_invite_by_sms, baby.getNickName(), code, "http://download.example");
                }
            }
            // SMS and QQ send the same message text and differ only in the sending call and
            // sendType.
            if (inviteType == SendInvite.InviteType.SMS) {
                Utils.sendSms(this, msg);
                sendType = 2;
            } else if (inviteType == SendInvite.InviteType.QQ) {
                BTEngine.singleton().getAgencySNS().inviteByQQ(this, msg);
                sendType = 1;
            }
        } else if (inviteType == SendInvite.InviteType.WCHAT) {
            String contents[] = getWechatContent(bid);
            // The avatar is sized from the share-card dimensions. The int casts drop any
            // fractional pixels.
            String pic = Utils.getAvatarPath(baby, (int) getResources().getDimension(R.dimen.share_card_avatar_width),
                    (int) getResources().getDimension(R.dimen.share_card_avatar_height));
            // Used only when configured content lacks any of title, description or URL. This
            // fallback code never has an A or M prefix.
            if(contents == null) {
                String code = baby.getBID() + baby.getSecret();
                contents = new String[3];
                contents[0] = getResources().getString(R.string.str_invite_by_wchat_title, baby.getNickName());
                contents[1] = getResources().getString(R.string.str_your_invite_code_format, code);
                // The link joins the user id in base 62, an underscore and the code. Config's
                // test-server flag chooses the host.
                if(BTEngine.singleton().getConfig().isTestServer()){
                    contents[2] = "http://invite-test.example/a/" + ShortUrlUtil.convertLongTo62(BTEngine.singleton().getUserMgr().getUID()) + "_" +code + "?version=3";
                }else{
                    contents[2] = "http://invite.example/a/" + ShortUrlUtil.convertLongTo62(BTEngine.singleton().getUserMgr().getUID()) + "_" +code + "?version=3";
                }
            }
            BTEngine.singleton().getAgencySNS().sendInviteWebPageMessage(contents[0], contents[1], pic, contents[2], 0, bid);
        }

        // Reports the send with the baby's id and sendType. Any exception from the report is
        // caught and ignored, so sending is not undone.
        try{
            BTEngine.singleton().getBabyMgr().requestInviteCodeSend(baby.getBID(), sendType, 0);
        }catch (Exception e){

        }

    }

    /**
     * Parses the per-baby JSON as a string map. JSON that cannot be parsed leaves the map null,
     * and the method returns null. It also returns null if title, description or webpageUrl is
     * missing or empty, so the caller gets either all three or none.
     */
    private String[] getWechatContent(long bid) {
        String contents[] = null;
        String json = BTEngine.singleton().getConfig().getInviteWchatContentByBid(bid);
        String title = null;
        String description = null;
        String webpageUrl = null;

        if(!TextUtils.isEmpty(json)){
            Type type = new SendInviteMapTypeToken(this).getType();
            HashMap<String, String> map = null;
            try{
                map = GsonUtil.createGson().fromJson(json, type);
            }catch (Exception e){

            }
            if(map != null){
                title = map.get("title");
                description = map.get("description");
                webpageUrl = map.get("webpageUrl");
            }
        }

        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(webpageUrl)){
            contents = new String[3];
            contents[0] = title;
            contents[1] = description;
            contents[2] = webpageUrl;
        }

        return contents;
    }

    /**
     * Returns the description value from the per-baby SMS JSON. It returns null when the JSON is
     * empty, cannot be parsed or lacks that key, and the caller then builds its own text.
     */
    private String getSmsContent(long bid) {
        String msg = null;
        String json = BTEngine.singleton().getConfig().getInviteSmsContentByBid(bid);
        if(!TextUtils.isEmpty(json)){
            Type type = new SendInviteHistoryTypeToken(this).getType();
            HashMap<String, String> map = null;
            try {
                map = GsonUtil.createGson().fromJson(json, type);
            } catch (Exception e) {

            }
            if (map != null) {
                msg = map.get("description");
            }
        }
        return msg;
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Channel ids compared in sendInvite. A value other than these three sends nothing but is
     * still reported with sendType 0.
     */
    public static class InviteType{
            public static final int SMS = 0; // 短信
            public static final int WCHAT = 1;
            public static final int QQ = 2;

    }
}
