package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import n1.b_2;

public final class ItemListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in){
          int end = b_2.u(in);
          int count = 0;
          ArrayList items = null;

          // Reads tagged fields until the end offset. Unknown ids are skipped, so extra fields
          // from a writer do not break parsing.
          while(in.dataPosition() < end){
              int num = b_2.o(in);
              int field = b_2.l(num);
              if(field!=1){
                  if(field!=2){
                      b_2.t(in,num);
                  }else{
                      items = b_2.j(in,num,ConnectionDetails.CREATOR);
                  }
              }else{
                  count = b_2.q(in,num);
              }
          }
          b_2.k(in,end);
          // A missing field leaves count at 0 and items null.
          return new ItemList(count,items);
    }
    @Override
    public final Object[] newArray(int size){
        return new ItemList[size];
    }
}
