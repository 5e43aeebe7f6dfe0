/*
 * Extracts a .zip or .rar archive into a destination folder, choosing the extractor from the
 * file's extension. deCompress first makes the destination end with a separator, then dispatches.
 * Zip files go through Ant's Expand task, and any failure there comes back as false. Rar files are
 * walked entry by entry with the unrar library, and each file path is checked with isInside before
 * anything is written, so a rar failure throws instead.
 */
package com.android.lib;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;

/**
 * 解压zip。rar文件
 */
public class DeCompressUtil {
	private static Boolean unzip(String sourceZip,String destDir)
			throws Exception {
		Boolean flag;
		try {
			Project p = new Project();
			Expand e = new Expand();
			e.setProject(p);
			e.setSrc(new File(sourceZip));
			e.setOverwrite(false);
			e.setDest(new File(destDir));
			e.setEncoding("gbk");
			e.execute();
			flag = true;
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}

	private static void unrar(String sourceRar, String destDir) throws Exception {
		Archive a = null;
		FileOutputStream os = null;
		try {
			// destDir为解压目录
			a = new Archive(new File(sourceRar));
			FileHeader fh = a.nextFileHeader();
			while (fh!=null) {
				if(fh.isDirectory()){
					fh = a.nextFileHeader();
					continue;
				}
				/* 1根据不同的操作系统拿到相应的 destDirName 和  destFileName */
				String compressFileName = fh.getFileNameString().trim();
				String destFileName = "";
				String destDirName = "";
				//非windows系统
				if (File.separator.equals("/")) {
					// Example on a '/' system: destDir "/sd/out/" and entry "docs\a.txt" give
					// destFileName "/sd/out/docs/a.txt" and destDirName "/sd/out/docs".
					destFileName = destDir + compressFileName.replaceAll("\\\\", "/");
					destDirName = destFileName.substring(0, destFileName.lastIndexOf("/"));
				//windows系统
				}else {
					destFileName = destDir + compressFileName.replaceAll("/", "\\\\");
					destDirName = destFileName.substring(0, destFileName.lastIndexOf("\\"));
				}
				// Root is the destination folder itself: the parent of "/sd/out/x" is "/sd/out".
				// If that parent is null, the current directory is used.
				File root = new File(destDir + "x").getParentFile();
				if (root == null) {
					root = new File(".");
				}
				// The check runs before any folder is created or file opened, so an entry such as
				// "..\evil.txt" stops the whole extraction with an exception.
				if (!isInside(root, new File(destFileName))) {
					throw new Exception("Entry is outside of the target dir: " + compressFileName);
				}
				/* 2创建文件夹 */
				File dir = new File(destDirName);
				if (!dir.exists()||!dir.isDirectory()) {
					dir.mkdirs();
				}
				/* 3解压缩文件 */
				os = new FileOutputStream(new File(destFileName));
				a.extractFile(fh, os);
				os.close();
				// Nulling after close keeps the finally block from closing the same stream twice;
				// the archive is handled the same way below.
				os=null;

				fh = a.nextFileHeader();
			}
			a.close();
			a=null;
		} catch (Exception e) {
			throw e;
		}finally{
			if (os!=null){
				try {
					os.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (a!=null){
				try {
					a.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private static boolean isInside(File root, File target) throws IOException {
		String base = root.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/*
	 * 解压文件
	 * @param sourceFile 解压文件全路径，例如：E:/project.rar
	 * @param destPath 解压到这个文件夹中，例如：E:/pp
	 * @throws Exception
	 */
	public static Boolean deCompress(String sourceFile,String destPath)
			throws Exception {
		// An empty destPath makes charAt throw here.
		char the_last = destPath.charAt(destPath.length() - 1);
		if (the_last != '/' && the_last != '\\')
			destPath = destPath + File.separator;
		// The extension is the text after the last dot and is compared case-sensitively, so
		// "A.ZIP" or a name with no dot matches neither branch and returns false without touching
		// the disk.
		String fileType = sourceFile.substring(sourceFile.lastIndexOf(".") + 1);
		Boolean result = false;
		if (fileType.equals("zip")){
			result = unzip(sourceFile,destPath);
		}else if (fileType.equals("rar")){
			unrar(sourceFile,destPath);
			result = true;
		}
		return result;
	
	}

}
