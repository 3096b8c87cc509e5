package com.privirel.zhengfeishop.bean;

/**
 * One choice of a list dialog: its title and whether it is the chosen one.
 */
public class ListDialogBean {

    private String title;
    private boolean select;

    public ListDialogBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
