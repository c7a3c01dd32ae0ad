/*
 * View click listener for a custom dialog's negative button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dw.btime.shopping.view.BTCustomDialog;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

// 监听取消按钮点击事件
public class CustomDialogNegativeListener implements View.OnClickListener
{
	private final Dialog dialog;

	private final BTDialog.OnDlgClickListener listener;

	public CustomDialogNegativeListener(Dialog dialog, BTDialog.OnDlgClickListener l)
	{
		this.dialog = dialog;
		listener = l;
	}

	@Override
	public void onClick(View v)
	{
		// It dismisses the dialog given at construction and clears BTCustomDialog.sIsShowing,
		// leaving BTDialog's flag unchanged. Only then does it call onNegativeClick, if a listener
		// was supplied, so the callback runs after the dialog has closed.
		dialog.dismiss();
		BTCustomDialog.sIsShowing = false;
		if (listener != null)
		{
			listener.onNegativeClick();
		}
	}
}
