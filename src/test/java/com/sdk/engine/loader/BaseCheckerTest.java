/*
 * Drives BaseChecker through a subclass with scripted hooks. verify passes only on its third call,
 * shouldRetry allows another try while fewer calls than the given limit have been made, and
 * isSupported depends on a flag and on the session's context. The test reads the value a returns
 * along with the call counters.
 */
package com.sdk.engine.loader;

import static org.junit.Assert.assertEquals;

import com.sdk.engine.core.Environment;
import com.sdk.engine.core.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseCheckerTest {

    @Test
    public void verifiesWithRetriesAndRefusesUnsupportedSessions() {
        // Fails twice, then passes: three tries verify it, two do not.
        Checker retried = new Checker(true, 3);
        // With a limit of 3, calls 1 and 2 fail, and 1 and 2 are below 3, so the third call
        // passes, onVerified runs once, and 0 is expected.
        assertEquals(0, retried.a(RuntimeEnvironment.getApplication()));
        assertEquals(3, retried.verifyCalls);
        assertEquals(1, retried.verifiedCalls);

        Checker failed = new Checker(true, 2);
        // With a limit of 2, after the second failure 2 is not below 2, so trying stops,
        // onVerified never runs, and 1 is expected.
        assertEquals(1, failed.a(RuntimeEnvironment.getApplication()));
        assertEquals(2, failed.verifyCalls);
        assertEquals(0, failed.verifiedCalls);

        Checker unsupported = new Checker(false, 3);
        // An unsupported session is expected to give 2 without any verify call.
        assertEquals(2, unsupported.a(RuntimeEnvironment.getApplication()));
        assertEquals(0, unsupported.verifyCalls);
    }

    private static final class Checker extends BaseChecker {
        private final boolean supported;
        private final int tries;
        int verifyCalls;
        int verifiedCalls;

        Checker(boolean supported, int tries) {
            this.supported = supported;
            this.tries = tries;
        }

        @Override
        protected Session createSession(Environment environment) {
            return new Session(environment);
        }

        @Override
        protected boolean verify(Session session) {
            // The pre-increment counts this call first, so the third call is the first one to
            // pass.
            return ++verifyCalls == 3;
        }

        @Override
        protected boolean shouldRetry(Session session) {
            return verifyCalls < tries;
        }

        @Override
        protected boolean isSupported(Session session) {
            return supported && session.getEnvironment().getContext() != null;
        }

        @Override
        protected void onVerified(Session session) {
            verifiedCalls++;
        }
    }
}
