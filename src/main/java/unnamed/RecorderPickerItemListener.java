/*
 * Passes each item click on an adapter view straight to AddRecoder.callOnFtItemClick with all four
 * arguments unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.AddRecoder;

public class RecorderPickerItemListener implements AdapterView.OnItemClickListener
{
    final AddRecoder recorder;
    
    public RecorderPickerItemListener(AddRecoder r)
    {
        this.recorder = r;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        AddRecoder.callOnFtItemClick(recorder, parent, view, position, id);
    }
}
