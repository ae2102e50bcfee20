package com.sdk.engine.loader;

import android.content.Context;

import com.sdk.engine.core.Session;
import com.sdk.engine.core.rule.Collector;
import com.sdk.engine.core.rule.Rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Verifier {

    /**
     * Runs every rule against one rules map, fetched once for str. Any rule returning true sets
     * bit 4 in atomicInteger. A null or empty list returns an empty list without the
     * lookup.
     */
    private static List runChecks(Session session, String str, AtomicInteger atomicInteger, List list) {
        ArrayList results = new ArrayList();
        if (list != null && !list.isEmpty()) {
            Map<String, Object> rules = a(session, str);
            Collector collector = new Collector();
            Iterator listIterator = list.iterator();
            while (listIterator.hasNext()) {
                if (((Rule)listIterator.next()).check(session, rules, collector, results)) {
                    // OR keeps the bits already set, and setting bit 4 again changes nothing.
                    atomicInteger.set(atomicInteger.get() | 4);
                }
            }
        }
        return results;
    }
    /**
     * Runs the rules in list and gives the flags they set: 4 when any rule matched, else 0.
     */
    public static int a(Session session, String str, List list) {
        AtomicInteger flags = new AtomicInteger();
        runChecks(session, str, flags, list);
        return flags.get();
    }

    /**
     * The rules map for str: the values of the shared preferences named str in the session's
     * context.
     */
    private static Map a(Session session, String str) {
        return new HashMap(session.getEnvironment().getContext().getSharedPreferences(str, Context.MODE_PRIVATE).getAll());
    }
    private static native boolean a(Context context, String packageName, String signature, List excludeList);
}
