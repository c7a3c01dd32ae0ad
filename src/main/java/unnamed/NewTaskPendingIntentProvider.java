package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NewTaskPendingIntentProvider implements PendingIntentProvider{

	// Only the last intent of the stack is launched, in a new task; options are ignored.
	@Override
	public PendingIntent createPendingIntent(Context context,
			Intent[] intents, int requestCode, int flags,
			Bundle options) {
		// Copies the intent so adding the flag does not change the caller's array; an empty array
		// throws.
		Intent intent = new Intent(intents[intents.length - 1]);
		// Required when starting an activity from a PendingIntent outside an existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, requestCode, intent, flags);
	}

}
