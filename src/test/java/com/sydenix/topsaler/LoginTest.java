package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sydenix.topsaler.fragments.Dashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void resetServer() {
        Backend.reset();
    }

    @Test
    public void adminLogsInOnAFreshInstallAndSeesTheDashboard() {
        MainActivity main = App.loginAsAdmin();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Dashboard);
        assertEquals("Corner Shop", main.gb.getShopName());
        assertEquals("1", main.localDB.selectData("SELECT COUNT(*) FROM userstable WHERE username = 'admin@cornershop.test'"));
        assertNotNull(App.latestAlert());
    }
}
