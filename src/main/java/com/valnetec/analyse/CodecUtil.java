package com.valnetec.analyse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The upload and file format: gzip of the JSON text's UTF-8 bytes.
 */
public class CodecUtil {

	public static byte[] encode(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(text.getBytes("UTF-8"));
		// Close before toByteArray: closing writes the gzip trailer, and decode fails without it.
		gzip.close();
		return bytes.toByteArray();
	}

	public static String decode(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until the stream ends. Data not in gzip form throws IOException.
		for (int n; (n = gzip.read(buffer)) > 0; ) {
			text.write(buffer, 0, n);
		}
		return text.toString("UTF-8");
	}
}
