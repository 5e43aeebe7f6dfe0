/*
 * Single callback that delivers the Place chosen when a place is picked.
 */
package com.ixronex.app.tab.team.listeners;

import com.ixronex.app.tab.team.model.Place;

public interface OnPlacePickedListener {
    void onPlacePicked(Place place);
}
