/*
 * Empty abstract base type that declares no members.
 */
package com.android.lib;

public abstract class Coder {
}
