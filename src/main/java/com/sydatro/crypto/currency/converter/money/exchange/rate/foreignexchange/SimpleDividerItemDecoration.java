/*
 * Draws the line_divider drawable under every child the RecyclerView currently has attached, from
 * the left padding to the width minus the right padding. Drawing in onDrawOver puts the lines on
 * top of the item views.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        this.mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height. Example: a child ending at 200 px with an 8 px margin and a 2 px
            // drawable gets bounds from 208 to 210.
            int dividerTop = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            this.mDivider.setBounds(dividerLeft, dividerTop, dividerRight, this.mDivider.getIntrinsicHeight() + dividerTop);
            this.mDivider.draw(c);
        }
    }
}
