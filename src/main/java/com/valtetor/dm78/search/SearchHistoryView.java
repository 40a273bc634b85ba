/*
 * View contract for search history whose default methods forward to static methods of a nested
 * helper. Those helper bodies are empty, so showHistory, showHotWords and hideHistory have no
 * effect unless an implementer overrides them.
 */
package com.valtetor.dm78.search;

import com.valtetor.dm78.bean.SearchHistory;
import com.valtetor.dm78.base.view.MvpView;

import java.util.List;

public interface SearchHistoryView extends MvpView {

    default void showHistory(List<? extends SearchHistory> histories) {
        SearchHistoryViewHelper.showHistory(this, histories);
    }

    default void showHotWords(List<String> hotWords) {
        SearchHistoryViewHelper.showHotWords(this, hotWords);
    }

    default void hideHistory() {
        SearchHistoryViewHelper.hideHistory(this);
    }



    /**
     * Final nested class holding the static targets of the default methods above.
     */
    final class SearchHistoryViewHelper {

        public static void showHistory(SearchHistoryView searchView, List<? extends SearchHistory> histories) {
        }


        public static void showHotWords(SearchHistoryView searchView, List<String> hotWords) {
        }

        public static void hideHistory(SearchHistoryView searchView) {
        }
    }
}
