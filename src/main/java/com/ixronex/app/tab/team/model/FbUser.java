package com.ixronex.app.tab.team.model;

/**
 * A friend that can be tagged on a photo; the friend-picker listeners pass it around.
 */
public class FbUser {
}
