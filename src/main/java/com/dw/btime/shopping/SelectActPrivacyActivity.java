/*
 * Lets the user choose who can see an activity: private (0), the "all" row (1), mom and dad (2) or
 * a saved family list (3), with 4 clearing every check mark. onClick routes row taps into
 * selectOption, which records privacyType, moves the check icon and, when opened from care,
 * rebuilds selectedUids. Family-list editing goes to EditFamilyPrivacyActivity under request 92
 * and comes back through onActivityResult. Leaving goes through setPrivacyResult or setFullResult,
 * and submitPrivacy sends selectedUids as JSON through BabyMgr; static bridges expose these
 * private steps to code holding the activity.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SelectActPrivacyCancelListener;
import unnamed.SelectActPrivacyConfirmListener;
import unnamed.SelectActPrivacyBackListener;
import unnamed.SelectActPrivacyMessageListener;
import unnamed.SelectActPrivacyResultListener;
import unnamed.SelectActPrivacyDialogListener;
import unnamed.SelectActPrivacyExitListener;

public class SelectActPrivacyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView option1CheckIcon;
    private ImageView option0CheckIcon;
    private ImageView option2CheckIcon;
    private ImageView option3CheckIcon;

    private View momDadOption;
    private TextView momDadText;

    private View option1View;
    private TextView option1Text;

    private TextView visibleNamesView;

    /**
     * Zero when the extra is missing; within this class it is read only by setFullResult and the
     * getActId bridge.
     */
    private long actId = 0;
    private long babyId;

    /**
     * Set from the family editor's result; it makes submitPrivacy reload the saved list and lets
     * setPrivacyResult report an edit when the type is 3.
     */
    private boolean isEdited = false;
    private boolean isFromCare = false;
    /**
     * initialPrivacy keeps the type passed in while privacyType tracks the current choice;
     * handleBack and setPrivacyResult compare the two to detect a change.
     */
    private int initialPrivacy;
    private int privacyType;
    private boolean isFromSecretTip = false;

    /**
     * UIDs sent by submitPrivacy; selectOption fills them only when isFromCare is set, and
     * submitPrivacy reloads them for an edited family list.
     */
    private ArrayList<Long> selectedUids;
    private boolean editMode = false;

    private View panelView;

    /**
     * Static bridges expose private state and steps to code that holds a reference to this
     * activity.
     */
    public static int getInitialPrivacy(SelectActPrivacyActivity activity) {
        return activity.initialPrivacy;
    }

    public static int getPrivacyType(SelectActPrivacyActivity activity) {
        return activity.privacyType;
    }

    public static long getActId(SelectActPrivacyActivity activity) {
        return activity.actId;
    }

    public static boolean isFamilyEdited(SelectActPrivacyActivity activity) {
        return activity.isEdited;
    }

    public static boolean isOpenedFromSecretTip(SelectActPrivacyActivity activity) {
        return activity.isFromSecretTip;
    }

    public static boolean isOpenedFromCare(SelectActPrivacyActivity activity) {
        return activity.isFromCare;
    }

    public static void submitPrivacy(SelectActPrivacyActivity activity) {
        activity.submitPrivacy();
    }

    public static void setPrivacyResult(SelectActPrivacyActivity activity) {
        activity.setPrivacyResult();
    }

    public static void setFullResult(SelectActPrivacyActivity activity) {
        activity.setFullResult();
    }

    public static void refreshMomDadOption(SelectActPrivacyActivity activity) {
        activity.refreshMomDadOption();
    }

    public static void inviteRelative(SelectActPrivacyActivity activity, boolean dad) {
        activity.openInvite(dad);
    }

    public static void goBack(SelectActPrivacyActivity activity) {
        activity.handleBack();
    }

    public static void updatePanel(SelectActPrivacyActivity activity, int state) {
        activity.setPanelVisibility(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialPrivacy = getIntent().getIntExtra("privacy_type",
                0);
        privacyType = initialPrivacy;
        isFromCare = getIntent().getBooleanExtra("pgnt_from_care", false);
        babyId = getIntent().getLongExtra("bid", 0);
        isFromSecretTip = getIntent().getBooleanExtra("is_from_secret_tip", false);
        editMode = getIntent().getBooleanExtra("is_edited", false);
        actId = getIntent().getLongExtra("actId", 0);
        // isLocal only affects whether the "all" row is disabled further down.
        boolean isLocal = getIntent().getBooleanExtra("from_local_timeline", false);
        setContentView(R.layout.select_act_privacy);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_act_privacy);
        // In edit mode the title bar offers cancel and confirm instead of a plain back button.
        if (editMode) {
            titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
            titleBar.setOnCancelListener(new SelectActPrivacyCancelListener(this));
            titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
            titleBar.setOnConfirmListener(new SelectActPrivacyConfirmListener(this));
        } else {
            titleBar.setLeftTool(TitleBar.TOOL_BACK);
            titleBar.setOnBackListener(new SelectActPrivacyBackListener(this));
        }
        panelView = findViewById(R.id.rl_panel);

        View view = findViewById(R.id.rl_private);
        view.setOnClickListener(this);

        option1View = findViewById(R.id.rl_timeline_all);
        option1Text = (TextView)findViewById(R.id.tv_all);
        option1View.setOnClickListener(this);

        momDadOption = findViewById(R.id.rl_one);
        momDadText = (TextView)findViewById(R.id.tv_one);
        // Sets up the mom/dad option: clickable and dark if the baby has a mom or dad, otherwise
        // greyed with no listener.
        refreshMomDadOption();
        view = findViewById(R.id.rl_timeline_family);
        view.setOnClickListener(this);

        view = findViewById(R.id.tv_editbtn);
        view.setOnClickListener(this);

        option0CheckIcon = (ImageView) findViewById(R.id.iv_icon_private);
        option1CheckIcon = (ImageView) findViewById(R.id.iv_icon_all);
        option2CheckIcon = (ImageView) findViewById(R.id.iv_icon_one);
        option3CheckIcon = (ImageView) findViewById(R.id.iv_icon_family);
        visibleNamesView = (TextView) findViewById(R.id.tv_familys);
        updateVisibleNames();
        // Restores the check icon for the incoming type; a value of 4 leaves every check hidden.
        selectOption(privacyType);

        // When editing or opened from the secret tip, the "all" row is greyed and made unclickable
        // unless it is already the chosen type, or the screen came from the local timeline or from
        // care.
        if ((editMode || isFromSecretTip) && privacyType != 1 && !isLocal && !isFromCare) {
            updateFamilyOption(false);
        }

        BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
        BabyData baby = babyMgr.getBaby(babyId);
        int relNum = 0;
        if (baby != null && baby.getRelativesNum() != null) {
            relNum = baby.getRelativesNum();
        }
        List<Relative> relList = babyMgr.getRelativeList(babyId);
        // The panel shows when the cached relatives list is missing or empty, or when the baby's
        // relatives count is positive and differs from the cached size; a count of 3 with 2 cached
        // shows it. A fresh list is requested in both branches.
        if (relList == null || relList.isEmpty() || (relNum > 0 &&
                relList != null && relNum != relList.size())){
            setPanelVisibility(1);
            babyMgr.refreshRelativeList(babyId, false);
        } else {
            setPanelVisibility(0);
            babyMgr.refreshRelativeList(babyId, false);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/baby/relative/list/get", new SelectActPrivacyMessageListener(this));
        registerMessageReceiver("/baby/pcare/data/visible/update", new SelectActPrivacyResultListener(this));
    }

    /**
     * Each select helper creates selectedUids lazily and clears it first, so switching options
     * never piles up UIDs; this one leaves it empty for the private choice.
     */
    private void clearSelected() {
        if(selectedUids == null) {
            selectedUids = new ArrayList<Long>();
        }else {
            selectedUids.clear();
        }
    }

    /**
     * Holds only the current user's UID, used for option 1.
     */
    private void selectSelfOnly() {
        if(selectedUids == null) {
            selectedUids = new ArrayList<Long>();
        }else {
            selectedUids.clear();
        }
        long uid = BTEngine.singleton().getUserMgr().getUID();
        selectedUids.add(uid);

    }

    /**
     * Keeps relatives whose relationship maps to code 0 or 1, the same codes resolveInviteRole
     * counts as mom and dad; a missing or empty relatives list leaves selectedUids empty.
     */
    private void selectParents() {
        if(selectedUids == null) {
            selectedUids = new ArrayList<Long>();
        }else {
            selectedUids.clear();
        }
        List<Relative> relativeList = BTEngine.singleton().getBabyMgr().getRelativeList(babyId);
        if (relativeList == null || relativeList.isEmpty()) {
            return;
        }
        for (Relative r : relativeList) {
            if (r != null && r.getRelationship() != null) {
                int code = Utils.getRelaCode(r.getRelationship());
                if (code == 0 || code == 1) {
                    selectedUids.add(r.getUID());
                }
            }
        }
    }

    /**
     * Copies this baby's saved visible list from Config, skipping null entries.
     */
    private void selectVisibleList() {
        if (selectedUids == null) {
            selectedUids = new ArrayList<Long>();
        } else {
            selectedUids.clear();
        }

        List<Long> visibleList = BTEngine.singleton().getConfig().getActVisibleList(babyId);
        if(visibleList == null || visibleList.isEmpty()) {
            return;
        }
        for(Long l : visibleList) {
            if(l != null) {
                selectedUids.add(l);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the "all" and mom/dad rows arrive only while their listeners are attached by
        // updateFamilyOption and refreshMomDadOption.
        switch (v.getId()) {
            case R.id.rl_private:
                selectOption(0);
                break;
            case R.id.rl_timeline_all:
                selectOption(1);
                break;
            case R.id.rl_one:
                // The prompt runs first and may open an invite dialog, but option 2 is applied
                // either way.
                showPrivacyPrompt();
                selectOption(2);
                break;
            case R.id.rl_timeline_family:
                // With no saved family list the row opens the editor instead of selecting, and
                // onActivityResult picks the type afterwards.
                List<Long> visibleList = BTEngine.singleton().getConfig().getActVisibleList(babyId);
                if (visibleList == null || visibleList.isEmpty()) {
                    openFamilyEdit(false);
                } else {
                    selectOption(3);
                }
                break;
            case R.id.tv_editbtn:
                // onActivityResult keeps the current type when the editor returns press_edit true.
                openFamilyEdit(true);
                break;
        }
    }

    /**
     * Shows at most once per baby: it needs baby right 1, no earlier prompt recorded in Config,
     * and exactly one of mom or dad resolved; the flag is stored before the dialog appears, so a
     * dismissed dialog still counts.
     */
    private void showPrivacyPrompt() {
        Config config = BTEngine.singleton().getConfig();
        BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        if (Utils.getBabyRight(baby) != 1) {
            return;
        }
        if(config.isActPrivacyPrompted(babyId)) {
            return;
        }
        int role = resolveInviteRole();
        if (role < 0) {
            return;
        }
        config.updateActPrivacyByBID(babyId, true);
        String content;
        // Role 0 fills the message with the mom title and role 1 with the dad title; the same role
        // is handed to the dialog listener.
        if (role == 0) {
            content = getResources().getString(R.string.str_act_privacy_prompt, getResources().getString(R.string.str_rel_mon));
        } else {
            content = getResources().getString(R.string.str_act_privacy_prompt, getResources().getString(R.string.str_rel_dad));
        }
        BTDialog.showCommonDialog(this, getResources().getString(R.string.str_prompt),
                content,
                null, true, getResources().getString(R.string.str_invite),
                getResources().getString(R.string.str_cancel),
                new SelectActPrivacyDialogListener(this, role));
    }

    /**
     * Inviting needs baby right 1; otherwise only a tip is shown and no event is logged.
     */
    private void openInvite(boolean dad) {
        BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        if (Utils.getBabyRight(baby) == 1) {
            Intent intent = new Intent(this, SendInvite.class);
            intent.putExtra("bid", babyId);
            intent.putExtra("is_new_baby", true);
            if (dad) {
                intent.putExtra("is_invite_dad", true);
            } else {
                intent.putExtra("is_invite_dad", false);
            }
            startActivity(intent);

            Map<String, String> map = new HashMap<String, String>();
            map.put("Type", "actvisibility");
            Flurry.logEvent("Open Invite", map);
        } else {
            CommonUI.showTipInfo(this, R.string.str_babyright_invite);
        }
    }

    /**
     * Returns 0 when only mom is found, 1 when only dad is found, and -1 for both, neither or no
     * baby. A relatives count of at most 1 checks only the baby's own relationship field; a larger
     * or null count scans the cached relatives list instead.
     */
    private int resolveInviteRole() {
        boolean mon = false;
        boolean dad = false;

        BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
        BabyData baby = babyMgr.getBaby(babyId);
        if (baby != null){
            if (baby.getRelativesNum() != null && baby.getRelativesNum() <= 1){
                int rel = -1;
                if (baby.getRelationship() != null) {
                    rel = baby.getRelationship();
                }
                if (Utils.getRelaCode(rel) == 0) {
                    mon = true;
                } else if (Utils.getRelaCode(rel) == 1) {
                    dad = true;
                }
            }else {
                List<Relative> relList = babyMgr.getRelativeList(babyId);
                if (relList != null && !relList.isEmpty()){
                    for (int i = 0; i < relList.size(); i++) {
                        Relative r = relList.get(i);
                        if (r != null && r.getRelationship() != null && Utils.getRelaCode(r.getRelationship()) == 0) {
                            mon = true;
                        } else if(r != null && r.getRelationship() != null && Utils.getRelaCode(r.getRelationship()) == 1) {
                            dad = true;
                        }
                    }
                }
            }
        }
        if (mon && !dad) {
            return 0;
        }
        if (!mon && dad) {
            return 1;
        }
        return -1;
    }

    /**
     * The editor replies under request code 92, handled in onActivityResult.
     */
    private void openFamilyEdit(boolean edit) {
        Intent intent = new Intent(this, EditFamilyPrivacyActivity.class);
        intent.putExtra("bid", babyId);
        intent.putExtra("press_edit", edit);
        // Tells the editor whether a family list is already saved.
        intent.putExtra("isselectedfamily", !hasVisibleList());
        startActivityForResult(intent, 92);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every back-key release goes through handleBack, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    /**
     * Toggles the "all" row held in option1View: enabled attaches this activity as click listener
     * with semi-transparent black text, disabled removes the listener and turns the text opaque
     * grey.
     */
    private void updateFamilyOption(boolean enabled) {
        if (option1View != null) {
            if (enabled) {
                option1View.setOnClickListener(this);
                if (option1Text != null) {
                    option1Text.setTextColor(0xaa000000);
                }
            } else {
                option1View.setOnClickListener(null);
                if (option1Text != null) {
                    option1Text.setTextColor(0xff969696);
                }
            }
        }
    }


    private void refreshMomDadOption() {
        if (momDadOption != null) {
            if (Utils.hasMomOrDad(babyId)) {
                momDadOption.setOnClickListener(this);
                if (momDadText != null) {
                    momDadText.setTextColor(0xaa000000);
                }
            } else {
                momDadOption.setOnClickListener(null);
                if (momDadText != null) {
                    momDadText.setTextColor(0xff969696);
                }
            }
        }
    }

    /**
     * In edit mode a changed type asks for confirmation and an unchanged one finishes without
     * setting a result; outside edit mode the result is set before finishing.
     */
    private void handleBack() {
        if (editMode) {
            if (initialPrivacy != privacyType) {
                showExitConfirm();
            } else {
                finish();
            }
        } else {
            setPrivacyResult();
            finish();
        }
    }

    private void showExitConfirm() {
        BTDialog.showCommonDialog(
                this,
                R.string.str_prompt,
                R.string.str_exit_edit,
                null, true,
                R.string.str_btn_cancel, R.string.str_ok,
                new SelectActPrivacyExitListener(this));
    }

    /**
     * For an edited family list the UIDs are reloaded from Config first, so the request carries
     * the saved list as it stands after editing.
     */
    private void submitPrivacy() {
        if (isEdited && privacyType == 3) {
            selectVisibleList();
        }

        Gson gson = GsonUtil.createGson();
        BTEngine.singleton().getBabyMgr().requestPcareUpdate(babyId, gson.toJson(selectedUids));
    }

    /**
     * Sets a result only when something changed: a new type, with is_edited added for an edited
     * family list, or the same type 3 with an edited list; otherwise no result is set here.
     */
    private void setPrivacyResult() {
        if (initialPrivacy != privacyType) {
            Intent intent = new Intent();
            intent.putExtra("privacy_type", privacyType);
            if (privacyType == 3 && isEdited) {
                intent.putExtra("is_edited", true);
            }
            setResult(Activity.RESULT_OK, intent);
        } else if (isEdited) {
            if (privacyType == 3) {
                Intent intent = new Intent();
                intent.putExtra("is_edited", true);
                setResult(Activity.RESULT_OK, intent);
            }
        }
    }

    /**
     * Unlike setPrivacyResult, this always returns the type, actId and edit flag, even when
     * nothing changed.
     */
    private void setFullResult() {
        Intent intent = new Intent();
        intent.putExtra("privacy_type", privacyType);
        intent.putExtra("actId", actId);
        intent.putExtra("is_edited", isEdited);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 92) {
                boolean pressEdit = false;
                if(data != null) {
                    isEdited = data.getBooleanExtra("is_edited", false);
                    pressEdit = data.getBooleanExtra("press_edit", false);
                }
                updateVisibleNames();
                List<Long> visibleList = BTEngine.singleton().getConfig().getActVisibleList(babyId);
                if(visibleList == null || visibleList.isEmpty()){
                    selectOption(0);
                }else if (!pressEdit) {
                    selectOption(3);
                }
            }
        }
    }

    /**
     * privacyType changes only when all four icons exist; values outside 0 to 4 still update
     * privacyType but leave the icons alone, and the UID list is rebuilt only when isFromCare is
     * set and the value is 0 to 3.
     */
    private void selectOption(int select) {
        if (option0CheckIcon != null && option1CheckIcon != null && option2CheckIcon != null
                && option3CheckIcon != null) {
            privacyType = select;
            if(select == 0) {
                if(isFromCare) {
                    clearSelected();
                }
                option0CheckIcon.setVisibility(View.VISIBLE);
                option1CheckIcon.setVisibility(View.INVISIBLE);
                option2CheckIcon.setVisibility(View.INVISIBLE);
                option3CheckIcon.setVisibility(View.INVISIBLE);
            } else if(select == 1) {
                if(isFromCare) {
                    selectSelfOnly();
                }
                option0CheckIcon.setVisibility(View.INVISIBLE);
                option1CheckIcon.setVisibility(View.VISIBLE);
                option2CheckIcon.setVisibility(View.INVISIBLE);
                option3CheckIcon.setVisibility(View.INVISIBLE);
            } else if (select == 2) {
                if(isFromCare) {
                    selectParents();
                }
                option0CheckIcon.setVisibility(View.INVISIBLE);
                option1CheckIcon.setVisibility(View.INVISIBLE);
                option2CheckIcon.setVisibility(View.VISIBLE);
                option3CheckIcon.setVisibility(View.INVISIBLE);
            } else if(select == 3){
                if(isFromCare) {
                    selectVisibleList();
                }
                option0CheckIcon.setVisibility(View.INVISIBLE);
                option1CheckIcon.setVisibility(View.INVISIBLE);
                option2CheckIcon.setVisibility(View.INVISIBLE);
                option3CheckIcon.setVisibility(View.VISIBLE);
            } else if(select == 4) {
                option0CheckIcon.setVisibility(View.INVISIBLE);
                option1CheckIcon.setVisibility(View.INVISIBLE);
                option2CheckIcon.setVisibility(View.INVISIBLE);
                option3CheckIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean hasVisibleList() {
        List<Long> visibleList = BTEngine.singleton().getConfig().getActVisibleList(babyId);
        if(visibleList == null || visibleList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Shows the titles of visible relatives other than the current user joined by the separator
     * string, or the "none" title when no title resolves.
     */
    private void updateVisibleNames() {
        if (visibleNamesView != null) {
            String separatorStr = getResources().getString(R.string.str_formatvisiblename_separator);
            List<Long> visiblelist = BTEngine.singleton().getConfig().getActVisibleList(babyId);
            List<Long> visibleUIDs = null;
            long uid = BTEngine.singleton().getUserMgr().getUID();
            if (visiblelist != null && visiblelist.size() > 0) {
                for(int i = 0; i < visiblelist.size(); i++) {
                    Long longUid = visiblelist.get(i);
                    if(longUid == null) {
                        continue;
                    }
                    // The Long is unboxed here, so this compares values, not references.
                    if(visiblelist.get(i) != uid) {
                        if(visibleUIDs == null) {
                            visibleUIDs = new ArrayList<Long>();
                        }
                        visibleUIDs.add(longUid);
                    }
                }
            }
            StringBuffer visibleNames = new StringBuffer();
            if (visibleUIDs != null && visibleUIDs.size() > 0) {
                for (int i = 0; i < visibleUIDs.size(); ++i) {
                    if(visibleUIDs.get(i) == null) {
                        continue;
                    }
                    long visibleUid = visibleUIDs.get(i);
                    Relative relative = BTEngine.singleton().getBabyMgr().getRelative(babyId, visibleUid);
                    // Relatives with no cached entry or no title are skipped.
                    if(relative == null || relative.getTitle() == null) {
                        continue;
                    }
                    visibleNames.append(relative.getTitle());
                    if (i != visibleUIDs.size() - 1) {
                        visibleNames.append(separatorStr);
                    }
                }
            }
            int length = visibleNames.length();
            if (length <= 0) {
                visibleNames.append(getResources().getString(R.string.str_none_title));
            } else {
                // Truncation estimates how many characters fit by scaling the length by maxWidth
                // over the measured width: 40 characters measuring 400 px against a 300 px limit
                // keep 40 * 300 / 400 = 30, then "..." is appended.
                float contentWidth = visibleNamesView.getPaint().
                        measureText(visibleNames.toString());
                int maxWidth = getResources().
                        getDimensionPixelSize(R.dimen.privacy_name_max_width);
                if (contentWidth > maxWidth) {
                    int subLength = (int) (length * maxWidth / contentWidth);
                    String substring = visibleNames.substring(0, subLength);
                    // A cut that ends on the separator drops its last character before the
                    // ellipsis is added.
                    if (substring.endsWith(separatorStr)) {
                        substring = substring.substring(0, substring.length() - 1);
                    }
                    visibleNames.setLength(0);
                    visibleNames.append(substring).append("...");
                }
            }

            visibleNamesView.setText(visibleNames.toString());
        }
    }

    // 1 shows the panel, any other value hides it
    private void setPanelVisibility(int state){
        if(state == 1) {
            panelView.setVisibility(View.VISIBLE);
        }else {
            panelView.setVisibility(View.GONE);
        }
    }
}
