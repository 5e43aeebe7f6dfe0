/*
 * Plain bean for one daily score row: an integer score card id plus a course name and a start
 * time. Both are kept as strings, with no parsing or validation.
 */
package com.ixronex.app.tab.scorecard.resource;

public class Dailyscore {

    private int score_card_id;
    /**
     * The getter and setter below keep this exact spelling in their names.
     */
    private String courese_name;
    private String start_time;

    public int getScore_card_id() {
        return score_card_id;
    }

    public void setScore_card_id(int score_card_id) {
        this.score_card_id = score_card_id;
    }

    public String getCourese_name() {
        return courese_name;
    }

    public void setCourese_name(String courese_name) {
        this.courese_name = courese_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
