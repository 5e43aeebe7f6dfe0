package com.ixronex.app.tab.team.resource;

/**
 * The reply of getpkmatchresult: the same fields as Getpkmatchresultdetail, whose subset it reads.
 */
public class Getpkmatchresult extends Getpkmatchresultdetail {
}
