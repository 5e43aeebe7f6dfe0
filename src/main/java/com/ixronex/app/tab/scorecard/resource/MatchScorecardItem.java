/*
 * ScorecardItem subtype with no members of its own; only its type sets it apart.
 */
package com.ixronex.app.tab.scorecard.resource;

public class MatchScorecardItem extends ScorecardItem {

}
