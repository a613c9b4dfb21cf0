/*
 * Handles the reply to the doubt-type request. It builds a FlowTagDialog, fills the dialog's tag
 * layout with the returned types through a DoubtTypeTagAdapter that it stores on the activity, and
 * connects the dialog's submit button to a SubmitClickListener. The adapter and the submit
 * listener reach the activity through this callback's clickListener.
 */
package com.fendabex.passengercab.module.user;

import com.fendabex.network.RequestContext;
import com.fendabex.network.ResponseCallback;
import com.fendabex.network.ErrorInfo;
import com.fendabex.passengercab.net.bean.DoubtBillTypeBean;
import com.fendabex.passengercab.net.bean.DoubtTypeResponse;
import com.fendabex.passengercab.view.FlowTagDialog;
import com.fendabex.passengercab.view.flowlayout.TagFlowLayout;

import java.util.List;

class DoubtTypeCallback extends ResponseCallback<DoubtTypeResponse> {

    final DoubtTypeClickListener clickListener;

    DoubtTypeCallback(DoubtTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(RequestContext context, DoubtTypeResponse response, ErrorInfo error) {
        // A null response ends here and no dialog is built; the error argument is never read.
        if (response == null) {
            return;
        }
        FlowTagDialog mFlowTagDialog = new FlowTagDialog(clickListener.activity);
        final TagFlowLayout tagFlowLayout = mFlowTagDialog.getFlowLayout();

        final List<DoubtBillTypeBean> doubtBillTypeBeans = response.getDoubtBillTypeBeans();

        // The same list is passed both as the adapter's data and as its lookup list, so a tag
        // position maps straight to its type. Storing the adapter on the activity lets onSelected
        // redraw it.
        clickListener.activity.adapter = new DoubtTypeTagAdapter(this, doubtBillTypeBeans, tagFlowLayout, doubtBillTypeBeans);
        tagFlowLayout.setAdapter(clickListener.activity.adapter);

        mFlowTagDialog.setSubmitListener(new SubmitClickListener(this, mFlowTagDialog));
    }
}
