/*
 * A callback that the search dialog calls with the trimmed keyword once it is not blank.
 */
package com.movie.heaven.widget.search.custom;

/** Told the keyword the user searches for. */
public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
