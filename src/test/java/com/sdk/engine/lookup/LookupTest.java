package com.sdk.engine.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.core.cache.ValueStore;
import com.sdk.engine.core.cache.memory.MemoryCache;
import com.sdk.engine.model.RequestData;

import java.lang.reflect.Proxy;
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
        MemoryCache store = new MemoryCache("lookup", RuntimeEnvironment.getApplication());
        Map values = new HashMap();
        values.put("id", "abc");
        values.put("count", 3);
        store.a(0, values);
        CacheOwner owner = owner(store);

        assertEquals("abc", Lookup.a(new RequestData(owner, "id")).getValue());
        assertNull(Lookup.a(new RequestData(owner, "count")).getValue());
        assertNull(Lookup.a(new RequestData(owner, "absent")).getValue());
        assertNull(Lookup.a(new RequestData(owner(null), "id")).getValue());
    }

    // The owner is handed in by the program that runs the engine; only its value store is read.
    private static CacheOwner owner(ValueStore store) {
        return (CacheOwner) Proxy.newProxyInstance(CacheOwner.class.getClassLoader(), new Class[]{CacheOwner.class},
                (proxy, method, args) -> "getValueStore".equals(method.getName()) ? store : null);
    }
}
