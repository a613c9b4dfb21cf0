/*
 * Draws each doubt type as a TextView tag in the dialog's flow layout and records the user's
 * choice on the activity. The activity's chosenDoubtIndex holds the selection. getView styles the
 * tag at that index as chosen. onSelected updates the index, redraws the tags and stores the
 * chosen type id in doubtType for the later submit.
 */
package com.fendabex.passengercab.module.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.DoubtBillTypeBean;
import com.fendabex.passengercab.view.flowlayout.FlowLayout;
import com.fendabex.passengercab.view.flowlayout.TagAdapter;
import com.fendabex.passengercab.view.flowlayout.TagFlowLayout;

import java.util.List;

class DoubtTypeTagAdapter extends TagAdapter<DoubtBillTypeBean> {

    final DoubtTypeCallback callback;
    final TagFlowLayout layout;
    final List doubtBillTypeBeans;

    DoubtTypeTagAdapter(DoubtTypeCallback callback, List datas, TagFlowLayout layout, List doubtBillTypeBeans) {
        super(datas);
        this.callback = callback;
        this.layout = layout;
        this.doubtBillTypeBeans = doubtBillTypeBeans;
    }

    @Override
    public View getView(FlowLayout parent, int position, DoubtBillTypeBean o) {
        TextView tv = (TextView) LayoutInflater.from(callback.clickListener.activity).inflate(R.layout.flow_layout_item_doubt_type,
                layout, false);
        tv.setText(o.getContent());
        // Only the tag whose position equals chosenDoubtIndex gets the filled blue style. If the
        // index matches no position, every tag shows the outlined gray style.
        if (callback.clickListener.activity.chosenDoubtIndex == position) {
            tv.setBackgroundResource(R.drawable.shape_blue_fill_bg);
            tv.setTextColor(callback.clickListener.activity.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_dark_gray_stoke_bg);
            tv.setTextColor(callback.clickListener.activity.getResources().getColor(R.color.tv_color_4a));
        }
        return tv;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // The tags are redrawn only when the index changes, so tapping the same tag again does not
        // rebuild them.
        if (callback.clickListener.activity.chosenDoubtIndex != position) {
            callback.clickListener.activity.chosenDoubtIndex = position;
            callback.clickListener.activity.adapter.notifyDataChanged();
        }
        // doubtType is set on every selection, including a repeated one, and SubmitClickListener
        // sends this value. The cast is needed because the list field is untyped.
        callback.clickListener.activity.doubtType = ((DoubtBillTypeBean)doubtBillTypeBeans.get(position)).getTypeId();
    }
}
