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
     * Runs every rule against one rules map, fetched once for prefsName. Any rule returning true
     * sets bit 4 in flags. A null or empty list returns an empty list without the
     * lookup.
     */
    private static List runChecks(Session session, String prefsName, AtomicInteger flags, List ruleList) {
        ArrayList results = new ArrayList();
        if (ruleList != null && !ruleList.isEmpty()) {
            Map<String, Object> rules = loadRules(session, prefsName);
            Collector collector = new Collector();
            Iterator listIterator = ruleList.iterator();
            while (listIterator.hasNext()) {
                if (((Rule)listIterator.next()).check(session, rules, collector, results)) {
                    // OR keeps the bits already set, and setting bit 4 again changes nothing.
                    flags.set(flags.get() | 4);
                }
            }
        }
        return results;
    }
    /**
     * Runs the rules in ruleList and gives the flags they set: 4 when any rule matched, else 0.
     */
    public static int a(Session session, String prefsName, List ruleList) {
        AtomicInteger flags = new AtomicInteger();
        runChecks(session, prefsName, flags, ruleList);
        return flags.get();
    }

    /**
     * The rules map for prefsName: the values of the shared preferences named prefsName in the
     * session's context.
     */
    private static Map loadRules(Session session, String prefsName) {
        return new HashMap(session.getEnvironment().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll());
    }
    private static native boolean a(Context context, String packageName, String signature, List excludeList);
}
