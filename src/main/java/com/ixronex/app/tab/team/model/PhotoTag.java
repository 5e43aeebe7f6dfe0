package com.ixronex.app.tab.team.model;

/**
 * A person tagged on a photo; the photo-tag listeners pass it around.
 */
public class PhotoTag {
}
