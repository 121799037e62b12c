/*
 * Gives every item of a RecyclerView grid the same inset of space/2 on all four sides; integer
 * division means an odd space, say 9, yields 4 per side and 8 between neighbours.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 账户类别网格的间距：每个格子四周留出 space 的一半，相邻格子之间合起来正好是 space
 */
public class AccountItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public AccountItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
