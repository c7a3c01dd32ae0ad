package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.BabyInfoEditActivity;

/**
 * When the dialog is cancelled, the progress dialog is hidden, the same step the save reply takes
 * first.
 */
public class BabyInfoEditCancelListener implements DialogInterface.OnCancelListener
{
    final BabyInfoEditActivity activity;

    public BabyInfoEditCancelListener(BabyInfoEditActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        activity.hideProgressDialog();
    }
}
