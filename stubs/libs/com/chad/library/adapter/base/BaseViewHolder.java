// Stand-in for BaseRecyclerViewAdapterHelper 2.x: the row holder of a BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.view.View;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) { super(view); }

    // Makes the child clickable on its own: its taps go to the adapter's item-child listener (this app sets
    // none), not to the item click listener.
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        View child = itemView.findViewById(viewId);
        if (child != null) child.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { }
        });
        return this;
    }
}
