/*
 * RecyclerView row long-press callback with the position, returning a boolean.
 */
package com.valtetor.dm78.event;

import android.view.View;

/**
 * recyclerview item条目长按监听
 */

public interface OnItemLongClickListener {
    boolean onRvItemLongClick(View itemView, int position);
}
