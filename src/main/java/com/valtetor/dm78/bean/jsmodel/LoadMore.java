package com.valtetor.dm78.bean.jsmodel;

/**
 * Sent by the post page's loadMore bridge call: the reply page it wants and the page size.
 */
public class LoadMore {

    int page;
    int pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
