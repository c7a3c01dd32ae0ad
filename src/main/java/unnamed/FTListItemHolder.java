/*
 * Caches the child views of one first-time list row and fills them from an ActiListItem. The
 * constructor looks up every child once and shows the left or right side icon according to the
 * row's side. bind then uses a type code to hide the row, show a label row, or show a content card
 * whose square photo size comes from computeImageSize. setPhoto fills that photo afterwards with a
 * bitmap or a grey placeholder and toggles the play icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.FTListItemView;

import java.util.Date;

public class FTListItemHolder
{
    public View typeLayout;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView ftTitle;
    public TextView ftTime;
    public TextView description;
    public View ftContainer;
    public ImageView typeIcon;
    public ImageView ftIcon;
    public ImageView playIcon;
    public TextView typeText;
    public ImageView photo;
    public ImageView secondaryIcon;
    /**
     * Fixed at construction; picks which side icon is visible and which way round the card's 16
     * and 30 margins go in bind.
     */
    private boolean isLeftSide;
    /**
     * The whole row: hidden for type 0, and the source of the Context used for resources and
     * display size.
     */
    private View rootView;
    
    public FTListItemHolder(View rootView, boolean isLeftSide)
    {
        this.isLeftSide = isLeftSide;
        this.rootView = rootView;
        leftIcon = (ImageView) rootView.findViewById(R.id.icon_line_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.icon_line_right);
        // Exactly one of the two side icons is visible after this.
        if (isLeftSide)
        {
            FTListItemView.showView(leftIcon);
            FTListItemView.hideView(rightIcon);
        }else
        {
            FTListItemView.hideView(leftIcon);
            FTListItemView.showView(rightIcon);
        }
        typeLayout = rootView.findViewById(R.id.layout_type);
        typeIcon = (ImageView) rootView.findViewById(R.id.icon_type);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        ftContainer = rootView.findViewById(R.id.layout_ft_container);
        ftIcon = (ImageView) rootView.findViewById(R.id.icon_ft);
        ftTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ftTime = (TextView) rootView.findViewById(R.id.tv_time);
        photo = (ImageView) rootView.findViewById(R.id.photo);
        secondaryIcon = (ImageView) rootView.findViewById(R.id.icon_secondary);
        playIcon = (ImageView) rootView.findViewById(R.id.icon_play);
        description = (TextView) rootView.findViewById(R.id.tv_content);
    }


    /**
     * A null bitmap is replaced by a solid opaque light grey ColorDrawable; the play icon is
     * VISIBLE only for video and GONE otherwise, so it takes no space.
     */
    public void setPhoto(Bitmap bitmap, boolean isVideo) {
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
        } else {
            photo.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }

        if (isVideo) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    // Types 1 to 4 show a label row, type 0 hides the item, other types show a content card.
    public void bind(int type, ActiListItem item, Date lastDate)
    {
        // Zero is not a valid resource id; each of types 1 to 4 overwrites both before they are
        // used.
        int typeIconRedId = 0;
        int typeTextResId = 0;
        if(type == 0)
        {
            // Type 0 only hides the row; no child view is updated, so they keep whatever they
            // showed before.
            FTListItemView.hideView(rootView);
        }else if(type == 1 || type == 2 || type == 3 || type == 4)
        {
            FTListItemView.showView(rootView);
            FTListItemView.showView(typeLayout);
            FTListItemView.hideView(ftContainer);
            if(type == 1)
            {
                typeIconRedId = R.drawable.bg_ft_call_mom_dis;
                typeTextResId = R.string.str_ft_null_mom;
            }else if(type == 4)
            {
                typeIconRedId = R.drawable.bg_ft_birthday_frame;
                typeTextResId = R.string.str_ft_null_birth;
            }else if(type == 3)
            {
                typeIconRedId = R.drawable.bg_ft_car_frame;
                typeTextResId = R.string.str_ft_null_car;
            }else if(type == 2)
            {
                typeIconRedId = R.drawable.bg_ft_swim_dis;
                typeTextResId = R.string.str_ft_null_swim;
            }
            // The label row swaps in the drawable and string picked for the type while the content
            // card stays hidden.
            typeIcon.setImageResource(typeIconRedId);
            typeText.setText(typeTextResId);
        }else
        {
            // Every type other than 0 to 4 lands here, including values above 8, which get the
            // card, margins and photo size but none of the per-type changes below.
            FTListItemView.showView(rootView);
            FTListItemView.hideView(typeLayout);
            FTListItemView.showView(ftContainer);
            int margin16 = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.ft_item_margin_16);
            int margin30 = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.ft_item_margin_30);
            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams)ftContainer.getLayoutParams();
            // Margins mirror by side: a left-side card gets the 16 margin on its left and 30 on
            // its right, and a right-side card the reverse.
            leftLayoutParams.leftMargin = isLeftSide ? margin16 : margin30;
            leftLayoutParams.rightMargin = isLeftSide ? margin30 : margin16;
            // Without firstTimeData the icon, title and time are left as they were.
            if (item.firstTimeData != null) {
                // The resource id comes from the first-time id and a pregnancy flag derived from
                // the item id; a result of zero or less falls back to the default icon.
                int ftIconResId = Utils.getFtResId(item.firstTimeData.getFTid(), Utils.isPregnancy(item.id));
                if (ftIconResId > 0)
                {
                    ftIcon.setImageResource(ftIconResId);
                }else
                {
                    ftIcon.setImageResource(R.drawable.ic_ft_default);
                }
                // On ICE_CREAM_SANDWICH (API 14) and later the title ends with an ellipsis when
                // too long; on older versions ellipsizing is turned off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ftTitle.setEllipsize(TextUtils.TruncateAt.END);
                }else
                {
                    ftTitle.setEllipsize(null);
                }
                ftTitle.setText(item.firstTimeData.getDes());
                // Both item.time and lastDate must be non-null here; Utils.getTimeString formats
                // the text from the two timestamps.
                String timeDes = Utils.getTimeString(item.time.getTime(), lastDate.getTime(), ftTime.getContext());
                ftTime.setText(timeDes);
            }
            // Width and height come from the same computation, so the photo is always square.
            int photoWidth = computeImageSize();
            int photoHeight = computeImageSize();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)photo.getLayoutParams();
            params.width = photoWidth;
            params.height = photoHeight;
            // Type 5 stores the size on item.video and shows the play icon, while type 6 stores it
            // on the first photo, so photoList must hold at least one entry; both hide the
            // secondary icon and the description.
            if(type == 5 || type == 6)
            {
                if(type == 5)
                {
                    FTListItemView.showView(playIcon);
                    item.video.displayWidth=photoWidth;
                    item.video.displayHeight=photoHeight;
                }else
                {
                    FTListItemView.hideView(playIcon);
                    item.photoList.get(0).displayWidth=photoWidth;
                    item.photoList.get(0).displayHeight=photoHeight;
                }
                FTListItemView.hideView(secondaryIcon);
                FTListItemView.hideView(description);
            }else if(type == 7)
            {
                // Type 7 shows a fixed text background with the secondary icon and no description.
                photo.setImageResource(R.drawable.first_time_text_bg);
                FTListItemView.showView(secondaryIcon);
                FTListItemView.hideView(description);
                FTListItemView.hideView(playIcon);
            }else if(type == 8)
            {
                // Type 8 shows the same background with item.des as the description, smiley spans
                // added, ellipsized the same way as the title.
                photo.setImageResource(R.drawable.first_time_text_bg);
                FTListItemView.showView(description);
                FTListItemView.hideView(secondaryIcon);
                FTListItemView.hideView(playIcon);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    description.setEllipsize(TextUtils.TruncateAt.END);
                }else
                {
                    description.setEllipsize(null);
                }
                description.setText(SmileyParser.getInstance().addSmileySpans(description.getContext(), item.des, false));
            }
        }
    }
    // Side length of the photo: half the screen width minus margins and spacing.
    private int computeImageSize()
    {
        Context context = rootView.getContext();
        // Half the display width minus four dimensions; for example a 1080 px display with
        // dimensions of 16, 30, 8 and 10 px gives 540 - 64 = 476 px.
        int size = Utils.getDisplaySize(context).x / 2
                - context.getResources().getDimensionPixelSize(R.dimen.ft_item_margin_16)
                - context.getResources().getDimensionPixelSize(R.dimen.ft_item_margin_30)
                - context.getResources().getDimensionPixelSize(R.dimen.ft_item_photo_padding)
                - context.getResources().getDimensionPixelSize(R.dimen.ft_item_photo_spacing);
        return size;
    }
}
