package com.app.lib.viewcontroller.delegate;

/**
 * LibPushViewController
 *
 */
public interface LibPushViewControllerDelegate {
}
