/*
 * Holds one category of boards: its id, name, type and the nested list of BoardEntity items.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class BoardCategoryListEntity {

    private int board_category_id;
    private String board_category_name;
    private int board_category_type;
    /**
     * The getter hands back this same list reference, so changes made through it show up here; it
     * stays null until set.
     */
    private List<BoardEntity> board_list;


    public void setBoard_category_id(int board_category_id) {
        this.board_category_id = board_category_id;
    }

    public void setBoard_category_name(String board_category_name) {
        this.board_category_name = board_category_name;
    }

    public void setBoard_category_type(int board_category_type) {
        this.board_category_type = board_category_type;
    }

    public void setBoard_list(List<BoardEntity> board_list) {
        this.board_list = board_list;
    }

    public int getBoard_category_id() {
        return board_category_id;
    }

    public String getBoard_category_name() {
        return board_category_name;
    }

    public int getBoard_category_type() {
        return board_category_type;
    }

    public List<BoardEntity> getBoard_list() {
        return board_list;
    }

    @Override
    public String toString() {
        // Prints each nested board through BoardEntity.toString, so output grows with the list; a
        // null list prints as null.
        return "BoardCategoryListEntity{" +
                "board_category_id=" + board_category_id +
                ", board_category_name='" + board_category_name + '\'' +
                ", board_category_type=" + board_category_type +
                ", board_list=" + board_list +
                '}';
    }
}
