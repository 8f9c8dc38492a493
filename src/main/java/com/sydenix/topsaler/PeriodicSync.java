/*
 * Runs BaseActivity.Synchronize(false) at once and then every 60 seconds on the Handler's thread,
 * until stopSync removes the pending run.
 */
package com.sydenix.topsaler;

import android.os.Handler;

public class PeriodicSync
{
    /**
     * The no-argument Handler binds to the creating thread's Looper, so that thread must have one.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;

    public void startSync(BaseActivity ba)
    {
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                ba.Synchronize(false); // Periodic synchronization
                handler.postDelayed(this, 60000); // Repeat after 1 minute
            }
        };
        handler.post(runnable);
    }

    public void stopSync()
    {
        if (runnable != null)
        {
            handler.removeCallbacks(runnable);
        }
    }
}
