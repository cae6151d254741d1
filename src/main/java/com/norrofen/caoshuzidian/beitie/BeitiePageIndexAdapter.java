/*
 * Lists page labels in a RecyclerView, each drawn underlined, and passes taps to a click listener.
 * The listener is held in a static field and is shared by every instance: setOnItemClickListner
 * replaces it for all of them, and detaching any adapter from its RecyclerView sets it to null.
 * Each holder registers itself as its item view's click listener and reports the adapter position
 * of the tapped row.
 */
package com.norrofen.caoshuzidian.beitie;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

public class BeitiePageIndexAdapter extends RecyclerView.Adapter<BeitiePageIndexAdapter.MyViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<BeitiePageIndexItem> pageIndicesList;
    private static MyClickListener clickListener;

    public BeitiePageIndexAdapter(Context context, List<BeitiePageIndexItem> pageIndicesList) {
        this.context = context;
        this.pageIndicesList = pageIndicesList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycleritem_beitie_page_index, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BeitiePageIndexItem beitiePageIndexItem = pageIndicesList.get(position);
        // The underline flag is OR-ed into the existing paint flags so other flags stay set;
        // applying it again to a reused view changes nothing.
        holder.textView.setPaintFlags(holder.textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.textView.setText(beitiePageIndexItem.getPageIndex());
    }

    @Override
    public int getItemCount() {
        return pageIndicesList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.page_index);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which is
            // RecyclerView.NO_POSITION (-1) if the row is no longer bound to the adapter.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        clickListener = null; //将点击事件的引用置空
    }

    public void setOnItemClickListner(BeitiePageIndexAdapter.MyClickListener clickListener) {
        BeitiePageIndexAdapter.clickListener = clickListener;
    }

}
