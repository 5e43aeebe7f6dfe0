package com.ixronex.app.configuration;

import com.app.lib.resource.LibTabitem;
import com.ixronex.app.R;
import com.ixronex.app.tab.index.IndexFragment;
import com.ixronex.app.tab.kendi.KendiFragment;
import com.ixronex.app.tab.me.MeFragment;
import com.ixronex.app.tab.scorecard.ScorecardFragment;
import com.ixronex.app.tab.team.TeamFragment;

/**
 * The main tab bar. The order is the tab index: the service posts the badge counts of the Me tab
 * under index 4, and a push click jumps to that index. Team and Me show the user's own teams and
 * profile, so they need a logged-in user; the others do not.
 */
public class Config_Tab {

	public static LibTabitem[] tabitems() {
		return new LibTabitem[] {
				LibTabitem.getInstance(R.string.index, R.drawable.tab_index, IndexFragment.class, false),
				LibTabitem.getInstance(R.string.kendi, R.drawable.tab_kendi, KendiFragment.class, false),
				LibTabitem.getInstance(R.string.scorecard, R.drawable.tab_scorecard, ScorecardFragment.class, false),
				LibTabitem.getInstance(R.string.team, R.drawable.tab_team, TeamFragment.class, true),
				LibTabitem.getInstance(R.string.me, R.drawable.tab_me, MeFragment.class, true) };
	}
}
