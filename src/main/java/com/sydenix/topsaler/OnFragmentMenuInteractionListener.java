/*
 * Callback contract for passing a selected menu item out of a fragment.
 */
package com.sydenix.topsaler;

import android.view.MenuItem;

public interface OnFragmentMenuInteractionListener
{
    void onMenuItemSelected(MenuItem item);
}
