/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.android.lib.sdcarddb;

public class SDCardDBHelperManager {
}
