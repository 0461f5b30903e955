/*
 * Binds each path to a thumbnail through Glide and marks one position as selected. The caller
 * moves the mark with setSelectedPosition and hears taps through OnThumbClickListener. The adapter
 * only reports taps and never moves the selection itself, so the caller must call
 * setSelectedPosition, for example from the tap or from a pager change.
 */
package com.pelnonor.uploadstaff2.ui.rotate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnonor.uploadstaff2.R;

import java.util.ArrayList;

/**
 * Thumbnail strip of the rotate screen, one per picture path. It shows the caller's list itself.
 * The selected thumbnail is marked through its selected state.
 */
public class StaffThumbAdapter extends RecyclerView.Adapter<StaffThumbAdapter.ThumbHolder> {

    /**
     * Receives the tapped item view and its adapter position at the moment of the tap.
     */
    public interface OnThumbClickListener {
        void onThumbClick(View view, int position);
    }

    private final Context context;

    private ArrayList<String> paths = new ArrayList<>();

    /**
     * Starts at 0, so the first thumbnail is marked before any call.
     */
    private int selectedPosition = 0;

    private OnThumbClickListener listener;

    public StaffThumbAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> paths) {
        this.paths = paths == null ? new ArrayList<>() : paths;
        notifyDataSetChanged();
    }

    public void setOnThumbClickListener(OnThumbClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds only the old row and the new row: moving from 2 to 5 refreshes rows 2 and 5, and
     * onBindViewHolder resets their selected state.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_staff_rotate_thumb, parent, false);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        Glide.with(context).load(paths.get(position)).into(holder.thumb);
        // The selected state is set on every bind, so a recycled row never keeps an old mark.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than captured from position, because rows can shift after
            // binding; NO_POSITION means the row is being removed, and the tap is dropped.
            int current = holder.getAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onThumbClick(v, current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        ThumbHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_staff_thumb);
        }
    }
}
