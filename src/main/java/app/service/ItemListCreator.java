/*
 * Rebuilds an ItemList from a parcel written by ItemList.writeToParcel, reading fields until the
 * end position recorded in the object header.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ItemListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in){
          int end = SafeParcelReader.validateObjectHeader(in);
          int count = 0;
          ArrayList items = null;

          // Fields are matched by id in any order and unknown ids are skipped. count therefore
          // defaults to 0 and items to null when their field is absent.
          while(in.dataPosition() < end){
              int num = SafeParcelReader.readHeader(in);
              int field = SafeParcelReader.getFieldId(num);
              if(field!=1){
                  if(field!=2){
                      SafeParcelReader.skipUnknownField(in,num);
                  }else{
                      items = SafeParcelReader.createTypedList(in,num,ConnectionDetails.CREATOR);
                  }
              }else{
                  count = SafeParcelReader.readInt(in,num);
              }
          }
          // Throws if reading stopped before or after the recorded end.
          SafeParcelReader.ensureAtEnd(in,end);
          return new ItemList(count,items);
    }
    @Override
    public final Object[] newArray(int size){
        return new ItemList[size];
    }
}
