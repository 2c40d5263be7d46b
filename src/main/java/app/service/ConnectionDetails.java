package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import n1.a_2;
import n1.c_2;

/**
 * Each value is written under a numbered field id. Readers such as ItemListCreator dispatch on
 * these ids, so ids must stay stable when fields change.
 */
public class ConnectionDetails extends a_2 {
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
        var versionCode = this.versionCode;
        // The value from the opening call is handed to the closing call, so every field write must
        // sit between the two.
        int position = c_2.a(dest);
        c_2.h(dest,1,versionCode);
        c_2.h(dest,2,featureCode);
        c_2.h(dest,3,sourceType);
        c_2.k(dest,4,startTime);
        c_2.k(dest,5,endTime);
        c_2.m(dest,6,accountName,false);
        c_2.m(dest,7,packageName,false);
        c_2.h(dest,8,resultCode);
        c_2.h(dest,9,extraFlags);
        c_2.b(dest,position);
    }
}
