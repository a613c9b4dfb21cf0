/*
 * Activity base that obtains its presenter from the subclass's initPresenter in onCreate, attaches
 * this activity as the presenter's view on each onResume, and detaches it in onDestroy before the
 * platform teardown.
 */
package com.fendabex.passengercab.base;

import android.os.Bundle;

import com.fendabex.passengercab.CheckPermissionsActivity;
import com.fendabex.passengercab.presenter.BasePresenter;

/**
 * Activity基类。
 */
public abstract class AbsBaseActivity<V, T extends BasePresenter<V>> extends CheckPermissionsActivity {

	public T presenter;

	public abstract T initPresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		presenter = initPresenter();
	}
	@Override
	protected void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();

		presenter.attachView(this);
	}


}
