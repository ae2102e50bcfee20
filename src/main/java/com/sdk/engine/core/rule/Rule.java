package com.sdk.engine.core.rule;

import com.sdk.engine.core.Session;

import java.util.List;
import java.util.Map;

/**
 * One check of a verification run, handed in by the caller of Verifier.
 */
public interface Rule {
    /**
     * True when the rule matches rules; findings go to results.
     */
    boolean check(Session session, Map rules, Collector collector, List results);
}
