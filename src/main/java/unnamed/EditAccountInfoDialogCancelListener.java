package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.EditAccountInfo;

/**
 * When the dialog is cancelled, the invite overlay is marked on the EditAccountInfo activity.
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
    this.activity.markInviteOverlay();
  }
}
