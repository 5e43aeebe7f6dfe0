/*
 * Carries a request to delete one comment: the owning item id, the comment_id to remove,
 * return_new, the list position and a boxed timestamp. The constructor fills these five fields.
 * The success flag and the Commentpost result are left for setters, so they read false and null
 * until set.
 */
package com.ixronex.app.tab.team.events;

import com.ixronex.app.tab.team.resource.Commentpost;

public class DeletecommentEvents {

    private int id;
    /**
     * Kept separate from id: id names the item holding the comment, comment_id the comment itself.
     */
    private int comment_id;
    private String return_new;
    private int listviewposition;
    private Long currentTimeMillis;
    /**
     * False until setSuccess is called after the delete has been handled.
     */
    private boolean success;

    /**
     * Null until setCommentpost stores a result.
     */
    private Commentpost commentpost;

    /**
     * Stores each argument through its setter; ctm becomes currentTimeMillis and may be null
     * because it is a Long.
     */
    public DeletecommentEvents(int id, int comment_id, String return_new, int listviewposition, Long ctm) {

        setId(id);
        setComment_id(comment_id);
        setReturn_new(return_new);
        setListviewposition(listviewposition);
        setCurrentTimeMillis(ctm);
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
    }

    public int getComment_id() {

        return comment_id;
    }

    public void setComment_id(int comment_id) {

        this.comment_id = comment_id;
    }

    public String getReturn_new() {

        return return_new;
    }

    public void setReturn_new(String return_new) {

        this.return_new = return_new;
    }

    public int getListviewposition() {

        return listviewposition;
    }

    public void setListviewposition(int listviewposition) {

        this.listviewposition = listviewposition;
    }

    public Long getCurrentTimeMillis() {

        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(Long currentTimeMillis) {

        this.currentTimeMillis = currentTimeMillis;
    }

    public boolean isSuccess() {

        return success;
    }

    public void setSuccess(boolean success) {

        this.success = success;
    }

    public Commentpost getCommentpost() {

        return commentpost;
    }

    public void setCommentpost(Commentpost commentpost) {

        this.commentpost = commentpost;
    }

}
