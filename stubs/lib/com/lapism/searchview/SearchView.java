// Stand-in for lapism SearchView 4.x (com.lapism.searchview), not served: a search bar built in
// code (navigation icon and a one-line text field) with a suggestion list under it. Typing calls
// onQueryTextChange, the keyboard's search action calls onQueryTextSubmit.
package com.lapism.searchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SearchView extends FrameLayout {

    private final ImageView navigationIcon;
    private final EditText editText;
    private final RecyclerView suggestions;
    private SearchAdapter adapter;
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        navigationIcon = new ImageView(context);
        navigationIcon.setVisibility(GONE);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(navigationIcon, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        suggestions = new RecyclerView(context);
        suggestions.setLayoutManager(new LinearLayoutManager(context));
        suggestions.setVisibility(GONE);
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(suggestions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filter(s.toString());
                    suggestions.setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
                }
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                submit();
                return true;
            }
            return false;
        });
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setVoice(boolean voice) {
        // No voice search here; the text field is the only input.
    }

    public void setVersionMargins(int versionMargins) {
        // One plain style only.
    }

    public void setHint(int hint) {
        editText.setHint(hint);
    }

    public void setNavigationIcon(Drawable icon) {
        navigationIcon.setImageDrawable(icon);
        navigationIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setAdapter(SearchAdapter adapter) {
        this.adapter = adapter;
        suggestions.setAdapter(adapter);
    }

    public CharSequence getTextOnly() {
        return editText.getText();
    }

    public void hideSuggestions() {
        suggestions.setVisibility(GONE);
    }

    /** Hides the suggestions and the keyboard; the typed text stays. */
    public void close(boolean animate) {
        // The animate flag is never read, so closing is immediate; lapism's SearchView animates
        // the close when it is true.
        hideSuggestions();
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void submit() {
        String query = editText.getText().toString();
        if (adapter != null && query.trim().length() > 0) {
            adapter.addHistory(query);
        }
        if (listener != null) {
            listener.onQueryTextSubmit(query);
        }
    }
}
