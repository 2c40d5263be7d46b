/*
 * Immutable record of nine values written to a parcel in the SafeParcel format. Each value goes
 * under its own field id, 1 to 9, in the order of the constructor parameters. CREATOR supplies the
 * reading side, and ItemListCreator uses it to rebuild field 2 of an ItemList.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ConnectionDetails extends AbstractSafeParcelable {
    private final int versionCode;
    public static final Parcelable.Creator<ConnectionDetails> CREATOR = new ConnectionDetailsCreator();
    private final int featureCode;
    private final int sourceType;
    private final long startTime;
    private final long endTime;
    private final String accountName;
    private final String packageName;
    private final int resultCode;
    private final int extraFlags;


    public ConnectionDetails(int versionCode, int featureCode, int sourceType, long startTime, long endTime, String accountName, String packageName, int resultCode, int extraFlags){
        this.versionCode = versionCode;
        this.featureCode = featureCode;
        this.sourceType = sourceType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.accountName = accountName;
        this.packageName = packageName;
        this.resultCode = resultCode;
        this.extraFlags = extraFlags;
    }

    @Override
    public final void writeToParcel(Parcel dest,int flags){
        // The position returned here is what finishObjectHeader needs to write the total length,
        // so each field write must sit between the two calls.
        int position = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest,1,versionCode);
        SafeParcelWriter.writeInt(dest,2,featureCode);
        SafeParcelWriter.writeInt(dest,3,sourceType);
        SafeParcelWriter.writeLong(dest,4,startTime);
        SafeParcelWriter.writeLong(dest,5,endTime);
        // With the false flag, a null string writes no field at all, and readers find that field
        // absent.
        SafeParcelWriter.writeString(dest,6,accountName,false);
        SafeParcelWriter.writeString(dest,7,packageName,false);
        SafeParcelWriter.writeInt(dest,8,resultCode);
        SafeParcelWriter.writeInt(dest,9,extraFlags);
        SafeParcelWriter.finishObjectHeader(dest,position);
    }
}
