/*
 * Keeps the reply prefix at the head of the topic reply box intact and caps the text at 800
 * characters. beforeTextChanged checks each coming edit against the prefix built from the
 * activity's reply target and saves flags, the old text or the inserted range in the activity.
 * afterTextChanged then rewrites the box from that state and clears it, so the two callbacks
 * depend on their usual before-then-after order.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicTextWatcher implements TextWatcher {
    final ForumTopicDetailActivity activity;

    public ForumTopicTextWatcher(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Over-long text is cut to its first 800 characters with the cursor at the end. setText
        // re-enters this watcher, and that nested pass, now at exactly 800 characters, takes the
        // else branch.
        if (s.length() > 800) {
            ForumTopicDetailActivity.getInputEdit(activity).setText(s.subSequence(0, 800));
            ForumTopicDetailActivity.getInputEdit(activity).setSelection(800);
            CommonUI.showTipInfo(activity, R.string.str_content_too_long);
        } else {
            String buildReplyPrefix;
            String replace;
            // The flag is set when a deletion touched the prefix. It is cleared before any
            // setText, so the nested watcher pass does not act on it a second time.
            if (ForumTopicDetailActivity.isConfirmPending(activity)) {
                ForumTopicDetailActivity.setConfirmPending(activity, false);
                buildReplyPrefix = ForumTopicDetailActivity.callBuildReplyPrefix(activity, ForumTopicDetailActivity.getReplyToPid(activity));
                if (ForumTopicDetailActivity.getInputEdit(activity) != null) {
                    // The saved keyword is the box text from before the deletion, with every
                    // occurrence of the prefix removed from it. Example: with prefix "@ab:" and
                    // saved text "@ab:hi", the remainder is "hi".
                    replace = ForumTopicDetailActivity.getFilterKeyword(activity).replace(buildReplyPrefix, "");
                    if (!TextUtils.isEmpty(buildReplyPrefix)) {
                        ForumTopicDetailActivity.callClearReplyTo(activity);
                    }
                    if (TextUtils.isEmpty(replace)) {
                        ForumTopicDetailActivity.getInputEdit(activity).setText("");
                        ForumTopicDetailActivity.getInputEdit(activity).setSelection(0);
                    } else {
                        try {
                            // The prefix is rebuilt after callClearReplyTo, so the new text uses
                            // whatever reply target is left; any exception is swallowed.
                            ForumTopicDetailActivity.getInputEdit(activity).setText(ForumTopicDetailActivity.callBuildSpannedText(activity, ForumTopicDetailActivity.callBuildReplyPrefix(activity, ForumTopicDetailActivity.getReplyToPid(activity)), replace));
                            ForumTopicDetailActivity.getInputEdit(activity).setSelection(replace.length());
                        } catch (Exception e) {
                        }
                    }
                }
                ForumTopicDetailActivity.setFilterKeyword(activity, "");
            }
            // While the deleting flag is set, beforeTextChanged records no deletions; it is
            // cleared after every change that stays within 800 characters.
            ForumTopicDetailActivity.setDeleting(activity, false);
            // Typing inside the prefix is reset to the prefix followed by only the inserted
            // characters. Example: typing "x" with the cursor at 2 in "@ab:" saves offsets 2 and
            // 3, the box then reads "@axb:", and it is rewritten to "@ab:x".
            if (ForumTopicDetailActivity.isPendingReport(activity) && (ForumTopicDetailActivity.getListOffset(activity) > 0 || ForumTopicDetailActivity.getListTop(activity) > 0)) {
                // Both offsets are kept within the text, which may be shorter than the saved end offset.
                int listTop = Math.min(ForumTopicDetailActivity.getListTop(activity), s.length());
                replace = s.toString().substring(Math.min(ForumTopicDetailActivity.getListOffset(activity), listTop), listTop);
                // Both offsets are zeroed before setText, so the nested watcher pass fails the
                // check above even though the pending flag is cleared only afterwards.
                ForumTopicDetailActivity.setListOffset(activity, 0);
                ForumTopicDetailActivity.setListTop(activity, 0);
                String str = new StringBuilder(String.valueOf(ForumTopicDetailActivity.callBuildReplyPrefix(activity, ForumTopicDetailActivity.getReplyToPid(activity)))).append(replace).toString();
                if (ForumTopicDetailActivity.getInputEdit(activity) != null) {
                    try {
                        ForumTopicDetailActivity.getInputEdit(activity).setText(ForumTopicDetailActivity.callBuildSpannedText(activity, ForumTopicDetailActivity.callBuildReplyPrefix(activity, ForumTopicDetailActivity.getReplyToPid(activity)), str));
                        ForumTopicDetailActivity.getInputEdit(activity).setSelection(str.length());
                    } catch (Exception e2) {
                    }
                }
                ForumTopicDetailActivity.setPendingReport(activity, false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int selectionStart = -1;
        String str = "";
        if (ForumTopicDetailActivity.getInputEdit(activity) != null) {
            selectionStart = ForumTopicDetailActivity.getInputEdit(activity).getSelectionStart();
            str = ForumTopicDetailActivity.getInputEdit(activity).getText().toString();
        }
        if (!TextUtils.isEmpty(str)) {
            String buildReplyPrefix = ForumTopicDetailActivity.callBuildReplyPrefix(activity, ForumTopicDetailActivity.getReplyToPid(activity));
            // after <= 0 means no characters are being inserted, so this edit only removes the
            // count characters that begin at start.
            if (after <= 0) {
                if (!TextUtils.isEmpty(buildReplyPrefix) && !ForumTopicDetailActivity.isDeleting(activity)) {
                    ForumTopicDetailActivity.setFilterKeyword(activity, s.toString());
                    try {
                        // The deletion hits the prefix when the old text up to and including start
                        // equals the prefix; with "@ab:" that means start is 3. If start runs past
                        // the text end, substring throws and the exception is caught.
                        if (buildReplyPrefix.equals(ForumTopicDetailActivity.getFilterKeyword(activity).substring(0, start + 1))) {
                            ForumTopicDetailActivity.setConfirmPending(activity, true);
                        } else if (selectionStart > 0 && selectionStart < buildReplyPrefix.length()) {
                            ForumTopicDetailActivity.setConfirmPending(activity, true);
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (!(ForumTopicDetailActivity.isPendingReport(activity) || TextUtils.isEmpty(buildReplyPrefix) || selectionStart < 0 || selectionStart >= buildReplyPrefix.length())) {
                // An insertion is recorded only when none is pending, a prefix exists and the
                // cursor sits before the end of the prefix.
                ForumTopicDetailActivity.setPendingReport(activity, true);
                ForumTopicDetailActivity.setListOffset(activity, start);
                ForumTopicDetailActivity.setListTop(activity, start + after);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
