/*
 * Immutable holder of a code, two booleans and two ints. writeToParcel writes them through the
 * getters as SafeParcel fields 1 to 5, and CREATOR supplies the reading side.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ConnectionFlags extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionFlags> CREATOR = new ConnectionFlagsCreator();
    private final int code;
    private final boolean allowed;
    private final boolean enabled;

    public int getMaxItems() {
        return maxItems;
    }

    private final int maxItems ;
    private final int timeoutMs;

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCode() {
        return code;
    }

    public ConnectionFlags(int code, boolean allowed, boolean enabled, int maxItems, int timeoutMs) {
    this.code = code;
    this.allowed = allowed;
    this.enabled = enabled;
    this.maxItems = maxItems;
    this.timeoutMs = timeoutMs;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags){
        // SafeParcel readers look values up by field id, so each id here must stay tied to the
        // same value.
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel,1,getCode());
        SafeParcelWriter.writeBoolean(parcel,2,isAllowed());
        SafeParcelWriter.writeBoolean(parcel,3,isEnabled());
        SafeParcelWriter.writeInt(parcel,4,getMaxItems());
        SafeParcelWriter.writeInt(parcel,5,getTimeoutMs());
        SafeParcelWriter.finishObjectHeader(parcel,position);
    }
}
