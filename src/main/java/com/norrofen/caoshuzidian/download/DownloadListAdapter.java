/*
 * Binds DownloadItem entries to listitem_download rows. The icon is loaded through the shared
 * ImageLoader, while the title and the already formatted size are set as text. Rows are recycled
 * through a ViewHolder tag, and every getter reads the list the caller passed in.
 */
package com.norrofen.caoshuzidian.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of downloaded works: icon, title and size. It shows the caller's list itself, so the
 * caller's positions index that list.
 */
public class DownloadListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<DownloadItem> itemList;
    private final DisplayImageOptions options;

    public DownloadListAdapter(Context context, List<DownloadItem> itemList) {
        this.inflater = LayoutInflater.from(context);
        this.itemList = itemList;
        // A null or empty icon URI shows ic_empty and a failed load shows ic_error. The options'
        // other settings keep the builder's defaults.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .build();
    }

    /**
     * Empties the caller's list. The caller still has to call notifyDataSetChanged.
     */
    public void clear() {
        itemList.clear();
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
        // The id is the position, so it changes when items are removed or the list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row brings its holder
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_download, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);
            holder.size = convertView.findViewById(R.id.file_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadItem item = itemList.get(position);
        // The shared ImageLoader must already be initialised; it fills the row's ImageView from
        // the icon URI, asynchronously unless the image is already in its memory cache.
        ImageLoader.getInstance().displayImage(item.getIconUri(), holder.icon, options);
        holder.title.setText(item.getTitle());
        holder.size.setText(item.getSize());
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView size;
    }
}
