/*
 * Activity base that sizes its window like a dialog: the final showImmersive writes getWidth and
 * getHeight into the window attributes, which default to 70% of screen width and 60% of screen
 * height.
 */
package com.fendabex.passengercab.base;

import android.view.WindowManager;

import com.fendabex.passengercab.base.databind.DataBinder;
import com.fendabex.passengercab.base.view.ViewDelegate;
import com.fendabex.passengercab.util.ScreenUtils;

public class BaseDialogActivity<T extends ViewDelegate, D extends DataBinder> extends BaseActivity<T,D>{

    protected int getWidth(){
        return ScreenUtils.getScreenWidth()*7/10 ;
    }

    protected int getHeight(){
        return ScreenUtils.getScreenHeight()*3/5 ;
    }

    @Override
    protected final void showImmersive() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getWidth();
        lp.height = getHeight();
        getWindow().setAttributes(lp);
    }
}
