package com.ixronex.app.tab.team.model;

/**
 * Handed to the photo listeners; carries nothing the app reads.
 */
public class Place {
}
