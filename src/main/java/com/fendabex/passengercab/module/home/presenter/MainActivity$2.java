/*
 * Callback that refreshes MainActivity's view and then reloads its data through MainBinder. It
 * does nothing if either the view delegate or the binder field is still null; the view refresh
 * always runs before the reload.
 */
package com.fendabex.passengercab.module.home.presenter;

import com.fendabex.passengercab.AppCallbacks;
import com.fendabex.passengercab.module.home.binder.MainBinder;
import com.fendabex.passengercab.module.home.view.MainView;

class MainActivity$2
    implements AppCallbacks.Callback
{

    final MainActivity activity;

    MainActivity$2(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onCallback()
    {
        if(activity.mViewDelegate != null && activity.mBinder != null)
        {
            ((MainView)activity.mViewDelegate).refresh();
            ((MainBinder)activity.mBinder).loadData((MainView)activity.mViewDelegate);
        }
    }
}
