/*
 * Puts gaps between the page-index labels by setting outRect.right for each item; the constructor
 * fixes the gap in pixels.
 */
package com.norrofen.caoshuzidian.beitie;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the page-index row: space pixels after every label but the last.
 */
public class BeitiePageIndexItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public BeitiePageIndexItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the gap and position 4 gets none.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
