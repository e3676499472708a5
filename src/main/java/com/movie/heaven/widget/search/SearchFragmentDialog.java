/*
 * A dialog fragment with a keyword field. The search icon and the keyboard's search action both
 * pass the field's text to search, which drops blank input, hands the trimmed keyword to the
 * listener and dismisses the dialog. The listener is a plain field, so a dialog the framework
 * recreates starts without one until setOnSearchClickListener is called again.
 */
package com.movie.heaven.widget.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.movie.heaven.R;
import com.movie.heaven.widget.search.custom.IOnSearchClickListener;

/** The search box: a keyword that is not empty goes to the listener and closes the box. */
public class SearchFragmentDialog extends DialogFragment {
    private IOnSearchClickListener onSearchClickListener;

    public static SearchFragmentDialog newInstance() {
        return new SearchFragmentDialog();
    }

    public void setOnSearchClickListener(IOnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /** Shows the box; {@code type} tells the screen it was opened from. */
    public void show(FragmentManager manager, int type) {
        // The tag is "search_" followed by the type, for example "search_2". It names this
        // fragment in the manager.
        show(manager, "search_" + type);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search, container, false);
        EditText etKeyword = view.findViewById(R.id.et_search_keyword);
        view.findViewById(R.id.iv_search_search).setOnClickListener(v -> search(etKeyword.getText().toString()));
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions run no search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etKeyword.getText().toString());
            }
            // Returning true for every action means the dialog consumes them all, not only the
            // search action.
            return true;
        });
        return view;
    }

    private void search(String keyword) {
        // Whitespace-only input is ignored and the box stays open; the listener gets the trimmed
        // text, so " alien " arrives as "alien".
        if (keyword.trim().isEmpty()) {
            return;
        }
        if (onSearchClickListener != null) {
            onSearchClickListener.OnSearchClick(keyword.trim());
        }
        // The dialog closes even when no listener is set, and then the keyword is dropped.
        dismiss();
    }
}
