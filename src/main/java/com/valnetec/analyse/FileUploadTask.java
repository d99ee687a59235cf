/*
 * Response handler for one queued upload file, plus static file-system helpers. When a file is
 * accepted it is deleted, and another upload is scheduled in one second if either UploadManager
 * queue still holds paths, so files are sent one after another. When a send fails the path goes
 * back to the head of its queue and a retry is scheduled after the configured interval. The
 * helpers check path kinds, list files recursively, create a file together with its parent
 * directories, and pick a storage directory.
 */
package com.valnetec.analyse;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.valnetec.net.http.HttpResponseHandler;

public class FileUploadTask implements HttpResponseHandler {
	private String filePath;
	private boolean highLevel;

	/**
	 * UploadManager creates one per sent file, with the path and which queue it came from.
	 */
	FileUploadTask(String filePath, boolean highLevel) {
		this.filePath = filePath;
		this.highLevel = highLevel;
	}

	public FileUploadTask() {
	}

	@Override
	public void onSuccess(String responsePayload) {
		Logger.debug("upload file " + filePath + " success");
		// For a regular file this simply deletes it.
		deleteEmptyFile(filePath);
		if (!UploadManager.highPriorityFiles.isEmpty()
				|| !UploadManager.lowPriorityFiles.isEmpty())
			UploadScheduler.getInstance().scheduleUpload(1000);
	}

	@Override
	public void onFailure() {
		if (highLevel) {
			// Index 0 makes the failed path the next one tried from its queue.
			UploadManager.highPriorityFiles.add(0, filePath);
		} else {
			UploadManager.lowPriorityFiles.add(0, filePath);
		}
		int time = UploadConfig.getRetryInterval();
		Logger.debug("upload file " + filePath + " failed for net， retry in "
				+ time + " seconds");
		// The configured interval is in seconds; the scheduler takes milliseconds.
		UploadScheduler.getInstance().scheduleUpload(time * 1000);

	}

	/**
	 * False for a path that does not exist; otherwise true only when its kind matches the request.
	 */
	public static boolean checkPathType(String pathString, boolean needDirectory) {
		File file = new File(pathString);
		if (file.exists()) {
			if (needDirectory)
				return file.isDirectory();
			else
				return !file.isDirectory();
		}
		return false;
	}

	/**
	 * Walks the tree depth first and appends file paths in listFiles order. A plain file adds only
	 * itself, and an unlistable directory adds nothing.
	 */
	public static void collectFilePaths(File dir, List<String> arrayList) {
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					collectFilePaths(children[i], arrayList);
				}
			}
		} else {
			String absPath = dir.getAbsolutePath();
			arrayList.add(absPath);
		}
	}

	/**
	 * An existing file gives true at once. Otherwise the parent, meaning everything before the
	 * last '/', is created first, so "a/b/c.txt" makes "a/b" and then the file. A path with no '/'
	 * gives false, and an existing directory at the path makes createNewFile return false.
	 */
	public static boolean createFileIfMissing(String path) throws IOException {
		boolean result = true;
		if (!checkPathType(path, false)) {
			int pos = path.lastIndexOf("/");
			if (pos == -1) {
				Logger.debug("faild make file 1");
				result = false;
			} else {
				String tmpPath = path.substring(0, pos);
				if (!makeDirs(tmpPath)) {
					Logger.debug("faild make file 2 " + tmpPath);
					result = false;
				} else {
					File newFile = new File(path);
					if (newFile.exists() && newFile.isFile()) {
						// do nothing
					} else {
						Logger.debug("make new file " + path);
						result = newFile.createNewFile();
					}
				}
			}

		}
		return result;
	}

	public static boolean deleteEmptyFile(String filePath) {
		File f = new File(filePath);
		// A non-empty directory is kept; otherwise the result of delete is returned, which is
		// false when nothing exists there.
		if (f.isDirectory() && f.list().length > 0) {
			return false;
		}
		return f.delete();
	}

	/**
	 * Trailing slashes are stripped, keeping a lone "/", and then missing ancestors are created
	 * from the top down, so "/x/y/" checks "/x" before making "/x/y". The recursion stops at the
	 * first ancestor that exists; a chain that reaches a segment with no '/' returns false.
	 */
	private static boolean makeDirs(String path) {
		boolean result = true;
		String tmpPath = path;
		while (tmpPath.endsWith("/") && tmpPath.length() > 1) {
			tmpPath = tmpPath.substring(0, tmpPath.length() - 1);
		}
		if (!checkPathType(tmpPath, true)) {
			int pos = tmpPath.lastIndexOf("/");
			if (pos == -1) {
				Logger.debug("failed to make dir 1 " + tmpPath);
				result = false;
			} else {
				String tmpPath2 = tmpPath.substring(0, pos);
				if (!makeDirs(tmpPath2)) {
					Logger.debug("failed to make dir 2 " + tmpPath2);
					result = false;
				} else {
					result = new File(tmpPath).mkdir();
					if (!result) {
						Logger.debug("failed to make dir 3 " + tmpPath);
					}
				}
			}
		}
		return result;
	}

	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Uses the external storage root when it is mounted, and otherwise this app's internal files
	 * directory, each with a trailing '/'.
	 */
	public static String getStorageDirectory() {
		String rt = null;
		if (isExternalStorageMounted()) {
			if (isExternalStorageMounted()) {
				File dir = Environment.getExternalStorageDirectory();
				rt = dir.getAbsolutePath() + "/";
			} else {
				rt = "";
			}
		} else {
			File dir = AppInfo.getContext().getFilesDir();
			rt = dir.getAbsolutePath() + "/";
		}

		return rt;
	}

}
