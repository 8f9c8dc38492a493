/*
 * Hosts two tabs, a customer list and a new-customer form, in a ViewPager. The TabLayout and the
 * pager are linked both ways: a swipe updates the selected tab through
 * TabLayoutOnPageChangeListener, and a tab tap moves the pager to the same position.
 */
package com.sydenix.topsaler;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sydenix.topsaler.fragments.CustomersList;
import com.sydenix.topsaler.fragments.NewCustomer;
import com.google.android.material.tabs.TabLayout;

public class CustomersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view-> finish());

        final TabLayout tabLayout = findViewById(R.id.tab_customers);
        tabLayout.addTab(tabLayout.newTab().setText("My Customers"));
        tabLayout.addTab(tabLayout.newTab().setText("Add Customer"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.view_pager);
        // The page count comes from the tab count, so the tabs must be added before the adapter is
        // built; here that count is 2.
        final TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * Supplies a fragment for each page position; FragmentStatePagerAdapter may destroy pages that
     * are off screen and call getItem again to recreate them.
     */
    public static class TabsAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public TabsAdapter(FragmentManager fragmentManager, int NumOfTabs) {
            super(fragmentManager);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public int getCount() { return mNumOfTabs; }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return new CustomersList();
                case 1: return new NewCustomer();
                default: return null;
            }
        }
    }
}
