/*
 * Declares an empty public class with no fields or methods.
 */
package com.android.lib;

public class Passwd {
}
