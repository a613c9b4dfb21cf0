/*
 * Lists the pickup terminals of a RecyclerView by name. Each row's position is stored in its tag
 * so its holder can report the tapped index to one click listener.
 */
package com.fendabex.passengercab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.Terminal;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 指定上车点选择列表Adapter
 */

public class TerminalListAdapter extends RecyclerView.Adapter<TerminalListAdapter.ViewHolder> {

    private List<Terminal> terminalList;
    private Context context;
    /**
     * The field is static, so every instance of this adapter shares one listener, and the most
     * recent call to setOnItemClickListener replaces it for all of them.
     */
    private static OnItemClickListener onItemClickListener;

    public TerminalListAdapter(Context context, List<Terminal> terminals){
        this.context = context;
        this.terminalList = terminals;
    }
    @Override
    public int getItemCount() {
        return  terminalList == null ? 0 : terminalList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Terminal terminal = terminalList.get(position);
        holder.txt_terminal.setText(terminal.terminalName);
        // The tag is refreshed on each bind, so a recycled row reports its new position.
        holder.itemView.setTag(position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terminal_list, parent, false);
        return new ViewHolder(view);
    }

    @NBSInstrumented
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txt_terminal;

        public ViewHolder(View itemView){
            super(itemView);
            txt_terminal = itemView.findViewById(R.id.txt_terminal);
            // The holder is the click listener of its own row and is registered once when the
            // holder is created.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Unboxes the Integer stored by onBindViewHolder.
            int position = (int)itemView.getTag();
            // No null check is made, so a listener must be set before any row is tapped.
            onItemClickListener.onItemClick(position);
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        TerminalListAdapter.onItemClickListener = onItemClickListener;
    }


}
