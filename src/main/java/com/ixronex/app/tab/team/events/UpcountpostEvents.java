/*
 * Carries a change to an item's up state: the item id, the is_up string, the list position and a
 * boxed timestamp. The constructor sets these four fields. up_count and success are filled in
 * afterwards through their setters and read 0 and false until then.
 */
package com.ixronex.app.tab.team.events;

public class UpcountpostEvents {

    private int id;
    private String is_up;
    /**
     * Not set by the constructor; 0 until setUp_count is called.
     */
    private int up_count;
    private int listviewposition;
    private Long currentTimeMillis;
    private boolean success;

    /**
     * The up argument is stored as is_up and ctm as currentTimeMillis; up_count and success keep
     * their defaults.
     */
    public UpcountpostEvents(int id, String up, int listviewposition, Long ctm) {

        setId(id);
        setIs_up(up);
        setListviewposition(listviewposition);
        setCurrentTimeMillis(ctm);
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
    }

    public String getIs_up() {

        return is_up;
    }

    public void setIs_up(String is_up) {

        this.is_up = is_up;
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

    public int getUp_count() {

        return up_count;
    }

    public void setUp_count(int up_count) {

        this.up_count = up_count;
    }

}
