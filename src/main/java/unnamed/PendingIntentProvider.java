/*
 * Contract for building a PendingIntent from an intent stack, a request code, flags and an options
 * bundle.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface PendingIntentProvider {
	public PendingIntent createPendingIntent(Context context, Intent[] intents, int requestCode, int flags, Bundle options);
}
