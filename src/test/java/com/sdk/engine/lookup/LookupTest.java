/*
 * Checks that Lookup.a answers from the owner's config and keeps only String values: a String
 * comes back as stored, while an Integer and an absent key both give a null value.
 */
package com.sdk.engine.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.model.RequestData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    @Test
    public void findsOnlyStringValuesOfTheOwnersStore() {
        CacheOwner owner = new CacheOwner(RuntimeEnvironment.getApplication(), "lookup", null);
        // A raw Map lets the Integer 3 sit beside a String in the same update.
        Map values = new HashMap();
        values.put("id", "abc");
        values.put("count", 3);
        owner.getConfig().update(0, values);

        assertEquals("abc", Lookup.a(new RequestData(owner, "id")).getValue());
        assertNull(Lookup.a(new RequestData(owner, "count")).getValue());
        assertNull(Lookup.a(new RequestData(owner, "absent")).getValue());
    }

}
