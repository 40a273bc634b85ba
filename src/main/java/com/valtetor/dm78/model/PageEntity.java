/*
 * Stores a page number and a page size passed to its only constructor, with no checks on either.
 */
package com.valtetor.dm78.model;

public class PageEntity {

    protected int page;
    protected int pageSize;


    public PageEntity(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

}
