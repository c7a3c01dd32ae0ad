/*
 * Dispatches messages posted to a FragmentActivity's handler by message.what. Code 1 calls
 * a(false) only while the activity's f flag is set, code 2 resumes fragments and then calls b.b(),
 * and any other code goes to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class ActivityFragmentHandler extends Handler
{
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            if (activity.f)
                activity.a(false);
            break;

        case 2:
            activity.onResumeFragments();
            activity.b.b();
            break;

        default:
            super.handleMessage(message);
            break;
        }
    }
	
	final FragmentActivity activity;
	
	public ActivityFragmentHandler(FragmentActivity activity){
		this.activity = activity;
	}
}
