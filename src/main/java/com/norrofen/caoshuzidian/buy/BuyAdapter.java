/*
 * Adapts billing SkuItem products to listitem_buy rows showing title, price and purchase state. It
 * holds the caller's list as given and indexes it directly by position. A row's three TextViews
 * are looked up once, when the row is first inflated, and reused through a ViewHolder kept in its
 * tag.
 */
package com.norrofen.caoshuzidian.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.norrofen.caoshuzidian.R;
import com.norrofen.shared_google.billing.SkuItem;

import java.util.List;

public class BuyAdapter extends BaseAdapter {

    private final List<SkuItem> itemList;
    private final LayoutInflater inflater;

    public BuyAdapter(Context context, List<SkuItem> itemList) {
        inflater = LayoutInflater.from(context);
        this.itemList = itemList;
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
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Every row this adapter returns carries a ViewHolder tag, so the cast in the else branch
        // holds for rows it recycles.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_buy, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.item_title);
            holder.price = convertView.findViewById(R.id.item_price);
            holder.state = convertView.findViewById(R.id.item_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SkuItem item = itemList.get(position);
        holder.title.setText(item.getTitle());
        holder.price.setText(item.getPrice());
        // Only PURCHASED counts as bought; any other state, such as pending, shows the unpurchased
        // text.
        boolean purchased = item.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        holder.state.setText(purchased ? R.string.purchased : R.string.unpurchased);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView price;
        TextView state;
    }
}
