/*
 * Callbacks for a tap or long press on a list item, giving its view and position.
 */
package com.torvavel.fitness.listener;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

}
