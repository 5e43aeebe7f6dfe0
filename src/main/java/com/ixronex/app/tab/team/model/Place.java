package com.ixronex.app.tab.team.model;

/**
 * A place a photo can be tagged with; the place-picker listener passes it around.
 */
public class Place {
}
