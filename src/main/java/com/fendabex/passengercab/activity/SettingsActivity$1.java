package com.fendabex.passengercab.activity;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.utils.UserPreferences;

/**
 * On success, clears saved preferences and finishes with result -1 (RESULT_OK). Any other result
 * code leaves the activity open and the preferences untouched.
 */
class SettingsActivity$1 extends Callback<ProtocolResponse> {
    final SettingsActivity activity;

    SettingsActivity$1(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
        // A null result code counts as failure.
        if(ResultCode.SUCCESS.equals(result.getResultCode())) {
            UserPreferences.getInstance().clearAll();
            this.activity.setResult(-1);
            this.activity.finish();
        }
    }
}
