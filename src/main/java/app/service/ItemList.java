/*
 * Parcelable holder of an int count and a list of ConnectionDetails, written as SafeParcel fields
 * 1 and 2 and rebuilt by ItemListCreator. addItem creates the list on first use, so a list that
 * arrived as null can still be filled.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ItemList extends AbstractSafeParcelable {
    private final int count;
    public static final Parcelable.Creator<ItemList> CREATOR = new ItemListCreator();

    public final int getCount() {
        return count;
    }

    /**
     * Returns the field itself rather than a copy, so changes by the caller affect what
     * writeToParcel writes.
     */
    public final List getItems() {
        return items;
    }

    private List items;

    public ItemList(int count, List items){
    this.count = count;
    this.items = items;
    }

    public final void addItem(ConnectionDetails entry){
        if(items==null){
            this.items = new ArrayList();
        }
        items.add(entry);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags){
     int position = SafeParcelWriter.beginObjectHeader(dest);
     SafeParcelWriter.writeInt(dest, 1, count);
     // A null list with the false flag writes no field 2, and ItemListCreator then rebuilds items
     // as null.
     SafeParcelWriter.writeTypedList(dest,2,items,false);
     SafeParcelWriter.finishObjectHeader(dest,position);
    }
}
