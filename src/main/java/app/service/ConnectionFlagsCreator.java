/*
 * Rebuilds a ConnectionFlags from a safe-parcel. It reads field headers up to the end position
 * given by the object header and assigns each value by field id, then builds the object. Absent
 * fields stay 0 or false.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionFlagsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in){
          int end = SafeParcelReader.validateObjectHeader(in);
          int code = 0;
          boolean allowed = false;
          boolean enabled = false;
          int maxItems = 0;
          int timeoutMs = 0;

          // Field ids as ConnectionFlags writes them. Unknown ids are skipped.
          while(in.dataPosition() < end){
              int num = SafeParcelReader.readHeader(in);
              switch(SafeParcelReader.getFieldId(num)){
                  case 1: code = SafeParcelReader.readInt(in,num); break;
                  case 2: allowed = SafeParcelReader.readBoolean(in,num); break;
                  case 3: enabled = SafeParcelReader.readBoolean(in,num); break;
                  case 4: maxItems = SafeParcelReader.readInt(in,num); break;
                  case 5: timeoutMs = SafeParcelReader.readInt(in,num); break;
                  default: SafeParcelReader.skipUnknownField(in,num);
              }
          }
          SafeParcelReader.ensureAtEnd(in,end);
          // For example, a parcel holding only fields 1 and 4 gives code and maxItems from the
          // parcel, with allowed and enabled false and timeoutMs 0.
          return new ConnectionFlags(code,allowed,enabled,maxItems,timeoutMs);
    }
    @Override
    public final Object[] newArray(int size){
        return new ConnectionFlags[size];
    }
}
