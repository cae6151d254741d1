/*
 * Binds a list of HanziItem that the caller owns to grid cells. Each bind loads the item's image
 * URL through the shared ImageLoader with one set of options and sets the calligrapher text.
 * Clicks go to the listener from setOnItemClickListener with the cell's current adapter position.
 * clear() empties the caller's list itself, so the caller sees the change too.
 */
package com.norrofen.caoshuzidian.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Result grid of a character search: each cell shows the sample image and its calligrapher. The
 * adapter works on the caller's list, which the caller fills and then notifies.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<HanziItem> hanziItemList;
    private final DisplayImageOptions options;
    private OnItemClickListener clickListener;

    public SearchResultAdapter(Context context, List<HanziItem> hanziItemList) {
        this.hanziItemList = hanziItemList;
        inflater = LayoutInflater.from(context);
        // Caching in memory and on disk lets cells that scroll back into view show their image
        // without another download, and the loading image fills a cell in the meantime.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Empties the caller's list and the grid with it.
     */
    public void clear() {
        // No range of changed positions is reported, only a full refresh.
        hanziItemList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.griditem_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HanziItem item = hanziItemList.get(position);
        // A recycled cell shows the loading image from options until this item's image arrives.
        ImageLoader.getInstance().displayImage(item.getImgUrl(), holder.image, options);
        holder.imageDesc.setText(item.getShujia());
    }

    @Override
    public int getItemCount() {
        return hanziItemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView imageDesc;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            imageDesc = itemView.findViewById(R.id.imageDesc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current place, which can differ from the one it
            // was bound at after the data changed. It returns NO_POSITION while a change is
            // pending or after removal, and such clicks are ignored.
            int position = getAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION)
                clickListener.onItemClick(position, v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
