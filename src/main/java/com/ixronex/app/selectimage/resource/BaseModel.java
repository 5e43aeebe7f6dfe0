/*
 * Empty public class with no fields or methods of its own.
 */
package com.ixronex.app.selectimage.resource;

public class BaseModel {
}
