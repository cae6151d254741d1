/*
 * Keeps an in-memory list of history words and renders each one as a text cell in an
 * adapter-backed widget. Callers change the list through addWord, updateLastWord or clear, and the
 * widget reads it back through getCount, getItem and getView.
 */
package com.norrofen.caoshuzidian.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> historyWords=new ArrayList<String>();
	
	public SearchHistoryAdapter(Context c){
		context=c;
	}
	
	public void clear(){
	    historyWords.clear();
	}
	
	public void addWord(String word){
		historyWords.add(word);
	}
	
	public String getWord(int pos){
		return historyWords.get(pos);
	}
	
	public void updateLastWord(String word){
	    // The cap comes from the max_count_history_on_search_fragment resource. With a cap of 8
	    // and 8 words held, the word at index 7 is overwritten; with 5 words held, the new word is
	    // appended at index 5.
	    int max_size=context.getResources().getInteger(R.integer.max_count_history_on_search_fragment);
	    int size=historyWords.size();
	    if(size>=max_size)
            historyWords.set(size-1, word);
        else
            historyWords.add(size,word);
	}

	@Override
	public int getCount() {
		return historyWords.size();
	}

	@Override
	public Object getItem(int pos) {
		return historyWords.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	
	static class ViewHolder{
		TextView word;
	}
	
	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			// The context is cast to Activity, so the adapter must be built with an Activity.
			LayoutInflater vi = ((Activity)this.context).getLayoutInflater();
			v = vi.inflate(R.layout.griditem_search_history, parent, false);
			holder = new ViewHolder();
			holder.word=v.findViewById(R.id.word);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		String word=historyWords.get(pos);
		holder.word.setText(word);
		return v;
	}
}
