/*
 * Forwards every item click on an adapter view, with parent, view, position and id unchanged, to
 * AddRecoder.callOnSmileyItemClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.AddRecoder;

public class RecorderItemClickListener implements AdapterView.OnItemClickListener
{
    final AddRecoder recorder;
    
    public RecorderItemClickListener(AddRecoder r)
    {
        this.recorder = r;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        AddRecoder.callOnSmileyItemClick(recorder, parent, view, position, id);
    }
}
