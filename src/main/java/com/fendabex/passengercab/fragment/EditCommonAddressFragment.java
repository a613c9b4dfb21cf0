/*
 * Lets the user edit one saved common address and send the change to the server. The address bean
 * arrives through the fragment arguments, and its name and description fill the two text fields.
 * Tapping save runs a place search for the typed text in the current city. The first hit, together
 * with the bean's type and name, goes out in an EditAddressRequest. A reply that is not rejected
 * pops the back stack. The fragment must be built through newInstance so that onCreate has the
 * bean before initData reads it.
 */
package com.fendabex.passengercab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.poisearch.searchmodule.PoiSearchHelper;
import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.net.bean.CommonAddressBean;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.EditAddressRequest;
import com.fendabex.passengercab.utils.ToastUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.google.gson.Gson;

public class EditCommonAddressFragment extends BaseFragment {
	/**
	 * Bundle key written by newInstance and read back in onCreate.
	 */
	private static final String COMMON_ADDRESS = "COMMON_ADDRESS";

	private View rootView;

	private EditText edt_address_label;
	private EditText edt_address;

	/**
	 * Set in onCreate from the arguments. initData and updateAddress read it without a null check,
	 * so it must be present.
	 */
	private CommonAddressBean address;

	/**
	 * The address is stored under the same key that onCreate reads.
	 */
	public static EditCommonAddressFragment newInstance(CommonAddressBean address) {
		EditCommonAddressFragment fragment = new EditCommonAddressFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(COMMON_ADDRESS, address);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// getParcelable returns null when the key is absent, and that null then fails in
			// initData.
			address = (CommonAddressBean) getArguments().getParcelable(COMMON_ADDRESS);
		}
	}

	/**
	 * Reads rootView, so it has to run after initLayout. initData calls it before filling the
	 * fields.
	 */
	private void initView() {
		edt_address_label = rootView.findViewById(R.id.edt_address_label);
		edt_address = rootView.findViewById(R.id.edt_address);
		// the typed place is looked up as the home screen's search does, and its first hit is saved
		rootView.findViewById(R.id.btn_save_address).setOnClickListener(view -> PoiSearchHelper.searchKeyword(context,
				edt_address.getText().toString().trim(), UserPreferences.getInstance().getCurrentCityCode(),
				new PoiSearchHelper.SearchCallback() {
					// Single-item callbacks are ignored; only the full result list is used.
					@Override
					public void onSearchItem(PoiItem poiItem, int i, long what, String cityCode) {
					}

					@Override
					public void onSearchResult(PoiResult poiResult, int i, long what) {
						// A null result, a null list and an empty list all count as not found. For
						// example, text with no match shows the toast and sends no request.
						if (poiResult != null && poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
							updateAddress(poiResult.getPois().get(0));
						} else {
							ToastUtils.showToast(getString(R.string.address_not_found));
						}
					}
				}));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
		// initView must come first, because it assigns the two EditText fields written here.
		edt_address_label.setText(address.getAddressName());
		edt_address.setText(address.getAddressDesc());
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
		// Not attached here, because the fragment host attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_edit_common_address, container, false);
		return rootView;
	}

	/**
	 * The type and name come from the loaded bean, the coordinates and the address from the
	 * chosen place. The label field is not read here. Once saved, the list comes back.
	 */
	private void updateAddress(PoiItem poiItem) {
		// Arguments go in this order: callback, type, name, latitude, longitude, then the whole
		// PoiItem serialized to JSON with Gson as the address payload.
		RequestLauncher.launch(new EditAddressRequest(
				new Callback<ProtocolResponse>() {
					@Override
					public void onResult(CallbackDispatcher callbackDispatcher, ProtocolResponse response, RequestResult requestResult) {
						// Only the SUCCESS result code is handled; every other code falls to
						// default and does nothing.
						switch (requestResult.getResultCode()) {
							case SUCCESS:
								// A non-zero server code means the edit was rejected, so its
								// message is shown and the screen stays. A null response or code 0
								// is treated as saved.
								if (response != null && response.getCode() != 0) {
									ToastUtils.showToast(response.getMessage());
								} else if (isAdded()) {
									getFragmentManager().popBackStack();
								}
								break;
							default:
								break;
						}
					}
				},
				address.getType(),
				address.getAddressName(),
				poiItem.getLatLonPoint().getLatitude(),
				poiItem.getLatLonPoint().getLongitude(),
				new Gson().toJson(poiItem)
		));
	}

}
