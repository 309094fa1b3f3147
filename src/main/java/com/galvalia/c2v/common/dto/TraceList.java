package com.galvalia.c2v.common.dto;

/**
 * One entry of a product's trace: its number, date and text.
 */
public class TraceList {
    /**
     * All three fields are text and stay null until set; num is not parsed as a number.
     */
    private String num;
    private String time;
    private String data;

    public void setNum(String num) {
        this.num = num;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(String data) {
        this.data = data;
    }
}
