/*
 * Creates one grid cell per entry of the list handed to the constructor and loads each entry's
 * picture into its cell with Universal Image Loader, using display options built once. The adapter
 * keeps a reference to the caller's list rather than its own copy, so the caller can change that
 * list and then call a notify method to refresh the grid. A tap on a cell reports the cell's
 * current adapter position to the listener.
 */
package com.norrofen.caoshuzidian.ziku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.search.HanziItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells of the user's own characters, each showing its picture. It shows the caller's list
 * itself, so a clicked position indexes that list.
 */
public class CustomizeZikuAdapter extends RecyclerView.Adapter<CustomizeZikuAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    private final List<HanziItem> itemList;
    private final MyClickListener clickListener;
    private final DisplayImageOptions options;

    /**
     * The placeholder, empty-URI and failure drawables are set up once here and reused by every
     * bind.
     */
    public CustomizeZikuAdapter(Context context, List<HanziItem> itemList, MyClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.clickListener = clickListener;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .build();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_customize_ziku, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Holders are recycled, so every bind starts a new load for the URL at this position. The
        // loader shows the loading drawable until the picture is ready.
        ImageLoader.getInstance().displayImage(itemList.get(position).getImgUrl(), holder.imageView, options);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * An inner class rather than a static one, because the click handler reads the adapter's
     * clickListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gridImage);
            // The position is read when the tap happens, not when the cell is bound, so it stays
            // correct after items move. It is RecyclerView.NO_POSITION (-1) while the cell is
            // being removed, and the listener receives that value unchanged.
            itemView.setOnClickListener(v -> clickListener.onItemClick(getAdapterPosition()));
        }
    }

    /**
     * Receives the adapter position of the tapped cell.
     */
    public interface MyClickListener {
        void onItemClick(int position);
    }
}
