/*
 * Sends analytics data either as a single event or from queued cache files. File paths sit in two
 * static lists that FileUploadTask also changes. New and failed paths are inserted at the head,
 * and each uploadPending call sends at most one file, preferring the high list. A file is read,
 * decoded into a JSON array and wrapped with device, app and time data, then encoded and
 * dispatched with a FileUploadTask whose callbacks trigger the next upload. A single event takes
 * the same payload path with its own callback and is handed to a save task if it cannot be sent.
 */
package com.valnetec.analyse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valnetec.net.http.HttpDispatcher;
import com.valnetec.net.http.HttpRequest;
import com.valnetec.net.http.HttpResponseHandler;

public final class UploadManager {

	/**
	 * The head of each list is the next path to send.
	 */
	static List<String> highPriorityFiles = new ArrayList<String>();
	static List<String> lowPriorityFiles = new ArrayList<String>();

	public static void uploadPending() {
		if (highPriorityFiles.isEmpty() && lowPriorityFiles.isEmpty()) {
			return;
		}
		Logger.debug("start upload");
		// A "none" network type means nothing is sent; the whole check repeats after the retry
		// interval, given in seconds.
		boolean netAvailable = NetworkUtil.getNetworkType() != "none";
		if (!netAvailable) {
			int time = UploadConfig.getRetryInterval();
			Logger.debug("upload failed for net, try in " + time + " secends");
			UploadScheduler.getInstance().scheduleUpload(time * 1000);
			return;
		}
		// The low list is used only when the high list is empty.
		if (!highPriorityFiles.isEmpty()) {
			uploadFileList(highPriorityFiles, true);
		} else if (!lowPriorityFiles.isEmpty()) {
			uploadFileList(lowPriorityFiles, false);
		}
	}

	public static void uploadEvent(AnalyticsEvent e) {
		try {
			Logger.debug("upload event " + e.eventId);
			JSONArray events = new JSONArray();
			// A single event is wrapped in a one-element array, so the payload has the same shape
			// as a file upload.
			events.put(e.toJson());
			JSONObject payload = buildUploadPayload(events);
			boolean result = sendPayload(payload.toString(),
					new EventUploadCallback(e));
			// False covers uploads turned off, wifi-only mode off wifi, and a failed send; in each
			// case the event is saved instead.
			if (!result) {
				Logger.debug("upload event failed 1 " + e.eventId + ", save it");
				saveEvent(e);
			}
		} catch (Exception ex) {
			Logger.error("upload event failed eventId is " + e.eventId + " for "
					+ ex.getMessage());
			saveEvent(e);
		}
	}

	public static void saveEvent(AnalyticsEvent e) {
		TaskRunner.execute(new EventSaveTask(2, 0, 0, e));
	}

	public static void addFile(String filePath, boolean highLevel) {
		if (highLevel) {
			Logger.debug("upload high level file " + filePath);
			highPriorityFiles.add(0, filePath);
		} else {
			Logger.debug("upload low level file " + filePath);
			lowPriorityFiles.add(0, filePath);
		}
		// A zero delay asks the scheduler to start an upload right away.
		UploadScheduler.getInstance().scheduleUpload(0);
	}

	private static void uploadFileList(List<String> fileList, boolean highLevel) {
		if (!fileList.isEmpty()) {
			String filePath = fileList.get(0);
			Logger.debug("start upload file " + filePath);
			// The result codes are 0 for handed to the dispatcher, 1 for a bad file and 2 for not
			// sent.
			int result = uploadFile(filePath, highLevel);
			switch (result) {
			case 0:
				Logger.debug("upload file " + filePath);
				// The path leaves the queue as soon as the request is handed off; FileUploadTask
				// puts it back at the head if the request later fails.
				fileList.remove(0);
				break;

			case 1:
				Logger.debug("upload file " + filePath + " failed for bad file");
				// A file that cannot be read or parsed is deleted and dropped, so it does not
				// block the queue.
				FileUploadTask.deleteEmptyFile(filePath);
				fileList.remove(0);
				break;

			case 2:
				int time = UploadConfig.getRetryInterval();
				Logger.debug("upload file " + filePath + " failed for net, retry in " + time + " seconds");
				// The path stays at the head, so the same file is tried again. This also happens
				// when uploads are turned off or limited to wifi.
				UploadScheduler.getInstance().scheduleUpload(time * 1000);
				break;
			}
		}
	}

	/**
	 * Missing bytes, or any exception from decoding or JSON parsing, gives 1.
	 */
	private static int uploadFile(String filePath, boolean highLevel) {
		int state = 0;
		try {
			byte[] cacheBytes = FileLoader.readBytes(filePath);
			JSONObject uploadObject;
			if (cacheBytes == null) {
				Logger.error("failed to upload file [" + filePath + "] load cache failed");
				uploadObject = null;
			} else {
				String uploadString = CodecUtil.decode(cacheBytes);
				JSONArray events = new JSONArray(uploadString);
				uploadObject = buildUploadPayload(events);
			}
			if (uploadObject == null) {
				Logger.debug("faild for makeupload");
				state = 1;
			} else if (sendPayload(uploadObject.toString(), new FileUploadTask(filePath, highLevel))) {
				state = 0;
			} else {
				state = 2;
			}
		} catch (Exception e) {
			state = 1;
			Logger.debug("upload file [" + filePath + "] failed, " + e.getMessage());
		}
		return state;
	}

	private static JSONObject buildUploadPayload(JSONArray events)
			throws JSONException {
		JSONObject payload = new JSONObject();
		payload.put("events", events);
		payload.put("device", DeviceInfo.toJson());
		payload.put("app", AppInfo.toJson());
		// The time is in whole seconds as a string; 12345678 ms becomes "12345".
		payload.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return payload;
	}

	private static boolean sendPayload(String playload, HttpResponseHandler callback) {
		boolean state = false;
		if (UploadConfig.isUploadDisabled()) {
			Logger.debug("setting disable upload，cancel it");
		} else {
			String netState = NetworkUtil.getNetworkType();
			// In wifi-only mode any other network type returns false, and the caller decides
			// whether to retry or save.
			if (UploadConfig.isWifiOnly() && netState != "wifi") {
				Logger.debug("setting set upload on wifi only, net state is " + netState + ", upload later");
			} else {
				try {
					Logger.debug("upload data " + playload);
					Logger.debug("upload URL " + UploadConfig.getUploadUrl());
					HttpRequest request = new HttpRequest(
							UploadConfig.getUploadUrl(), CodecUtil.encode(playload));
					HttpDispatcher.getInstance().send(request, callback);
					// True only means the request was handed to the dispatcher; the server's
					// answer arrives later through the callback.
					state = true;
				} catch (Exception e) {
					Logger.debug("process upload event failed");
				}
			}
		}
		return state;
	}
}
