/*
 * Fills griditem_favorite_beitie cells from BeitieFavoriteItem entries. The page URL goes to the
 * shared ImageLoader and the description to a TextView. The list is the caller's own, ids are
 * positions in it, and cells are recycled through a ViewHolder tag.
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
 * Grid of favorite works: the cover image and its description. Works on the caller's list, so
 * clear() empties that list; the caller notifies afterwards.
 */
public class BeitieFavoriteAdapter extends BaseAdapter {

    private final List<BeitieFavoriteItem> itemList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;

    public BeitieFavoriteAdapter(Context context, List<BeitieFavoriteItem> itemList) {
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
        // Pages are cached on disk but not in memory, and are decoded in ARGB_8888 with no
        // scaling. Each bitmap therefore takes four bytes per pixel of the source image, so a 1000
        // by 1500 page needs about 6 MB while shown.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    public void clear() {
        itemList.clear();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    /**
     * Returns the item typed rather than as Object, a covariant override, so callers need no cast.
     */
    @Override
    public BeitieFavoriteItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new cell gets its holder here; a recycled cell reuses the one in its tag.
            convertView = inflater.inflate(R.layout.griditem_favorite_beitie, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.imageDesc = convertView.findViewById(R.id.imageDesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeitieFavoriteItem item = itemList.get(position);
        // The page URL is passed as is; an empty one shows ic_empty and a failed load shows
        // ic_error.
        ImageLoader.getInstance().displayImage(item.getPageUrl(), holder.image, options);
        holder.imageDesc.setText(item.getImageDesc());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView imageDesc;
    }
}
