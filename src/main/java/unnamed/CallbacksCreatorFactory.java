/*
 * Wraps compat creator callbacks in a ParcelableCreatorAdapter so that they can be used wherever a
 * Parcelable.Creator is required.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class CallbacksCreatorFactory 
{
	public static <T> Parcelable.Creator<T> createCreator(ParcelableCompatCreatorCallbacks<T> callbacks)
	{
		return new ParcelableCreatorAdapter<T>(callbacks);
	}
}
