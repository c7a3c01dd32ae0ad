/*
 * Dialog cancel handler that hides the binding screen's wait dialog whenever a dialog it is
 * attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.EmailBinding;

public class EmailBindingCancelListener
  implements DialogInterface.OnCancelListener
{
  final EmailBinding binding;

  public EmailBindingCancelListener(EmailBinding paramEmailBinding)
  {
    this.binding = paramEmailBinding;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.binding.hideWaitDialog();
  }
}
