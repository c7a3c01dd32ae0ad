/*
 * Back button handler that finishes the binding screen and then hides the soft keyboard for its
 * email field; the pressed view is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.EmailBinding;
import com.dw.btime.shopping.TitleBar;

public class EmailBindingBackListener
  implements TitleBar.OnBackListener
{
  final EmailBinding binding;

  public EmailBindingBackListener(EmailBinding paramEmailBinding)
  {
    this.binding = paramEmailBinding;
  }

  public void onBack(View paramView)
  {
    this.binding.finish();
    EmailBinding.hideSoftKeyboard(this.binding, EmailBinding.getEmailEdit(this.binding));
  }
}
