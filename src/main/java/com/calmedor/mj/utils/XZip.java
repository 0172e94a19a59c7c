/*
 * Extracts every entry of a zip file under a target folder, making folders as needed and writing
 * over files already there; an exception stops the run and leaves what was already written.
 */
package com.calmedor.mj.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XZip {
	// 解压zipFileString到outPathString目录
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		File outDir = new File(outPathString).getCanonicalFile();
		try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString))) {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = inZip.getNextEntry()) != null) {
				File file = new File(outDir, entry.getName()).getCanonicalFile();
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry can come before its folder's own entry, so the parent is made here.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					int len;
					while ((len = inZip.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				}
			}
		}
	}
}
