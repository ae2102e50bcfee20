/*
 * Checks null handling in LaunchParams, the KeyedLaunchParams copy constructor, and a parcel round
 * trip from the keyed subclass back into a plain LaunchParams.
 */
package com.obraren.sceneadsdk.base.common.launch;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchParamsTest {

    @Test
    public void defaultsCopyAndParcel() {
        // A null value, whether passed to the constructor or to a setter, is read back as
        // DEFAULT_VALUE.
        LaunchParams params = new LaunchParams(null, "s");
        assertEquals(LaunchParams.DEFAULT_VALUE, params.getFirst());
        params.setFirst("f");
        params.setSecond(null);
        assertEquals(LaunchParams.DEFAULT_VALUE, params.getSecond());
        params.setSecond("s");

        KeyedLaunchParams keyed = new KeyedLaunchParams("k", params);
        assertEquals("k", keyed.getKey());
        assertEquals("f", keyed.getFirst());
        assertEquals("s", keyed.getSecond());

        Parcel parcel = Parcel.obtain();
        keyed.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before reading; otherwise CREATOR would start at
        // the end of the written data.
        parcel.setDataPosition(0);
        // The test expects the plain CREATOR to recover first and second from data written by the
        // keyed subclass.
        LaunchParams read = LaunchParams.CREATOR.createFromParcel(parcel);
        // The parcel can be recycled before the assertions because only the already-read object is
        // needed.
        parcel.recycle();
        assertEquals("f", read.getFirst());
        assertEquals("s", read.getSecond());
    }
}
