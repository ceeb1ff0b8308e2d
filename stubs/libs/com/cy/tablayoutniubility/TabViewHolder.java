package com.cy.tablayoutniubility;

import android.view.View;

/**
 * Stand-in for the tab-layout library (see {@link TabLayoutScroll}): the view of one tab.
 */
public class TabViewHolder {
    final View itemView;

    TabViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
