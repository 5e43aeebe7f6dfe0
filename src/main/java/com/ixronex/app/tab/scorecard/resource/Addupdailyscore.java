/*
 * LibJson subtype carrying one integer score card id, which reads as 0 until setScore_card_id is
 * called.
 */
package com.ixronex.app.tab.scorecard.resource;

import com.app.lib.resource.LibJson;

public class Addupdailyscore extends LibJson {

    private int score_card_id;

    public int getScore_card_id() {
        return score_card_id;
    }

    public void setScore_card_id(int score_card_id) {
        this.score_card_id = score_card_id;
    }
}
