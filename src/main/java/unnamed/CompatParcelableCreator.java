/*
 * Adapts a ParcelableCompatCreatorCallbacks object to the platform Parcelable.Creator interface by
 * forwarding both creation calls to it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class CompatParcelableCreator<T> implements Parcelable.Creator<T> {
    final ParcelableCompatCreatorCallbacks<T> callbacks;

    public CompatParcelableCreator(ParcelableCompatCreatorCallbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    public T createFromParcel(Parcel parcel) {
        // Always passes null as the class loader argument to the callbacks.
        return this.callbacks.createFromParcel(parcel, null);
    }

    public T[] newArray(int size) {
        return this.callbacks.newArray(size);
    }
}
