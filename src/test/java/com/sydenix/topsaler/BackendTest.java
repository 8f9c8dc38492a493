package com.sydenix.topsaler;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run the app against the backend stand-in: the server's database is fresh before each
 * test, and the server calls a test starts finish within it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /** The server's data is fresh, and the user has already allowed the storage access that MainActivity asks for. */
    @Before
    public void resetServer() {
        Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
    }

    @After
    public void settle() {
        App.settle();
    }
}
