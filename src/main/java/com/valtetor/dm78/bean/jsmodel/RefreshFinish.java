package com.valtetor.dm78.bean.jsmodel;

/**
 * Sent by the page's refreshOver bridge call. fen is a number as text; the caller truncates it to
 * an int and keeps it as the reply id.
 */
public class RefreshFinish {

    String fen;

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }
}
