/*
 * Holds a single int author value with a plain getter and setter.
 */
package com.valtetor.dm78.model.jsmodel;

public class ViewAuthor {
    int author;

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }
}
