/*
 * Builds the header row of a comment screen for one activity item, reading every value through
 * CommentActivity's static accessors on the activity passed in. The constructor inflates the
 * layout and binds the parts fixed for the item: its text with smileys, the first-time label, the
 * location and the growth box. updateLayout can be called repeatedly with a background position
 * code to set the delete button, background, top margin, owner line and quick-like icon, and to
 * refresh the growth box. Clicks go back to the activity: delete directly, reply through
 * OperBarClickListener and growth through GrowthClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItemView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.TextViewEx;

public class CommentInfoView extends LinearLayout {
    /**
     * Package-private so the click listeners can reach the activity; item data is always re-read
     * from it through CommentActivity.getActiItem rather than cached here.
     */
    final CommentActivity commentActivity;
    private View headerView;

    private TextView ownerText;

    private ImageView quickLikeIcon;
    private ImageView replyButton;

    private TextView firstTimeText;

    private View growthView;
    private ImageView deleteButton;

    /**
     * Dereferences CommentActivity.getActiItem(activity) with no null check, so the item must
     * already be set when the view is constructed.
     */
    public CommentInfoView(final CommentActivity activity, Context context) {
        super(context);
        commentActivity = activity;

        View rootView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.comment_head, this, true);

        headerView = (View) rootView.findViewById(R.id.top_layout);

        quickLikeIcon = (ImageView) rootView.findViewById(R.id.comment_quick_like);

        TextViewEx contentText = (TextViewEx) rootView.findViewById(R.id.content);
        ownerText = (TextView)rootView.findViewById(R.id.owner);
        replyButton = (ImageView) rootView.findViewById(R.id.reply_button);

        TextView locationText = (TextView) rootView.findViewById(R.id.location);

        deleteButton = (ImageView) rootView.findViewById(R.id.delete);
        // The activity itself is the click listener, so CommentActivity must implement
        // View.OnClickListener.
        deleteButton.setOnClickListener(activity);

        replyButton.setOnClickListener(new OperBarClickListener(this));

        firstTimeText = (TextView) rootView.findViewById(R.id.first_time_text);

        // Three cases: an unsupported actiType shows the text from Common.getUnsupportVideo, a
        // null or empty des hides the content, and anything else shows des. In the first two cases
        // replyButton's visibility is left as the layout sets it.
        if (!ActiListItem.isSupportActi(CommentActivity.getActiItem(activity).actiType)) {
            contentText.setText(Common.getUnsupportVideo(getContext()));
            contentText.setVisibility(VISIBLE);
        } else if (CommentActivity.getActiItem(activity).des == null || CommentActivity.getActiItem(activity).des.equals("")) {
            contentText.setVisibility(GONE);
        } else {
            // Type 4 gets the audio drawable and type 5 the video drawable above the text, and
            // both hide the reply button; every other supported type shows it.
            if (CommentActivity.getActiItem(activity).actiType == 4) {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tl_act_audio, 0, 0);
                replyButton.setVisibility(GONE);
            } else if (CommentActivity.getActiItem(activity).actiType == 5) {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tl_act_video, 0, 0);
                replyButton.setVisibility(GONE);
            } else {
                replyButton.setVisibility(VISIBLE);
            }
            contentText.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(CommentActivity.getActiItem(activity).des)) {
                try{
                    SmileyParser parser = SmileyParser.getInstance();

                    // If smiley parsing throws, the exception is swallowed and contentText keeps
                    // whatever text it had before.
                    CharSequence spannable = parser.addSmileySpans(activity, CommentActivity.getActiItem(activity).des, false);
                    contentText.setText(spannable);
                }catch (StringIndexOutOfBoundsException exception){

                }catch(Exception e) {
                }
            } else {
                contentText.setText("");
            }
        }

        // The label shows only when the item has first-time data and no audio, no video and no
        // photos, so items with any of those media never show it here.
        if (CommentActivity.getActiItem(activity).firstTimeData != null
                && CommentActivity.getActiItem(activity).audioData == null
                && CommentActivity.getActiItem(activity).video == null
                && (CommentActivity.getActiItem(activity).photoList == null
                || CommentActivity.getActiItem(activity).photoList.size() <= 0)) {
            firstTimeText.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(CommentActivity.getActiItem(activity).firstTimeData.getDes())) {
                firstTimeText.setText(CommentActivity.getActiItem(activity).firstTimeData.getDes());
            } else {
                firstTimeText.setText("");
            }
            // Utils.getFtResId picks the icon from the first-time id and the pregnancy flag of the
            // baby; a result of 0 or less falls back to ic_ft_default.
            int resId = Utils.getFtResId(CommentActivity.getActiItem(activity).firstTimeData.getFTid(),
                    Utils.isPregnancy(CommentActivity.getBabyData(activity)));
            if (resId > 0) {
                firstTimeText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            } else {
                firstTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ft_default, 0, 0, 0);
            }
        } else {
            firstTimeText.setVisibility(GONE);
        }

        // Location is hidden when it is missing or both its address and name are empty. Otherwise
        // the name is preferred and the address is used only through Utils.getLocation when the
        // name is empty.
        if (CommentActivity.getActiItem(activity).locationData == null
                || (TextUtils.isEmpty(CommentActivity.getActiItem(activity).locationData.getAddress())
                && TextUtils.isEmpty(CommentActivity.getActiItem(activity).locationData.getName()))) {
            // The icon is cleared as well as the text hidden, so no location drawable is left
            // behind on this view.
            locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            locationText.setVisibility(GONE);
        } else {
            locationText.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(CommentActivity.getActiItem(activity).locationData.getName())) {
                locationText.setText(CommentActivity.getActiItem(activity).locationData.getName());
            } else {
                locationText.setText(Utils.getLocation(activity,
                        CommentActivity.getActiItem(activity).locationData.getAddress()));
            }
            locationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tl_location_small, 0, 0, 0);
        }

        // The listener is attached before the first fill; updateLayout calls updateGrowthView
        // again later to refresh it.
        growthView = rootView.findViewById(R.id.growth);
        growthView.setOnClickListener(new GrowthClickListener(this));
        updateGrowthView();
    }

    /**
     * Shows the growth box only for actiType 3, fills the height and weight lines, then builds a
     * single tips line from the stored height and weight differences.
     */
    private void updateGrowthView() {
        if (CommentActivity.getActiItem(commentActivity).actiType == 3) {
            growthView.setVisibility(VISIBLE);
        } else {
            growthView.setVisibility(GONE);
            return;
        }
        CharSequence heightStr = "";
        CharSequence weightStr = "";
        if (CommentActivity.getActiItem(commentActivity).growthData != null) {
            try {
                // The value goes through intValue before being stored as float, so a reading like
                // 75.6 becomes 75.0 and anything under 1 becomes 0, which counts as no data.
                float height = CommentActivity.getActiItem(commentActivity).growthData.getHeight() != null ? CommentActivity.getActiItem(commentActivity).growthData.getHeight ().intValue() : 0;
                float weight = CommentActivity.getActiItem(commentActivity).growthData.getWeight() != null ? CommentActivity.getActiItem(commentActivity).growthData.getWeight().intValue() : 0;
                // For no data the line is the label, the no-data text and the unit joined without
                // separators.
                if (height <= 0) {
                    heightStr = getResources().
                            getString(R.string.tl_growth_height_label);
                    heightStr += (getResources().
                            getString(R.string.tl_growth_no_data) + getResources()
                            .getString(R.string.tl_unit_cm));
                } else {
                    heightStr = ActiListItemView.getHWText(getResources()
                                    .getString(R.string.tl_growth_height_label),
                            GrowthMgr.height2String(height),
                            getResources().getString(R.string.tl_unit_cm), null, null);
                }
                if (weight <= 0) {
                    weightStr = getResources()
                            .getString(R.string.tl_growth_weight_label);
                    weightStr += (getResources().getString(R.string.tl_growth_no_data) +
                            getResources().getString(R.string.tl_unit_kg));
                } else {
                    weightStr = ActiListItemView.getHWText(getResources()
                                    .getString(R.string.tl_growth_weight_label),
                            GrowthMgr.weight2String(weight),
                            getResources().getString(R.string.tl_unit_kg), null, null);
                }
            } catch (Exception e) {
            }

            // If building the strings threw, the lines show whatever was built before the
            // exception, possibly empty.
            TextView heightText = (TextView) growthView.findViewById(R.id.height);
            TextView weightText = (TextView) growthView.findViewById(R.id.weight);
            TextView diffText = (TextView) growthView.findViewById(R.id.tips);
            heightText.setText(heightStr);
            weightText.setText(weightStr);
            String diffH = "";
            String diffW = "";
            try {
                float heightDiffer = CommentActivity.getActiItem(commentActivity).heightDiffer;
                float weightDiffer = CommentActivity.getActiItem(commentActivity).weightDiffer;
                // A height change is reported only when it is positive; zero or a decrease adds
                // nothing to the tips.
                if (heightDiffer > 0){
                    String heightDiffStr = GrowthMgr.height2String(heightDiffer);
                    String diffHeightString = getResources().getString(R.string.tl_growth_since);
                    diffHeightString += getResources().getString(R.string.tl_growth_add_h, heightDiffStr);
                    diffH = diffHeightString;
                }
                GrowthData currentWeight
                        = CommentActivity.getActiItem(commentActivity).growthData;
                // A weight change is reported only when the current weight is present and at least
                // 1 after truncation. A negative difference is formatted by absolute value with
                // tl_growth_sub_w, e.g. -0.3 becomes weight2String(0.3); a difference of zero adds
                // nothing.
                if (currentWeight != null && currentWeight.getWeight() != null
                        && currentWeight.getWeight().intValue() > 0) {
                    if (weightDiffer < 0){
                        String weightDiffStr = GrowthMgr.weight2String(Math.abs(weightDiffer));
                        diffW = getResources().getString(R.string.tl_growth_sub_w, weightDiffStr);
                    } else if (weightDiffer > 0){
                        String weightDiffStr = GrowthMgr.weight2String(weightDiffer );
                        diffW = getResources().getString(R.string.tl_growth_add_w, weightDiffStr);
                    }
                }
            } catch (Exception e) {
            }

            if (diffH == null || diffH.length() <= 0) {
                diffH = "";
            }
            // Joining: with only a weight change the text is since plus the weight text; with both
            // changes it is the height text, then tl_growth_height_same, then the weight text.
            if (diffW != null && diffW.length() > 0) {
                if (diffH == null || diffH.length() <= 0) {
                    diffH = getResources().getString(R.string.tl_growth_since);
                    diffH += diffW;
                } else {
                    diffH += getResources().getString(R.string.tl_growth_height_same);
                    diffH += diffW;
                }
            }
            // The tips line is hidden whenever neither change was reported.
            if (diffH != null && diffH.length() > 0) {
                diffText.setVisibility(VISIBLE);
                diffText.setText(diffH);
            } else {
                diffText.setVisibility(GONE);
            }
        }
    }

    /**
     * bkType chooses the background and top margin of the header; the delete button shows only
     * when deletion is not disabled and getDeleteRight is nonzero.
     */
    public void updateLayout(int bkType) {
        if (CommentActivity.isDeleteDisabled(commentActivity)) {
            deleteButton.setVisibility(GONE);
        } else {
            if (CommentActivity.getDeleteRight(commentActivity) == 0) {
                deleteButton.setVisibility(GONE);
            } else {
                deleteButton.setVisibility(VISIBLE);
            }
        }

        // The cast requires headerView to sit inside a FrameLayout. Existing params are changed in
        // place and new ones are set only when none exist.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
        } else {
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }

        int singleMargin = getResources().getDimensionPixelSize(R.dimen.tl_comment_head_margin);
        // 0 and 1 get the single and top backgrounds with the head margin; 2 and 4 get the middle
        // and bottom backgrounds with no margin. Any other value leaves the previous background
        // and margin.
        if (bkType == 0) {
            headerView.setBackgroundResource(R.drawable.bg_tl_comment_head_single);
            lp.topMargin = singleMargin;
        } else if (bkType == 4) {
            headerView.setBackgroundResource(R.drawable.bg_tl_comment_head_bottom);
            lp.topMargin = 0;
        } else if (bkType == 2) {
            headerView.setBackgroundResource(R.drawable.bg_tl_comment_head_middle);
            lp.topMargin = 0;
        } else if (bkType == 1) {
            headerView.setBackgroundResource(R.drawable.bg_tl_comment_head_top);
            lp.topMargin = singleMargin;
        }

        // Without an item the owner line, quick-like icon and growth box keep their earlier state.
        if (CommentActivity.getActiItem(commentActivity) == null) {
            return;
        }

        updateOwnerText();

        // The quick-like icon shows when there is at least one comment or any quick like.
        if (CommentActivity.getCommentCount(commentActivity) > 0 || ActiListItemView.hasQuickLike(CommentActivity.getActiItem(commentActivity))) {
            quickLikeIcon.setVisibility(VISIBLE);
        } else {
            quickLikeIcon.setVisibility(GONE);
        }

        updateGrowthView();
    }

    public void updateOwnerText() {
        if (CommentActivity.getActiItem(commentActivity) == null) {
            return;
        }
        String text = ActiListItem.getActOwnerString(getContext(),
                CommentActivity.getActiItem(commentActivity).ownerName, CommentActivity.getActiItem(commentActivity).createTime);
        ownerText.setText(text);
    }

    /**
     * Returns screen coordinates of the reply button as {x, y}; if replyButton is null it returns
     * {0, 0}.
     */
    public int[] getReplyLocation() {
        int[] location = new int[2];
        if (replyButton != null) {
            replyButton.getLocationOnScreen(location);
        }
        return location;
    }
}
