/*
 * Pairs two Member objects as a left slot and a right slot, and both start null. This class
 * neither implements Serializable nor extends LibJson.
 */
package com.ixronex.app.tab.team.resource;

import com.ixronex.app.tab.scorecard.resource.Member;

public class TwoteamMember {
    private Member l_Member;
    private Member r_Member;

    public Member getL_Member() {
        return l_Member;
    }

    public void setL_Member(Member l_Member) {
        this.l_Member = l_Member;
    }

    public Member getR_Member() {
        return r_Member;
    }

    public void setR_Member(Member r_Member) {
        this.r_Member = r_Member;
    }
}
