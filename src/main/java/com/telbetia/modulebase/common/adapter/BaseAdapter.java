/*
 * Keeps the rows in a private list the adapter owns. setData and addData copy items into that
 * list, and every change calls notifyDataSetChanged except update, which rebinds a single row.
 * onBindViewHolder passes each holder its item and position through BaseViewHolder.bind, which
 * forwards them to that holder's callbacks.
 */
package com.telbetia.modulebase.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses only build the row holders.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Where addData puts the new items. */
    public enum AddType {
        /** At the end. */
        LASE
    }

    protected Context mContext;
    /**
     * The list is final, so getData always returns the same live list. A caller that edits the
     * returned list must notify the adapter itself.
     */
    private final List<T> mData = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    /** Replaces all items; null clears the list. Handing back getData() itself keeps the items. */
    public void setData(List<T> data) {
        // Passing getData() back would clear the list and then copy the now-empty list into
        // itself, losing every item. The identity check skips the copy, while the notify still
        // redraws the rows.
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(AddType type, T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing, but the view is still refreshed.
     */
    public void addData(AddType type, List<T> items) {
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Matches with equals, so it returns -1 when the item is absent and the first index when
     * duplicates exist.
     */
    public int getItemIndex(T item) {
        return mData.indexOf(item);
    }

    /**
     * index must be within 0 to size minus 1, or set throws IndexOutOfBoundsException.
     */
    public void update(T item, int index) {
        mData.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * With T as Integer, a call like removeData(2) picks this overload and removes the item at
     * index 2, not the item whose value is 2.
     */
    public void removeData(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item equal to item. If nothing matches, the list is unchanged but the
     * view still refreshes.
     */
    public void removeData(T item) {
        mData.remove(item);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Shows count empty rows (a layout preview). */
    public void testLayoutData(int count) {
        // The rows added here hold null, so the holders' bind callbacks receive null data and must
        // cope with it. For example, count 3 on an empty adapter gives three rows, each bound with
        // null.
        for (int i = 0; i < count; i++) {
            mData.add(null);
        }
        notifyDataSetChanged();
    }
}
