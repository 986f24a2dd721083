/*
 * Copies an uploaded temp file to disk and returns its relative path. The path is built from
 * content_path (default "/upload"), an optional sub path, an MD5-based file name and the original
 * suffix. The file is written under dir, which defaults to the parent directory of
 * SysUtils.getRealPath(). Subclasses hold the TempFile and pass it to save.
 */
package com.zendenor.mvc.upload;

import com.zendenor.mvc.utils.SysUtils;

import java.io.File;
import java.io.IOException;

import org.nutz.lang.Files;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;
import org.nutz.mvc.upload.TempFile;

public abstract class AbstractUpload {
	private String dir;
	private String content_path;

	/**
	 * 保存文件
	 * 
	 * @param sub_path
	 * @return
	 * @throws IOException
	 */
	public String save(TempFile file, String sub_path) throws IOException {
		StringBuilder path = new StringBuilder(getContent_path());
		if (Strings.isNotBlank(sub_path)) {
			if (!sub_path.startsWith("/")) {
				path.append("/");
			}
			path.append(sub_path);
		}

		String suffix = Files.getSuffixName(file.getSubmittedFileName());
		// For example, content_path "/upload" and sub_path "img" with "a.jpg" give
		// "/upload/img/<md5>.jpg". Only this relative part is returned.
		path.append("/").append(getFileName(file)).append(".").append(suffix);

		// createFileIfNoExists also creates any missing parent directories before the contents are
		// copied in.
		File target = Files.createFileIfNoExists(getDir() + path);
		SysUtils.LOG.debug("upload save path [ " + target.getPath() + " ]");
		Files.copyFile(file.getFile(), target);
		return path.toString();
	}

	/**
	 * 文件名
	 * 
	 * @return
	 */
	public String getFileName(TempFile file) {
		// Hashes the submitted name together with SysUtils.current(), so uploads with the same
		// name normally get different stored names.
		return Lang.md5(file.getSubmittedFileName() + SysUtils.current());
	}

	/**
	 * 文件目录
	 * 
	 * @return
	 */
	public String getDir() {
		if (Strings.isBlank(dir)) {
			dir = SysUtils.getRealPath();
			// Uploads go one directory above SysUtils.getRealPath(), not inside it. The result is
			// cached through setDir.
			dir = new File(dir).getParent();
			setDir(dir);
		}
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getContent_path() {
		if (Strings.isBlank(content_path)) {
			setContent_path("/upload");
		}

		// Adds a missing leading slash, for example "files" becomes "/files", so the path joins
		// onto dir correctly.
		if (!content_path.startsWith("/")) {
			setContent_path("/" + content_path);
		}
		return content_path;
	}

	public void setContent_path(String content_path) {
		this.content_path = content_path;
	}
}
