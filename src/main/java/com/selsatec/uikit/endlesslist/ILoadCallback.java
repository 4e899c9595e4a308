/*
 * Callback through which MrRecyclerView asks for the page numbered page, counted from 1, of
 * pageSize items.
 */
package com.selsatec.uikit.endlesslist;

public interface ILoadCallback {
    void fetchData(int page, int pageSize);
}
