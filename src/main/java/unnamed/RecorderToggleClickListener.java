/*
 * On each click, flips the AddRecoder screen's Ft flag and shows the matching selected or normal
 * icon on the left of the given text view. It then re-runs the Ft text update with the current
 * name text.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.R;

public class RecorderToggleClickListener implements View.OnClickListener 
{
    final AddRecoder recorder;
    private final TextView toggleView;
    
    public RecorderToggleClickListener(AddRecoder r, TextView t) {
        this.recorder = r;
        this.toggleView = t;
    }
    
    @Override
    public void onClick(View v) 
    {
        Drawable drawable;
        if (!AddRecoder.isFtChecked(recorder)) 
        {
            AddRecoder.setFtChecked(recorder, true);
            drawable = recorder.getResources().getDrawable(R.drawable.ic_ft_set_sel);
        } 
        else 
        {
            AddRecoder.setFtChecked(recorder, false);
            drawable = recorder.getResources().getDrawable(R.drawable.ic_ft_set_nor);
        }
        // setCompoundDrawables draws nothing without bounds, so the icon is first sized to its own
        // minimum width and height.
        drawable.setBounds(0, 0,  drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toggleView.setCompoundDrawables(drawable, null, null, null);
        String content = AddRecoder.getFtNameText(recorder).getText().toString();
        AddRecoder.callUpdateFtText(recorder, content, false);
    }
}
