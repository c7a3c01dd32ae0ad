/*
 * Submit button handler. It stores the trimmed email text on the screen and rejects it with a tip
 * when Utils.isVaildEmail fails. Otherwise it starts the binding request through the user manager
 * and shows the wait dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.EmailBinding;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

public class EmailBindingSubmitClickListener
  implements View.OnClickListener
{
  final EmailBinding binding;

  public EmailBindingSubmitClickListener(EmailBinding paramEmailBinding)
  {
    this.binding = paramEmailBinding;
  }

  public void onClick(View paramView)
  {
    // The stored trimmed value is what gets validated, sent, and later passed to RegisterFinish by
    // the message listener.
    EmailBinding.setEmailAddress(this.binding, EmailBinding.getEmailEdit(this.binding).getText().toString().trim());
    if (!Utils.isVaildEmail(EmailBinding.getEmailAddress(this.binding)))
    {
      CommonUI.showTipInfo(this.binding, R.string.err_email_bad);
      return;
    }
    BTEngine.singleton().getUserMgr().emailBinding(EmailBinding.getEmailAddress(this.binding), null, null, true);
    // The message listener or cancelling the dialog hides it again.
    this.binding.showWaitDialog();
  }
}
