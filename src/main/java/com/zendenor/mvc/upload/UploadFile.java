/*
 * Holds a single TempFile given at construction and saves it through AbstractUpload.save.
 */
package com.zendenor.mvc.upload;

import java.io.IOException;

import org.nutz.mvc.upload.TempFile;

public class UploadFile extends AbstractUpload {
	private TempFile file;

	public UploadFile(TempFile file) {
		this.file = file;
	}

	public String save(String sub_path) throws IOException {
		return super.save(file, sub_path);
	}

}
