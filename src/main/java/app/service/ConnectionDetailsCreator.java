/*
 * Rebuilds a ConnectionDetails from a safe-parcel. validateObjectHeader reads the object header
 * and returns the end position. The loop then reads each field header and uses its field id to
 * pick the typed read. ensureAtEnd checks that reading stopped exactly at that end. A field that
 * never appears keeps its default, 0 or null for the two strings, so a shorter parcel still yields
 * an object.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in){
          // end is an absolute data position, not a field count, which is why the loop compares it
          // with dataPosition.
          int end = SafeParcelReader.validateObjectHeader(in);
          int versionCode = 0;
          int featureCode = 0;
          int sourceType = 0;
          long startTime = 0;
          long endTime = 0;
          String accountName = null;
          String packageName = null;
          int resultCode = 0;
          int extraFlags = 0;

          // Field ids as ConnectionDetails writes them. Unknown ids are skipped.
          while(in.dataPosition() < end){
              int num = SafeParcelReader.readHeader(in);
              // Each case only assigns, so if the same field id occurs twice the later value wins.
              switch(SafeParcelReader.getFieldId(num)){
                  case 1: versionCode = SafeParcelReader.readInt(in,num); break;
                  case 2: featureCode = SafeParcelReader.readInt(in,num); break;
                  case 3: sourceType = SafeParcelReader.readInt(in,num); break;
                  case 4: startTime = SafeParcelReader.readLong(in,num); break;
                  case 5: endTime = SafeParcelReader.readLong(in,num); break;
                  case 6: accountName = SafeParcelReader.createString(in,num); break;
                  case 7: packageName = SafeParcelReader.createString(in,num); break;
                  case 8: resultCode = SafeParcelReader.readInt(in,num); break;
                  case 9: extraFlags = SafeParcelReader.readInt(in,num); break;
                  // skipUnknownField uses the size in the field header to move past the value, so
                  // an extra field does not put the loop out of step.
                  default: SafeParcelReader.skipUnknownField(in,num);
              }
          }
          SafeParcelReader.ensureAtEnd(in,end);
          return new ConnectionDetails(versionCode,featureCode,sourceType,startTime,endTime,accountName,packageName,resultCode,extraFlags);
    }
    @Override
    public final Object[] newArray(int size){
        return new ConnectionDetails[size];
    }
}
