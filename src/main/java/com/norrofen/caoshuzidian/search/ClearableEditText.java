/*
 * Shows a clear icon as the end compound drawable only while the box holds text. The constructor
 * and onTextChanged toggle the icon, and onTouchEvent treats a finger lifted over the icon's area
 * as a tap that empties the box.
 */
package com.norrofen.caoshuzidian.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.norrofen.caoshuzidian.R;

/**
 * Search box with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.clear_darkgray);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        showClearIcon(length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before clearIcon is loaded.
        if (clearIcon != null)
            showClearIcon(text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon counts as shown when the right compound drawable is set. The hit area reaches
        // from the icon's width to the left of the right padding all the way to the right edge.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Setting empty text calls onTextChanged, which removes the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }
}
