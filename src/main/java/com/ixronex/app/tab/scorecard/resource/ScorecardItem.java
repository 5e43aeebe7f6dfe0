package com.ixronex.app.tab.scorecard.resource;

/**
 * Common base of DailyScorecardItem and MatchScorecardItem.
 */
public class ScorecardItem {
}
