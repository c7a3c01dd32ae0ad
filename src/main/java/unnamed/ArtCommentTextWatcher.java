/*
 * Keeps a reply prefix at the start of a comment field and caps the comment at 140 characters.
 * beforeTextChanged looks at each pending edit and stores flags and offsets on the
 * TreasuryArtCommentActivity through its static accessors. afterTextChanged reads those same
 * flags, rewrites the field and resets them, so the two must run as a pair for each edit.
 * onTextChanged does nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class ArtCommentTextWatcher implements TextWatcher {
    final TreasuryArtCommentActivity activity;

    public ArtCommentTextWatcher(final TreasuryArtCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // With no edit text, content stays empty and everything below is skipped.
        int position = -1;
        String content = "";
        if (TreasuryArtCommentActivity.getEditText(this.activity) != null) {
            position = TreasuryArtCommentActivity.getEditText(this.activity).getSelectionStart();
            content = TreasuryArtCommentActivity.getEditText(this.activity).getText().toString();
        }
        if (!TextUtils.isEmpty(content)) {
            final String colorName = TreasuryArtCommentActivity.buildReplyPrefix(this.activity, TreasuryArtCommentActivity.getReplyToId(this.activity));
            // An after of zero means characters are being removed with nothing inserted, so this
            // branch handles deletions and the else branch handles insertions.
            if (after <= 0) {
                if (!TextUtils.isEmpty(colorName) && !TreasuryArtCommentActivity.isDeleteInProgress(this.activity)) {
                    // The text as it was before the deletion is saved so that afterTextChanged can
                    // strip the prefix from it.
                    TreasuryArtCommentActivity.setReplyName(this.activity, s.toString());
                    try {
                        // The hint flag is set when the text up to and including the deleted
                        // character equals the prefix, or the cursor is strictly inside the
                        // prefix. For an 8-character prefix, deleting at start 7 compares
                        // substring(0, 8). If start + 1 exceeds the length, substring throws and
                        // the flag is left as it was.
                        if (colorName.equals(TreasuryArtCommentActivity.getReplyName(this.activity).substring(0, start + 1)) || (position > 0 && position < colorName.length())) {
                            TreasuryArtCommentActivity.setShowEmptyHint(this.activity, true);
                        }
                    }
                    catch (Exception ex) {}
                }
            }
            else if (!TreasuryArtCommentActivity.isDataLoaded(this.activity) && !TextUtils.isEmpty(colorName) && position >= 0 && position < colorName.length()) {
                TreasuryArtCommentActivity.setDataLoaded(this.activity, true);
                // These hold the start and end offsets of the inserted text, so typing 2
                // characters at start 3 stores 3 and 5.
                TreasuryArtCommentActivity.setPendingCount(this.activity, start);
                TreasuryArtCommentActivity.setPendingPage(this.activity, start + after);
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Comments are limited to 140 characters
        if (s.length() > 140) {
            // setText fires this watcher again with at most 140 characters, and that pass runs the
            // prefix handling below, so this pass returns early.
            final String cs = s.subSequence(0, 140).toString();
            TreasuryArtCommentActivity.getEditText(this.activity).setText(cs);
            TreasuryArtCommentActivity.getEditText(this.activity).setSelection(cs.length());
            CommonUI.showTipInfo(this.activity, R.string.str_content_too_long);
            return;
        }
        if (TreasuryArtCommentActivity.isShowEmptyHint(this.activity)) {
            // The flag is cleared before setText re-enters this watcher, so the rewrite is not
            // repeated.
            TreasuryArtCommentActivity.setShowEmptyHint(this.activity, false);
            final String colorName = TreasuryArtCommentActivity.buildReplyPrefix(this.activity, TreasuryArtCommentActivity.getReplyToId(this.activity));
            if (TreasuryArtCommentActivity.getEditText(this.activity) != null) {
                // replace removes every occurrence of the prefix, which leaves only the text typed
                // after it.
                final String st = TreasuryArtCommentActivity.getReplyName(this.activity).replace(colorName, "");
                if (!TextUtils.isEmpty(colorName)) {
                    // This runs before buildReplyPrefix is called again below, so that call sees
                    // the reply-to id after clearing.
                    TreasuryArtCommentActivity.clearReplyTo(this.activity);
                }
                if (!TextUtils.isEmpty(st)) {
                    try {
                        // Any exception raised while building or setting the colored text is
                        // swallowed, and the field keeps its current text.
                        TreasuryArtCommentActivity.getEditText(this.activity).setText(TreasuryArtCommentActivity.buildColoredText(this.activity, TreasuryArtCommentActivity.buildReplyPrefix(this.activity, TreasuryArtCommentActivity.getReplyToId(this.activity)), st));
                        TreasuryArtCommentActivity.getEditText(this.activity).setSelection(st.length());
                    }
                    catch (Exception ex) {}
                }
                else {
                    TreasuryArtCommentActivity.getEditText(this.activity).setText("");
                    TreasuryArtCommentActivity.getEditText(this.activity).setSelection(0);
                }
            }
            TreasuryArtCommentActivity.setReplyName(this.activity, "");
        }
        // Every pass that is not truncated reaches this line, so the delete flag lasts for a
        // single edit only.
        TreasuryArtCommentActivity.setDeleteInProgress(this.activity, false);
        if (TreasuryArtCommentActivity.isDataLoaded(this.activity) && (TreasuryArtCommentActivity.getPendingCount(this.activity) > 0 || TreasuryArtCommentActivity.getPendingPage(this.activity) > 0)) {
            // Both offsets are kept within the text, which may be shorter than the recorded end offset.
            final int pendingEnd = Math.min(TreasuryArtCommentActivity.getPendingPage(this.activity), s.length());
            // Example: with offsets 3 and 5 and a text of 12 characters, cs is the 2 characters at
            // offsets 3 and 4.
            final String cs = s.toString().substring(Math.min(TreasuryArtCommentActivity.getPendingCount(this.activity), pendingEnd), pendingEnd);
            // Both offsets are zeroed before setText re-enters this watcher, so the re-entrant
            // pass fails the guard above. dataLoaded stays true until afterwards, so the
            // re-entrant beforeTextChanged records nothing.
            TreasuryArtCommentActivity.setPendingCount(this.activity, 0);
            TreasuryArtCommentActivity.setPendingPage(this.activity, 0);
            // The field becomes the prefix followed only by the inserted characters, and any other
            // text is not kept.
            final String newText = new StringBuilder(String.valueOf(TreasuryArtCommentActivity.buildReplyPrefix(this.activity, TreasuryArtCommentActivity.getReplyToId(this.activity)))).append(cs).toString();
            if (TreasuryArtCommentActivity.getEditText(this.activity) != null) {
                try {
                    TreasuryArtCommentActivity.getEditText(this.activity).setText(TreasuryArtCommentActivity.buildColoredText(this.activity, TreasuryArtCommentActivity.buildReplyPrefix(this.activity, TreasuryArtCommentActivity.getReplyToId(this.activity)), newText));
                    TreasuryArtCommentActivity.getEditText(this.activity).setSelection(newText.length());
                }
                catch (Exception ex2) {}
            }
            // Clearing this last lets the next insertion inside the prefix be recorded.
            TreasuryArtCommentActivity.setDataLoaded(this.activity, false);
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
