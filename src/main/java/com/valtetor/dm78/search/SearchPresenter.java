/*
 * Presenter operations to search by keyword, load tabs and hot words, and clear history.
 */
package com.valtetor.dm78.search;

public interface SearchPresenter {
    void search(String keyword);

    void loadTabs();

    void clearHistory();

    void loadHotWords();
}
