/*
 * Converts between objects, byte arrays and files using Java serialization and plain file streams.
 * Each method returns null instead of throwing when input is null or an I/O or deserialization
 * error occurs, and logs the error under the class's tag. Together, objectToByttes then
 * bytesSaveToFile, and fileToBytes then bytesToObject, form a save and load round trip.
 */
package com.android.lib;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeObject {
	private static final String TAG = SerializeObject.class.getSimpleName();
	
	public static File bytesSaveToFile(byte[] byteArray,String filename){
		if (byteArray == null)
			return null;
		File file = null;
		FileOutputStream fileOutputStream = null;
		try {
			file = new File(filename);
			File parentDir = file.getParentFile();
			// Missing parent folders are created so a nested path can be written; an existing file
			// is truncated and replaced.
			if (parentDir != null)
				parentDir.mkdirs();
			
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(byteArray);
		} catch (IOException e) {
			Log.e(TAG, String.format("bytesSaveToFile (%s)", e.toString()));
			file = null;
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException ex) {
			}
		}
		return file;
	}
	
	public static byte[] fileToBytes(File file) {
		byte[] buffer = null;
		if (file == null)
			return buffer;
		
		FileInputStream fInputStream = null;
		try {
			fInputStream = new FileInputStream(file);
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream(); 
			// The read chunk size comes from the file length: a 10000-byte file is read in
			// 32768-byte chunks, a 5000-byte file in 8192-byte chunks.
			int bufSize = file.length() > 8192 ? 32768 : 8192;
			byte[] temp = new byte[bufSize];
			int len;
			while ((len = fInputStream.read(temp)) != -1) {
				byteOutputStream.write(temp, 0, len); 
			}
			byteOutputStream.close();
			buffer = byteOutputStream.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, String.format("fileToBytes (%s)", e.toString()));
			buffer = null;
		} finally {			
			try {
				if (fInputStream != null)
					fInputStream.close();
			} catch (IOException ex) {
			}
		}
		return buffer;
	}
	
	public static Object bytesToObject(byte[] btBytes){
		if (btBytes == null || btBytes.length == 0)
			return null;
		
		Object obj = null;
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(btBytes);
			ObjectInputStream objInputSteam = new ObjectInputStream(byteArrayInputStream);
			obj = objInputSteam.readObject();
			byteArrayInputStream.close();
			objInputSteam.close();
		} catch (Exception e) {
			Log.e(TAG, String.format("bytesToObject (%s)", e.toString()));
		}
		
		return obj;
	}
	
	public static byte[] objectToByttes(Object obj){
		if (obj == null)
			return null;
		
		byte[] btBytes = null;
		ByteArrayOutputStream byteOutputStream = null;
		ObjectOutputStream objOutputStream = null;
		try {
			byteOutputStream = new ByteArrayOutputStream();
			objOutputStream = new ObjectOutputStream(byteOutputStream);
			objOutputStream.writeObject(obj);
			// The object stream is closed before toByteArray so its buffered header and data reach
			// the byte array; a non-serializable object fails with an IOException and gives null.
			objOutputStream.close();
			byteOutputStream.close();
			btBytes = byteOutputStream.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, String.format("objectToByttes (%s)", e.toString()));
			btBytes = null;
		}
		return btBytes;
	}
}
