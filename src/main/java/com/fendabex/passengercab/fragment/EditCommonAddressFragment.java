package com.fendabex.passengercab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.net.bean.CommonAddressBean;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.EditAddressRequest;

public class EditCommonAddressFragment extends BaseFragment {
	private static final String COMMON_ADDRESS = "COMMON_ADDRESS";

	private View rootView;

	private EditText edt_address_label;
	private EditText edt_address;

	private CommonAddressBean address;

	/**
	 * The type string is stored under the same key that onCreate reads.
	 */
	public static EditCommonAddressFragment newInstance(String type) {
		EditCommonAddressFragment fragment = new EditCommonAddressFragment();
		Bundle bundle = new Bundle();
		bundle.putString(COMMON_ADDRESS, type);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, address stays null; initData and updateAddress read it without a
		// check.
		if (getArguments() != null) {
			address = (CommonAddressBean) getArguments().getParcelable(COMMON_ADDRESS);
		}
	}

	private void initView() {
		edt_address_label = (EditText) rootView.findViewById(R.id.edt_address_label);
		edt_address = (EditText) rootView.findViewById(R.id.edt_address);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The two EditText fields are only assigned in initView, so it has to run before either
		// setText call.
		initView();
		edt_address_label.setText(address.getAddressName());
		edt_address.setText(address.getAddressDesc());
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
		// Passing false lets the layout params come from container without attaching the view; the
		// base class returns it for the fragment to add.
		rootView = inflater.inflate(R.layout.fragment_edit_common_address, container, false);
		return rootView;
	}

	/**
	 * The type, name and coordinates come from the loaded bean, and only the address text comes
	 * from what the user typed. The label field is not read here.
	 */
	private void updateAddress() {
		RequestLauncher.launch(new EditAddressRequest(
				new Callback<ProtocolResponse>() {
					@Override
					public void onResponse(CallbackDispatcher callbackDispatcher, ProtocolResponse response, RequestResult requestResult) {
						switch (requestResult.getResultCode()) {

						}
					}
				},
				address.getType(),
				address.getAddressName(),
				address.getLatitude(),
				address.getLongitude(),
				edt_address.getText().toString()
		));
	}

}
