/*
 * Carries one Bundle across binder calls in safe-parcel form. writeToParcel wraps the bundle in an
 * object header, and CREATOR reads it back while skipping every other field id.
 * BoundServiceClient's callbacks build one only when the broker's answer flags that one follows.
 */
package app.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * What the service broker sends with the service binder once the service is ready: the extras
 * handed on to onConnected. Written as field 1.
 */
public final class ServiceConnectionInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceConnectionInfo> CREATOR = new Parcelable.Creator<ServiceConnectionInfo>() {
        @Override
        public ServiceConnectionInfo createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            // extras stays null when field 1 is absent, and getExtras then returns null.
            Bundle extras = null;
            while (in.dataPosition() < end) {
                int num = SafeParcelReader.readHeader(in);
                if (SafeParcelReader.getFieldId(num) == 1) {
                    // A repeated field 1 replaces the bundle read before it.
                    extras = SafeParcelReader.createBundle(in, num);
                } else {
                    SafeParcelReader.skipUnknownField(in, num);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            return new ServiceConnectionInfo(extras);
        }

        @Override
        public ServiceConnectionInfo[] newArray(int size) {
            return new ServiceConnectionInfo[size];
        }
    };

    private final Bundle extras;

    public ServiceConnectionInfo(Bundle extras) {
        this.extras = extras;
    }

    public final Bundle getExtras() {
        return extras;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader returns the start position of the header. finishObjectHeader later
        // fills in the size from it, so the size covers exactly the fields written in between.
        int position = SafeParcelWriter.beginObjectHeader(dest);
        // false means a null bundle writes nothing for field 1, so the reader leaves extras null.
        SafeParcelWriter.writeBundle(dest, 1, extras, false);
        SafeParcelWriter.finishObjectHeader(dest, position);
    }
}
