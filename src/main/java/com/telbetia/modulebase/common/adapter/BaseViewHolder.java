/*
 * Caches child views by id so that findViewById runs once per found id in each holder, and routes
 * binding and whole-row clicks to one of two callback styles. The first constructor sets Callbacks
 * and the second sets Callbacks2. Clicks report the position saved by the latest bind, so a click
 * before any bind reports 0.
 */
package com.telbetia.modulebase.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder: caches the row's views and passes binding and row clicks to its callbacks.
 */
@SuppressWarnings("unchecked")
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public interface Callbacks<T> {
        void bind(BaseViewHolder holder, T data);

        void onItemClick(View view, int position);
    }

    /**
     * Works like Callbacks, except that the click also receives this holder, so the handler can
     * reach the clicked row's views through getView.
     */
    public interface Callbacks2<T> {
        void bind(BaseViewHolder holder, T data);

        void onItemClick(BaseViewHolder holder, View view, int position);
    }

    private final SparseArray<View> mViews = new SparseArray<>();
    private Callbacks mCallbacks;
    private Callbacks2 mCallbacks2;
    private int mPosition;

    public BaseViewHolder(View itemView, Callbacks callbacks) {
        super(itemView);
        mCallbacks = callbacks;
        listenRowClick();
    }

    public BaseViewHolder(View itemView, Callbacks2 callbacks) {
        super(itemView);
        mCallbacks2 = callbacks;
        listenRowClick();
    }

    /**
     * Only one listener is set, at construction. It reads mPosition when the click happens, so
     * after RecyclerView reuses the holder for another item, clicks report the new position.
     */
    private void listenRowClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallbacks != null) {
                    mCallbacks.onItemClick(view, mPosition);
                } else if (mCallbacks2 != null) {
                    mCallbacks2.onItemClick(BaseViewHolder.this, view, mPosition);
                }
            }
        });
    }

    /** Called by BaseAdapter with the row's item and its index in the adapter's data. */
    void bind(Object data, int position) {
        // Saved before the callback runs, because the click listener has no other way to know
        // which item this reused holder currently shows.
        mPosition = position;
        if (mCallbacks != null) {
            mCallbacks.bind(this, data);
        } else if (mCallbacks2 != null) {
            mCallbacks2.bind(this, data);
        }
    }

    /**
     * A found view is cached. A missing id caches null, which makes the next call search again.
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException at the
     * call site.
     */
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    /**
     * Throws NullPointerException when the id has no view in this row, and ClassCastException when
     * that view is not a TextView.
     */
    public void setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
    }
}
