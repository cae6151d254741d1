/*
 * Fills griditem_favorite_danzi cells from HanziFavoriteItem entries. The image URL goes to the
 * shared ImageLoader and the calligrapher to a TextView. It reads the caller's own list by
 * position and recycles cells through a ViewHolder tag.
 */
package com.norrofen.caoshuzidian.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Grid of favorite characters: the sample image and its calligrapher. Works on the
 * caller's list, so clear() empties that list; the caller notifies afterwards.
 */
public class HanziFavoriteImageAdapter extends BaseAdapter {

    private final List<HanziFavoriteItem> itemList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;

    public HanziFavoriteImageAdapter(Context context, List<HanziFavoriteItem> itemList) {
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
        // Unlike the works grid, images here are cached in memory as well as on disk. A loading
        // drawable is shown while an image is fetched, and images are scaled down to the target
        // view's size (EXACTLY).
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public void clear() {
        itemList.clear();
    }

    /**
     * Only triggers a redraw. getView sets nothing beyond the image and the calligrapher, so this
     * just rebinds the visible cells from the list.
     */
    public void setHideDeleteSign() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, valid only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_favorite_danzi, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.shujia = convertView.findViewById(R.id.shujia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HanziFavoriteItem item = itemList.get(position);
        // A recycled cell shows the loading drawable until this item's image arrives, unless the
        // image is already in the memory cache.
        ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.image, options);
        holder.shujia.setText(item.getShujia());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView shujia;
    }
}
