/*
 * Fills a ListView from a list of MineItem rows, using one of three layouts per row. Type 1 gets
 * the single layout, type 2 the extendable one, and any other type the separator. getItemViewType
 * maps these to view types 0, 1 and 2, which matches getViewTypeCount. A fresh view is inflated
 * with the right layout, and its icon and name views are cached in a ViewHolder stored as the
 * view's tag. Rows of type 3 are not filled in.
 */
package com.norrofen.caoshuzidian.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.ArrayList;

public class MineAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView itemIcon;
        TextView itemName;
    }

    /**
     * This initial list is replaced by the constructor's argument, so the adapter works on the
     * caller's own list instance.
     */
    private ArrayList<MineItem> itemsArray = new ArrayList<>();
    private LayoutInflater inflater;

    public MineAdapter(Context context, ArrayList<MineItem> listItem) {
        this.itemsArray = listItem;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Because the list is the caller's instance, clearing it empties the caller's list too; the
     * list view is not notified here.
     */
    public void clear() {
        itemsArray.clear();
    }

    @Override
    public int getCount() {
        return itemsArray.size();
    }

    @Override
    public MineItem getItem(int position) {
        return itemsArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used to tell rows apart; every position reports 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * One view type per layout, so the list hands getView only a recycled row of the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = itemsArray.get(position).getType();
        // Example: type 1 → 0, type 2 → 1, and type 3 or any other value → 2.
        return type == 1 ? 0 : type == 2 ? 1 : 2;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        MineItem item = itemsArray.get(pos);

        // The layout is chosen only when a new view is inflated. A recycled view has the same
        // view type, so it already has this row's layout.
        if (view == null) {
            holder = new ViewHolder();

            if (item.getType() == 1) {
                view = inflater.inflate(R.layout.listitem_mine_single, parent, false);
            } else if (item.getType() == 2) {
                view = inflater.inflate(R.layout.listitem_mine_extendable, parent, false);
            } else {
                view = inflater.inflate(R.layout.listitem_mine_separator, parent, false);
            }

            holder.itemIcon = view.findViewById(R.id.item_icon);
            holder.itemName = view.findViewById(R.id.item_name);

            // The holder kept as the tag is what the else branch reads back for recycled views.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Separator rows (type 3) are shown as inflated, with no icon or text set.
        if (item.getType() != 3) {
            holder.itemIcon.setImageResource(item.getIcon());

            holder.itemName.setText(item.getName());

        }

        return view;

    }

}
