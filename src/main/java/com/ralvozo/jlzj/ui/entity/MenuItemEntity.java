package com.ralvozo.jlzj.ui.entity;

/**
 * One entry of MenuDialog, such as a unit.
 */
public class MenuItemEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
