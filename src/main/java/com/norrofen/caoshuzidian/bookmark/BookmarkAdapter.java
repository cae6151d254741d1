/*
 * Feeds a ListView with bookmark rows, one BookmarkItem per row, each showing its title, writer, a
 * page label such as "3/20" and its creation date and time. The adapter works on the caller's
 * list, so clearing or filling that list changes what it shows once notifyDataSetChanged is
 * called.
 */
package com.norrofen.caoshuzidian.bookmark;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrofen.caoshuzidian.R;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in; clear() empties the caller's list as well.
     */
    private final List<BookmarkItem> bookmarkItemList;
    private final Context context;

    public BookmarkAdapter(final Context context, final List<BookmarkItem> bookmarkItemList) {
        this.context = context;
        this.bookmarkItemList = bookmarkItemList;
    }

    public void clear() {
        bookmarkItemList.clear();
    }

    @Override
    public int getCount() {
        return bookmarkItemList.size();
    }

    @Override
    public Object getItem(final int position) {
        return bookmarkItemList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are positions, so an id is not stable across a reload.
        return position;
    }

    @Override
    public View getView(final int position, @Nullable final View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        View rowView = convertView;
        // A new row is inflated only when none is recycled; recycled rows reuse their ViewHolder
        // from the tag and skip findViewById.
        if (rowView == null) {
            rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.listitem_bookmark, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.beitie = rowView.findViewById(R.id.beitie);
            viewHolder.shujia = rowView.findViewById(R.id.shujia);
            viewHolder.pageInfo = rowView.findViewById(R.id.page_info);
            viewHolder.date = rowView.findViewById(R.id.date);
            viewHolder.time = rowView.findViewById(R.id.time);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        final BookmarkItem bookmarkItem = bookmarkItemList.get(position);
        viewHolder.beitie.setText(bookmarkItem.getBeitie());
        viewHolder.shujia.setText(bookmarkItem.getShujia());
        // The stored page index is 1-based, so page 3 of 20 reads "3/20".
        viewHolder.pageInfo.setText(bookmarkItem.getPageIndex() + "/" + bookmarkItem.getPageCount());
        final String time = bookmarkItem.getCreateTime();
        // The creation time is split at spaces: the first piece fills the date view and the second
        // the time view, so the stored string must contain a space.
        final String[] dateString = time.split(" ");
        viewHolder.date.setText(dateString[0]);
        viewHolder.time.setText(dateString[1]);
        return rowView;
    }

    static class ViewHolder {
        TextView beitie;
        TextView shujia;
        TextView pageInfo;
        TextView date;
        TextView time;
    }
}
