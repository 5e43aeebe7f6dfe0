/*
 * These are compile-time constants, so their values are inlined into the code that uses them, and
 * changing one requires recompiling those callers.
 */
package com.ixronex.app.tab.team.style;

public final class Flags {

	/**
	 * Various switches.
	 */
	public static final boolean DEBUG = false;
	public static final boolean USE_INTERNAL_DECODER = false;
	public static final boolean ENABLE_BUG_TRACKING = true;
	public static final boolean ENABLE_DB_PERSISTENCE = false;

}
