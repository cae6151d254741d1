/*
 * Binds a list of MoreAppItem entries to listitem_more rows, filling in name, version, short
 * description and a size string, and loading each icon in the background through the shared
 * Universal Image Loader instance. One set of display options is built in the constructor and
 * reused for every row. A listener created for each row shows that row's progress bar while its
 * icon loads and hides it on completion or failure; on failure it also shows a toast. Rows are
 * recycled, with their child views cached in a ViewHolder stored as the row's tag.
 */
package com.norrofen.caoshuzidian.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

public class MoreAdapter extends BaseAdapter {

    private List<MoreAppItem> itemList;
    private LayoutInflater inflater;
    /**
     * Built once and shared by all rows: an empty URI shows ic_empty, a failed load shows
     * ic_error, results are cached in memory and on disk, and images are decoded at full ARGB_8888
     * with no scaling.
     */
    private final DisplayImageOptions options;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public MoreAdapter(Context context, List<MoreAppItem> itemList)
    {
        inflater = LayoutInflater.from(context);
        this.itemList = itemList;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE)
                .build();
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row: it is inflated and its holder is stored in the
        // tag. Otherwise the recycled row's holder is reused and only its contents are rebound
        // below.
        if (convertView == null)
        {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = inflater.inflate(R.layout.listitem_more, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.more_image_view);
            holder.progressBar = convertView.findViewById(R.id.more_image_loading);
            holder.appName = convertView.findViewById(R.id.more_app_name);
            holder.appVersion = convertView.findViewById(R.id.more_app_version);
            holder.simpleDesc = convertView.findViewById(R.id.more_simple_desc);
            holder.appSize = convertView.findViewById(R.id.more_app_size);
            convertView.setTag(holder);
        }else
            holder = (ViewHolder)convertView.getTag();

        MoreAppItem item = itemList.get(position);
        holder.appVersion.setText("v " + item.getVersion());
        holder.simpleDesc.setText(item.getSimpleDesc());
        // The size is divided by 1024 and shown with one decimal place. For example, 2560 becomes
        // "2.5M" and 1000 becomes "1.0M".
        holder.appSize.setText(new DecimalFormat("0.0").format(item.getSize() / 1024f) + "M");
        holder.appName.setText(item.getName());
        holder.simpleDesc.setText(item.getSimpleDesc());

        // The anonymous listener captures this call's holder, so its callbacks change the progress
        // bar of the row view bound here.
        ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.imageView, options, new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                // The toast uses the ImageView's context, so it needs no adapter-held Context.
                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

                // The spinner is hidden on failure as well as on completion, so it never stays
                // visible after a load ends.
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row skips findViewById.
     */
    private static class ViewHolder
    {
        ImageView imageView;
        ProgressBar progressBar;
        TextView appName;
        TextView appVersion;
        TextView simpleDesc;
        TextView appSize;
    }
}
