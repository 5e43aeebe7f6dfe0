/*
 * Replaces the camera's picture-taking in tests so that the app's JPEG callback gets a real
 * encoded image. The shutter and raw callbacks are never called.
 */
package com.ixronex.app.jobs;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** A camera that takes a picture (Robolectric's hands the app no data): a 1280×960 JPEG. */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// A blank bitmap saved as JPEG at quality 90; the team logo test expects the server to
		// keep these 1280×960 pixels.
		Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
		jpeg.onPictureTaken(picture.toByteArray(), null);
	}
}
