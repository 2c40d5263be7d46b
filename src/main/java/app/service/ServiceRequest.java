package app.service;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * What a client asks the service broker for: the id of the service and the client's extra
 * arguments. Written as fields 1 and 2.
 */
public final class ServiceRequest extends AbstractSafeParcelable {
    private final int serviceId;
    private final Bundle extraArgs;

    public ServiceRequest(int serviceId, Bundle extraArgs) {
        this.serviceId = serviceId;
        this.extraArgs = extraArgs;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, serviceId);
        SafeParcelWriter.writeBundle(dest, 2, extraArgs, false);
        SafeParcelWriter.finishObjectHeader(dest, position);
    }
}
