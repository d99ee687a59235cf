package com.valnetec.analyse;

import java.io.File;
import java.nio.file.Files;

class FileLoader {

	/**
	 * The file's bytes, or null when it can't be read.
	 */
	static byte[] readBytes(String path) {
		try {
			// Reads the whole file into memory at once.
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			return null;
		}
	}
}
