/*
 * A list row view for one baby. The constructor inflates the row layout into itself and wires the
 * toggle to BabyItemToggleListener. bind copies a BabyItem's name, rights flag, gender icon,
 * checked state and avatar onto the widgets and records its babyId for the toggle listener.
 * setAvatar can also be called on its own to swap in a bitmap after it loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SettingBabyNewsActivity;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ToggleButtonH;

public class BabyItemView2 extends RelativeLayout {
    final SettingBabyNewsActivity activity;
    long babyId;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView rightsIcon;
    private ImageView genderIcon;
    private ToggleButtonH toggle;

    public BabyItemView2(SettingBabyNewsActivity activity, Context context) {
        super(context);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root and attach set to true, the returned view is this layout itself, so
        // the lookups below search the inflated children.
        View view = inflater.inflate(R.layout.baby_notice_item, this, true);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        rightsIcon = (ImageView) view.findViewById(R.id.icon_rights);
        genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
        toggle = (ToggleButtonH) view.findViewById(R.id.toggle);
        toggle.setListener(new BabyItemToggleListener(this));
    }

    public void bind(BabyItem item) {
        // A null item leaves the row showing whatever it was bound to before.
        if (item == null) {
            return;
        }
        babyId = item.babyId;
        nameView.setText(item.nickName);
        // Only a rights value of 1 shows the icon; INVISIBLE keeps its space in the layout.
        if (item.rights == 1) {
            rightsIcon.setVisibility(VISIBLE);
        } else {
            rightsIcon.setVisibility(INVISIBLE);
        }

        // Gender codes other than m, f and n leave the previous icon in place, which can carry
        // over on a reused row.
        if ("m".equals(item.gender)) {
            genderIcon.setImageResource(R.drawable.ic_male);
        } else if ("f".equals(item.gender)) {
            genderIcon.setImageResource(R.drawable.ic_female);
        } else if ("n".equals(item.gender)) {
            genderIcon.setImageResource(R.drawable.ic_gender_unknow);
        }

        toggle.setChecked(item.checked);

        setAvatar(item.avatarBitmap);
    }

    public void setAvatar(Bitmap bitmap) {
        // A non-null bitmap is shown through Utils.getCircleCornerBitmap with argument 0. If that
        // throws OutOfMemoryException, the view keeps its current image. A null bitmap shows the
        // default avatar drawable.
        if (bitmap != null) {
            try {
                avatarView.setImageBitmap(Utils.getCircleCornerBitmap(bitmap, 0));
            } catch (OutOfMemoryException e) {
                e.printStackTrace();
            }
        } else {
            avatarView.setImageResource(R.drawable.ic_default_avater);
        }
    }
}
