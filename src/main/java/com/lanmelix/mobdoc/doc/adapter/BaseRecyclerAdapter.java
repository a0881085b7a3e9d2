/*
 * Generic RecyclerView adapter base that holds the item list and offers add, remove and replace
 * operations, each of which refreshes the whole list. It also stores an item click listener for
 * subclasses to use.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener itemClickListener;

    protected List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself rather than a copy, and swaps null for an empty list so
        // getItemCount never sees null.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes by index, so a position outside the list throws IndexOutOfBoundsException.
        this.items.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
