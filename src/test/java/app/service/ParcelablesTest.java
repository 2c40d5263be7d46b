/*
 * Checks that the parcelable types in app.service survive a write and read through an Android
 * Parcel under Robolectric. roundTrip writes an object and hands the parcel to readBack, which
 * rewinds it, reads it with the type's creator and checks that the reader consumed exactly what
 * was written before recycling the parcel. assertSameFields compares objects field by field
 * through reflection, and TelemetryClientTest reuses it. One test builds SafeParcelWriter headers
 * by hand, with unknown field ids and missing fields, to show that readers skip the unknown ids
 * and leave defaults in the missing fields.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

    /** Every instance field of expected equals actual's; lists are compared item by item. */
    public static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        // The classes must match first, because reading the expected class's fields from an object
        // of another class would throw.
        assertEquals(expected.getClass(), actual.getClass());
        for (Field field : expected.getClass().getDeclaredFields()) {
            // Static fields such as CREATOR are shared by the class, not part of the object's
            // state, so they are skipped.
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Object e = field.get(expected), a = field.get(actual);
            // A List field is compared element by element through this same method, so its items
            // need no equals of their own. A null expected list fails instanceof and falls to the
            // plain assertEquals branch.
            if (e instanceof List) {
                assertEquals(field.getName(), ((List) e).size(), ((List) a).size());
                for (int i = 0; i < ((List) e).size(); i++) assertSameFields(((List) e).get(i), ((List) a).get(i));
            } else {
                assertEquals(field.getName(), e, a);
            }
        }
    }

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return readBack(parcel, creator);
    }

    private static <T> T readBack(Parcel parcel, Parcelable.Creator<T> creator) {
        // The write position marks where the object ends. Rewinding to 0 lets the creator read
        // from the start.
        int end = parcel.dataPosition();
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // Equal positions mean the reader consumed the whole object, neither stopping short of its
        // end nor reading past it.
        assertEquals("reader stops at the end of the object", end, parcel.dataPosition());
        // Recycling returns the parcel to the pool, so it has to come after the position check.
        parcel.recycle();
        return read;
    }

    @Test
    public void parcelablesReadBackTheValuesWritten() throws Exception {
        // The second item has a null string and negative and zero ints, so a null string and both
        // signs of int go through the round trip.
        ItemList list = new ItemList(3, null);
        list.addItem(new ConnectionDetails(1, 270, 2, 1_700_000_000_000L, 1_700_000_000_450L, "user@example.org", "cz.zallavex.repetimer", 7, 5));
        list.addItem(new ConnectionDetails(2, 271, 3, 1_700_000_001_000L, 1_700_000_009_000L, null, "cz.zallavex.repetimer", -1, 0));
        assertSameFields(list, roundTrip(list, ItemList.CREATOR));

        // The two flag objects have their booleans swapped, so each boolean has to land in its own
        // field.
        ConnectionFlags flags = new ConnectionFlags(4, true, false, 20, 30_000);
        assertSameFields(flags, roundTrip(flags, ConnectionFlags.CREATOR));
        ConnectionFlags other = new ConnectionFlags(5, false, true, 1, 500);
        assertSameFields(other, roundTrip(other, ConnectionFlags.CREATOR));
    }

    @Test
    public void unknownFieldIdsAreSkipped() throws Exception {
        ConnectionDetails details = new ConnectionDetails(1, 2, 3, 4L, 5L, "a", "b", 8, 9);
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader and finishObjectHeader frame the fields so the reader knows where the
        // object ends. Ids 40 and 41 are not ItemList fields and sit on either side of the list
        // field, so the reader has to skip each by its stored size.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 6);
        SafeParcelWriter.writeString(parcel, 40, "from a newer writer", false);
        List<ConnectionDetails> items = new ArrayList<>();
        items.add(details);
        SafeParcelWriter.writeTypedList(parcel, 2, items, false);
        SafeParcelWriter.writeLong(parcel, 41, 99L);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        assertSameFields(new ItemList(6, items), readBack(parcel, ItemList.CREATOR));

        parcel = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(parcel);
        // Only ids 3 and 7 match fields here. The expected object shows that the unwritten fields
        // keep 0 and null, and that the int array at id 10 is skipped.
        SafeParcelWriter.writeInt(parcel, 3, 3);
        SafeParcelWriter.writeIntArray(parcel, 10, new int[] {1, 2}, false);
        SafeParcelWriter.writeString(parcel, 7, "b", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        assertSameFields(new ConnectionDetails(0, 0, 3, 0L, 0L, null, "b", 0, 0), readBack(parcel, ConnectionDetails.CREATOR));

        parcel = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(parcel);
        // The fields come out of id order, and id 6 is unknown. The expected object shows that id
        // 3 sets the third argument, id 5 the fifth, and the rest stay at their defaults.
        SafeParcelWriter.writeBoolean(parcel, 3, true);
        SafeParcelWriter.writeLong(parcel, 6, 123L);
        SafeParcelWriter.writeInt(parcel, 5, 250);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        assertSameFields(new ConnectionFlags(0, false, true, 0, 250), readBack(parcel, ConnectionFlags.CREATOR));
    }

    @Test
    public void itemListWithoutItemsReadsBackWithNone() {
        // A null list reads back as null and an empty list reads back as empty, so the two cases
        // stay distinct.
        ItemList none = roundTrip(new ItemList(2, null), ItemList.CREATOR);
        assertEquals(2, none.getCount());
        assertNull(none.getItems());

        ItemList empty = roundTrip(new ItemList(2, new ArrayList()), ItemList.CREATOR);
        assertTrue(empty.getItems().isEmpty());
    }
}
