/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.app.lib;

public class SystemConfigObject {
}
