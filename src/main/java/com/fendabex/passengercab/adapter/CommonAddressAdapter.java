/*
 * Shows saved addresses in a RecyclerView, one row per bean with its name and description. Tapping
 * a row makes the hosting activity swap in an edit fragment for that address.
 */
package com.fendabex.passengercab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.fragment.EditCommonAddressFragment;
import com.fendabex.passengercab.net.bean.CommonAddressBean;

import java.util.List;

public class CommonAddressAdapter extends RecyclerView.Adapter<CommonAddressAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes to it appear on the next bind
     * or notify. A null list gives zero rows.
     */
    private List<CommonAddressBean> addressList;

    public CommonAddressAdapter(Context context, List<CommonAddressBean> addressList){
        this.context  = context;
        this.addressList = addressList;
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommonAddressBean bean = addressList.get(position);
        // The bean is stored on the row's view, so the click handler reads the bean bound most
        // recently even after the row is recycled. The context must be a BaseActivity for the
        // click cast to succeed.
        holder.itemView.setTag(bean);
        holder.txt_label.setText(bean.getAddressName());
        holder.txt_spec_address.setText(bean.getAddressDesc());
        // a row opens its address for editing in the host's frame, back returning to the list
        holder.itemView.setOnClickListener(view -> ((BaseActivity) context).changeFragment(R.id.center_common,
                EditCommonAddressFragment.newInstance((CommonAddressBean) view.getTag()), bean.getAddressName()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // layout params still come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_address_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the two text views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_label;
        public TextView txt_spec_address;

        public ViewHolder(View itemView){
            super(itemView);
            txt_label = itemView.findViewById(R.id.txt_label);
            txt_spec_address = itemView.findViewById(R.id.txt_spec_address);
        }
    }
}
