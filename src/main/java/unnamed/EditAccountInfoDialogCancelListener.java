package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.EditAccountInfo;

/**
 * When the dialog is cancelled, the progress dialog of the EditAccountInfo activity is hidden.
 */
public class EditAccountInfoDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final EditAccountInfo activity;

  public EditAccountInfoDialogCancelListener(EditAccountInfo paramEditAccountInfo)
  {
    this.activity = paramEditAccountInfo;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.hideProgressDialog();
  }
}
