package com.app.lib.resource;

/**
 * Base type of the logged-in user that LibSharedApplication keeps through LibUserDelegate.
 */
public class LibUseritem extends LibJson {
}
