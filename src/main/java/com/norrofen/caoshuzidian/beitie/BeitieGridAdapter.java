/*
 * Feeds a grid of item cells, each showing a downloaded thumbnail, a caption and a lock mark. The
 * adapter keeps the caller's list object rather than copying it, so clear() and the caller's own
 * additions change what the grid shows once notifyDataSetChanged is called. getView reuses cells
 * through a ViewHolder kept in the view tag and starts an asynchronous Universal Image Loader
 * request whose listener shows and hides the cell's spinner. It then sets the lock mark from the
 * item's free flag and the purchase state.
 */
package com.norrofen.caoshuzidian.beitie;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;
import com.norrofen.shared.utils.PurchaseUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BeitieGridAdapter extends BaseAdapter {

    /**
     * Cast to Activity in getView to get its layout inflater, so the context passed in must be an
     * Activity.
     */
    private final Context mContext;
    private final List<BeitieItem> beitieItemList;
    private int columnCount = 3;
    private final DisplayImageOptions options;

    public BeitieGridAdapter(Context context, List<BeitieItem> beitieItemList) {
        this.mContext = context;
        this.beitieItemList = beitieItemList;
        // Thumbnails are cached on disk only, not in memory, and decoded at full size in
        // ARGB_8888. An empty URI shows ic_empty and a failed load shows ic_error.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Empties the list shared with the caller; the grid does not redraw until notifyDataSetChanged
     * is called.
     */
    public void clear() {
        beitieItemList.clear();
    }

    @Override
    public int getCount() {
        return beitieItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return beitieItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final BeitieItem item = beitieItemList.get(position);
        // A null convertView means no cell is available for reuse, so a new one is inflated and
        // its child views are looked up once and stored in the tag.
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.griditem_beitie, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            holder.imageDesc = convertView.findViewById(R.id.imageDesc);
            holder.lockMark = convertView.findViewById(R.id.lock_mark);
            holder.spinner = convertView.findViewById(R.id.spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused cell still holds the previous item's thumbnail; clearing it keeps that
            // image from showing under the new caption while the new load starts.
            holder.imageView.setImageDrawable(null);
        }
        // Captured by the listener below, which hides this cell's spinner when the load ends
        // either way.
        final ViewHolder holderF = holder;
        ImageLoader.getInstance()
                .displayImage(item.getIconUrl(), holder.imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holderF.imageView.setImageDrawable(null);
                        holderF.spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holderF.spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holderF.spinner.setVisibility(View.GONE);
                    }
                });
        // The lock shows only when isFree is 0 and the advanced version has not been purchased;
        // any nonzero isFree or a purchase hides it. Both branches set visibility because reused
        // cells keep their last state.
        if (item.getIsFree() == 0 && !PurchaseUtils.getAdvancedVersionPurchased(mContext)) {
            holder.lockMark.setVisibility(View.VISIBLE);
        } else {
            holder.lockMark.setVisibility(View.GONE);
        }

        holder.imageDesc.setText(item.getBeitie());
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView imageDesc;
        ImageView lockMark;
        ProgressBar spinner;
    }
}
