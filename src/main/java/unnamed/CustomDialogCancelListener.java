/*
 * On cancel, it dismisses the dialog and then sets BTCustomDialog's own static sIsShowing flag,
 * not BTDialog's, to false.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTCustomDialog;

// 监听取消事件
public class CustomDialogCancelListener implements DialogInterface.OnCancelListener
{

	@Override
	public void onCancel(DialogInterface dlgInterface)
	{
		dlgInterface.dismiss();
		BTCustomDialog.sIsShowing = false;
	}
}
