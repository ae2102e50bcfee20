/*
 * Checks Verifier.a with rules built from ValueRule, whose check passes when the map handed to it
 * contains the rule's key. The test stores one 'root' entry in the 'rules' shared preferences. It
 * expects 0 when no rule matches or the list is null, and 4 once a matching rule is in the list.
 */
package com.sdk.engine.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sdk.engine.core.Environment;
import com.sdk.engine.core.Session;
import com.sdk.engine.core.rule.Collector;
import com.sdk.engine.core.rule.Rule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifierTest {

    @Test
    public void matchingRuleSetsBit4() {
        Context context = RuntimeEnvironment.getApplication();
        // commit, unlike apply, finishes the write before the checks below run.
        context.getSharedPreferences("rules", Context.MODE_PRIVATE).edit().putString("root", "su").commit();
        Session session = new Session(new Environment(context));
        Rule noMatch = new ValueRule("debuggable");
        Rule match = new ValueRule("root");

        assertEquals(0, Verifier.a(session, "rules", Collections.singletonList(noMatch)));
        // Putting the non-matching rule first shows that one later match in the list is enough.
        assertEquals(4, Verifier.a(session, "rules", Arrays.asList(noMatch, match)));
        assertEquals(0, Verifier.a(session, "rules", null));
    }

    private static final class ValueRule implements Rule {
        private final String key;

        ValueRule(String key) {
            this.key = key;
        }

        @Override
        public boolean check(Session session, Map rules, Collector collector, List results) {
            // Only the presence of the key counts; the session, collector and results go unused.
            return rules.containsKey(key);
        }
    }
}
