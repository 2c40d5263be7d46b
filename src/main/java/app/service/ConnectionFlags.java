package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import n1.a_2;
import n1.c_2;

/**
 * Written as fields 1 to 5, with the two booleans at ids 2 and 3. Keep ids stable for readers.
 */
public class ConnectionFlags extends a_2 {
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
        // Despite its name, endOfList is taken before any field is written and passed to the
        // closing call.
        int endOfList = c_2.a(parcel);
        c_2.h(parcel,1,getCode());
        c_2.c(parcel,2,isAllowed());
        c_2.c(parcel,3,isEnabled());
        c_2.h(parcel,4,getMaxItems());
        c_2.h(parcel,5,getTimeoutMs());
        c_2.b(parcel,endOfList);
    }
}
