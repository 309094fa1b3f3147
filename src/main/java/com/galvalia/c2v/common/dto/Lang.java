package com.galvalia.c2v.common.dto;

/**
 * One row of the language list: its locale code, its shown name, and 1 when it is selected.
 */
public class Lang {
    private String langCode;
    private String langName;
    /**
     * An int starts at 0, so a new row is unselected until setSelected(1).
     */
    private int selected;

    public Lang(String langCode, String langName) {
        this.langCode = langCode;
        this.langName = langName;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLangName() {
        return langName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
