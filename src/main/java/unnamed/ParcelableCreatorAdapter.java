/*
 * Adapts compat creator callbacks to the platform's ClassLoaderCreator, so Parcelable values can
 * be rebuilt with or without a class loader; each method delegates to the wrapped callbacks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class ParcelableCreatorAdapter<T>
        implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelableCompatCreatorCallbacks<T> mCallbacks;

    public ParcelableCreatorAdapter(ParcelableCompatCreatorCallbacks<T> callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel in) {
        // Without a loader, null is passed, so the callbacks decide how to handle a missing
        // loader.
        return mCallbacks.createFromParcel(in, null);
    }

    @Override
    public T createFromParcel(Parcel in, ClassLoader loader) {
        return mCallbacks.createFromParcel(in, loader);
    }

    @Override
    public T[] newArray(int size) {
        return mCallbacks.newArray(size);
    }
}
