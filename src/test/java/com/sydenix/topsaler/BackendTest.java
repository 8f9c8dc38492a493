package com.sydenix.topsaler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the backend stand-in: the server's database is fresh before each
 * test, and the server calls a test starts finish within it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    @Before
    public void resetServer() {
        Backend.reset();
    }

    @After
    public void settle() {
        App.settle();
    }
}
