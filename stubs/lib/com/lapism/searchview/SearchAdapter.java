// Stand-in for lapism SearchView 4.x (com.lapism.searchview), not served: the suggestion list.
// It keeps the queries submitted in its SearchView, shows those that start with the typed text,
// and reports a tapped suggestion.
package com.lapism.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {

    private final Context context;
    /**
     * This history lives only in memory and is lost with the adapter, unlike lapism SearchView,
     * which keeps submitted queries in a SQLite history table.
     */
    private final List<String> history = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private OnSearchItemClickListener listener;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public interface OnSearchItemClickListener {
        void onSearchItemClick(View view, int position, String text);
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    void addHistory(String query) {
        history.remove(query);
        history.add(0, query);
    }

    void filter(String text) {
        shown.clear();
        if (text.length() > 0) {
            for (String query : history) {
                if (query.startsWith(text) && !query.equals(text)) {
                    shown.add(query);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each suggestion is a plain padded TextView with no icon, unlike the library's inflated
        // item layout.
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position >= 0 && position < shown.size()) {
                listener.onSearchItemClick(v, position, shown.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(shown.get(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
