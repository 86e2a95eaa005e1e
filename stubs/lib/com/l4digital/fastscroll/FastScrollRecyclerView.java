// Stand-in for the L4Digital FastScrollRecyclerView, which no registry serves for the support
// library: a plain RecyclerView, inflated from layouts; no fast-scroll bar is drawn.
package com.l4digital.fastscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FastScrollRecyclerView extends RecyclerView {

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
