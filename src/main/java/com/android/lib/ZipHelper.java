/*
 * Compresses and expands zip data held in memory, and extracts zip archives on disk. compressData
 * stores a byte array as a single entry, and decompressData joins the contents of every entry back
 * into one array. unZip streams entries with ZipInputStream while unzip opens the archive with
 * ZipFile. Both reject any entry whose canonical path leaves the target folder and report failure
 * as false.
 */
package com.android.lib;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class ZipHelper {
	private static final String TAG = ZipHelper.class.getSimpleName();
	/**
	 * Size in bytes of the read buffer and output buffer used by unzip.
	 */
	static final int BUFFER = 2048;
	
	/**
	 * Callbacks for reporting the start, success or failure of an unzip identified by a start and
	 * end ID; a failure also carries a JSONObject.
	 */
	public interface UNZIPInterfaceHandler {
		void UNZIPonStart(Integer startID,Integer endID);
		void UNZIPonSuccess(Integer startID,Integer endID);
		void UNZIPonFailure(Integer startID,Integer endID,JSONObject jsonobj);
	}
	
	@SuppressWarnings("resource")
	public static byte[] compressData(byte[] data) {
		byte[] rsdata = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(bout);
			// Data is stored as one entry named "zip"; a null array throws NullPointerException,
			// which is not caught.
			ZipEntry zentry = new ZipEntry("zip");
			zentry.setSize(data.length);
			out.putNextEntry(zentry);
			out.write(data);
			out.closeEntry();
			out.close();
			bout.close();
			rsdata = bout.toByteArray();
		}catch (IOException e) {
			Log.e(TAG, String.format("compressData (%s)", e.toString()));
			rsdata=null;
		}

		return rsdata;    
	}

	@SuppressWarnings("resource")
	public static byte[] decompressData(byte[] data) {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			ZipInputStream in = new ZipInputStream(bin);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Entries are read one after another and appended, so an archive with several entries
			// yields their bytes joined in archive order.
			while(in.getNextEntry() != null){
				int size = 0;
				while((size = in.read(b, 0, b.length)) != -1) {
					bout.write(b, 0, size);
				}
			}
			bout.flush();
			bout.close();
			bin.close();
			in.close();
			return bout.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, String.format("decompressData (%s)", e.toString()));
			return null;
		}
	}
	
	public static Boolean unZip(String zipName, String filePath) {		
	    long begin_time = System.currentTimeMillis(); // 开始时间   
		try { 	
	      ZipInputStream in = new ZipInputStream(new FileInputStream(zipName));  
	      // bin buffers the zip stream, and since the zip stream returns -1 at the end of each
	      // entry, the inner copy loop stops at the entry boundary.
	      BufferedInputStream bin = new BufferedInputStream(in);
	      String outPathString = filePath;  
	      ZipEntry entry;  
	      BufferedOutputStream bout = null;
	      try {  
	         while ((entry = in.getNextEntry()) != null) {
	            if (entry.isDirectory()) {
	            	continue;
	            }
	            File file = new File(outPathString, entry.getName());  
	            // The root is the parent of outPathString/x, that is the target folder itself; the
	            // check happens before any folder is created.
	            if (!isInside(new File(outPathString, "x").getParentFile(), file)) {
	            	throw new IOException("Entry is outside of the target dir: " + entry.getName());
	            }
	            if (!file.exists()) {  
	            	(new File(file.getParent())).mkdirs(); // 创建压缩包中的路径。
	            }  
	            FileOutputStream out = new FileOutputStream(file);  
	            bout = new BufferedOutputStream(out);  
	            int b;  
	            while ((b = bin.read()) != -1) {  
	               bout.write(b);
	            }  
	            bout.close();  
	            out.close();  
	         }  
	         bin.close();  
	         in.close();  
	         long end_time = System.currentTimeMillis(); // 结束时间
	         System.out.println("耗费时间： " + (end_time - begin_time) + " ms"); 
	         return true;
	      } catch (IOException e) {  
	         e.printStackTrace();  
	         closeQuietly(bout);
	         closeQuietly(in);
	         return false;
	      }  
	   } catch (FileNotFoundException e) {  
	      e.printStackTrace();  
	      return false;
	   }  
    }
	
	 public static boolean unzip(String zipFile, String location) {   
		 /*创建压缩文件的一个zipfile对象*/ 
		 					 
		  ZipFile zfile = null;
		  BufferedInputStream bis = null;
		  BufferedOutputStream os = null;
		  try {   
			  zfile = new ZipFile(zipFile); 
			  Enumeration<?> zList = zfile.entries();   
			  ZipEntry ze = null; 
			  byte[] buf = new byte[BUFFER];   
			  // Entry names are appended to location as text: with "/out/", the entry "a/b.txt"
			  // becomes "/out/a/b.txt", and the root is the parent of "/out/x", which is "/out".
			  File root = new File(location + "x").getParentFile();
			  if (root == null) {
				  root = new File(".");
			  }
			       
			 /*获取压缩包的所有条目（压缩文件和目录），
			  * 目录直接创建，文件逐个解压到磁盘*/   
			  while (zList.hasMoreElements()) {   
			      ze = (ZipEntry) zList.nextElement();                    
			      if (ze.isDirectory()) {   
			    	  File dirstr = new File(location + ze.getName());   
			    	  if (!isInside(root, dirstr)) {
			    		  throw new IOException("Entry is outside of the target dir: " + ze.getName());
			    	  }
			    	  // Directory entries are created only after passing the same containment
			    	  // check as files.
			    	  dirstr.mkdirs();     
			    	  continue;   
			      }   
			      os = null;  
			      FileOutputStream fos = null;  
			      /*获取zip文件中的当前条目， 
			        然后从压缩文件中读取并写到磁盘上，形成解压文件的输出数据流*/   
			      File file = new File(location + ze.getName());   
			      if (!isInside(root, file)) {
			    	  throw new IOException("Entry is outside of the target dir: " + ze.getName());
			      }
			      bis = new BufferedInputStream(zfile.getInputStream(ze));
			      File parentFile = file.getParentFile();
			      // Parents are made here as well, since a file entry can appear without a
			      // preceding directory entry.
			      if (parentFile != null && (!parentFile.exists()) ) 
			      {
			    	  parentFile.mkdirs();
			      }
			      fos = new FileOutputStream(file);   
			      os = new BufferedOutputStream(fos, BUFFER);     		      
			      int readLen = 0;   
			      while ((readLen = bis.read(buf, 0, BUFFER)) != -1) {   
			          os.write(buf, 0, readLen);
			      }   
			      os.flush();   
			      os.close();             
			      bis.close();
			  }   
			  zfile.close();     
		  } catch (Exception ioe) {   
		      ioe.printStackTrace();   
		      // os and bis hold the streams of the latest file entry; earlier entries' streams
		      // were already closed in their own iteration.
		      closeQuietly(os);
		      closeQuietly(bis);
		      closeQuietly(zfile);
		      return false;   
		  }   
		  return true;   
	}

	/**
	 * Closes c if it is non-null and ignores any IOException, so error paths can release streams
	 * without throwing.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before comparing. The separator is
	 * appended to the base so "/data/outside" does not pass as inside "/data/out". For example,
	 * "/data/out/../x" resolves to "/data/x" and fails.
	 */
	private static boolean isInside(File root, File target) throws IOException {
		String base = root.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
}
