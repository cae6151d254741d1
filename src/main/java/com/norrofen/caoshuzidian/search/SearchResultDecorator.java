/*
 * Pads each grid cell by the same number of pixels on all four sides. Neighbouring cells therefore
 * sit two spaces apart, and cells at the edge sit one space from the border.
 */
package com.norrofen.caoshuzidian.search;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around each cell of the result grid, in pixels.
 */
public class SearchResultDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public SearchResultDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
