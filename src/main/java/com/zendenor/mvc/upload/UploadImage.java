/*
 * Wraps one uploaded image and applies chainable zoom, clip and rotate steps before saving through
 * AbstractUpload. Each step decodes the current file, transforms it, writes the result as PNG to a
 * new temp file and replaces the held TempFile. The original meta is kept, so save still uses the
 * submitted name and suffix. Steps apply in call order, each to the previous output, for example
 * new UploadImage(f).zoom(200, 200).rotate(90).save("avatar").
 */
package com.zendenor.mvc.upload;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.nutz.img.Images;
import org.nutz.lang.Streams;
import org.nutz.mvc.upload.TempFile;

public class UploadImage extends AbstractUpload {
	private TempFile file;

	public UploadImage(TempFile file) {
		setFile(file);
	}

	/**
	 * 缩放图片
	 * 
	 * @param width
	 *            根据该宽度缩放图片大小
	 * @param height
	 *            根据该高度缩放图片大小
	 * @return
	 * @throws IOException
	 */
	public UploadImage zoom(int width, int height) throws IOException {
		InputStream stream = getFile().getInputStream();
		try {
			// White is passed as the background colour for any area the scaled image doesn't
			// cover.
			BufferedImage bufferedImage = Images.zoomScale(Images.read(stream),
					width, height, Color.WHITE);

			File temp = File.createTempFile("temp", null);
			ImageIO.write(bufferedImage, "png", temp);

			// Keeping the original meta means the name and suffix used in save come from the
			// original upload, even though the content is now PNG.
			setFile(new TempFile(getFile().getMeta(), temp));
		} finally {
			// The previous file's stream is always closed. If decoding or writing fails, the held
			// file stays as it was.
			Streams.safeClose(stream);
		}
		return this;
	}

	/**
	 * 裁剪图片
	 * 
	 * @param width
	 *            裁剪图片宽度
	 * @param height
	 *            裁剪图片高度
	 * @return
	 * @throws IOException
	 */
	public UploadImage clip(int width, int height) throws IOException {
		InputStream stream = getFile().getInputStream();
		try {
			// Unlike zoom, no background colour is passed here; clipScale gets only the target
			// width and height.
			BufferedImage bufferedImage = Images.clipScale(Images.read(stream),
					width, height);

			File temp = File.createTempFile("temp", null);
			ImageIO.write(bufferedImage, "png", temp);

			setFile(new TempFile(getFile().getMeta(), temp));
		} finally {
			Streams.safeClose(stream);
		}
		return this;
	}

	/**
	 * 旋转图片
	 * 
	 * @param degree
	 *            旋转角度
	 * @return
	 * @throws IOException
	 */
	public UploadImage rotate(int degree) throws IOException {
		InputStream stream = getFile().getInputStream();
		try {
			BufferedImage bufferedImage = Images.rotate(Images.read(stream),
					degree);

			File temp = File.createTempFile("temp", null);
			ImageIO.write(bufferedImage, "png", temp);

			// Like zoom and clip, the held file is replaced only after the PNG has been written.
			setFile(new TempFile(getFile().getMeta(), temp));
		} finally {
			Streams.safeClose(stream);
		}
		return this;
	}

	/**
	 * 保存文件
	 * 
	 * @param sub_path
	 * @return
	 * @throws IOException
	 */
	public String save(String sub_path) throws IOException {
		// Saves whatever the last transform produced, or the original upload if no transform was
		// called.
		return super.save(getFile(), sub_path);
	}

	public TempFile getFile() {
		return file;
	}

	public void setFile(TempFile file) {
		this.file = file;
	}
}
