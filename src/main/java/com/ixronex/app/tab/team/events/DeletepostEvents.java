/*
 * Carries a request to delete an item by id, with its list position and a boxed timestamp. success
 * is the only field not set by the constructor and reads false until setSuccess is called.
 */
package com.ixronex.app.tab.team.events;

public class DeletepostEvents {

    private int id;
    private int listviewposition;
    private Long currentTimeMillis;
    /**
     * Defaults to false; only setSuccess changes it.
     */
    private boolean success;

    /**
     * ctm is stored as currentTimeMillis and may be null, being a Long.
     */
    public DeletepostEvents(int id, int listviewposition, Long ctm) {

        setId(id);
        setListviewposition(listviewposition);
        setCurrentTimeMillis(ctm);
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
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

}
