/*
 * Loads the "GemConsumeInfo.config" asset, decrypts it with SignUtil, and parses its JSON array
 * into HttpConnectionHelper records keyed by gemID. The map is cached behind a soft reference.
 * hasConsumeInfo and findConsumeInfo both read through getConsumeInfoMap, which reloads the asset
 * whenever the reference has not been made yet or was cleared by the garbage collector.
 */
package com.obbenix.android.gempaysdk.adapter.base;

import android.content.Context;

import com.obbenix.android.gempaysdk.util.AppLog;
import com.obbenix.android.gempaysdk.util.HttpConnectionHelper;
import com.obbenix.android.gempaysdk.util.SignUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *   消费信息 
 */
public class ConsumeInfoRepository {
	
	private static final String LOG_TAG = ConsumeInfoRepository.class.getSimpleName();
	
	/**
	 * Memory pressure may clear this cache. The next access then reloads the asset, which also
	 * creates new order serials.
	 */
	private static SoftReference<Map<String,HttpConnectionHelper>> cache = null;
	
	private static Map<String, HttpConnectionHelper> getConsumeInfoMap(Context context){
		if(cache == null || cache.get() == null){
			// The loaded map is read back through the reference right away, which keeps it
			// strongly held until return.
			cache = new SoftReference<Map<String,HttpConnectionHelper>>(loadConsumeInfo(context));
		}
		return cache.get();
	}
	
	public static boolean hasConsumeInfo(Context context){
		Map<String, HttpConnectionHelper> map = getConsumeInfoMap(context);
		// An empty map means the asset had no entries or failed to load, since any failure clears
		// the map.
		return map != null && map.size() > 0;
	}
	
	/*
	 *  加载配置文件 
	 */
	private static Map<String, HttpConnectionHelper> loadConsumeInfo(Context context){
		Map<String, HttpConnectionHelper> consumes = new HashMap<String, HttpConnectionHelper>();
		try {
			InputStream ins = context.getAssets().open("GemConsumeInfo.config");
			String json = HttpConnectionHelper.readStreamToString(ins);
			String key = "enoTsmeG";
			json = SignUtil.decrypt(json, key);
			AppLog.error(LOG_TAG, "ConsumeInfo is " + json);
			JSONArray jarray = new JSONArray(json);
			if(jarray.length() > 0){
				JSONObject obj = null;
				// One generator, seeded with the current time, serves all entries of one load.
				Random random = new Random(System.currentTimeMillis());
				for(int i = 0; i < jarray.length(); ++i){
					obj = jarray.getJSONObject(i);
					if(obj != null){
						// Serials are made once per load, so each gem ID keeps the same serial
						// until the cache is reloaded.
						HttpConnectionHelper consume = new HttpConnectionHelper();
						String gemID = obj.getString("gemID");
						consume.setCmccId(obj.getString("cmccID"));
						// nextInt(999) gives 0 to 998, padded to three digits. For example 7 gives
						// "007", so the order serial is the millisecond time followed by "007".
						int ran = random.nextInt(999);
						consume.setOrderSerial(System.currentTimeMillis() + String.format("%03d", ran));
						consume.setCmccRepeat(obj.getBoolean("cmccRepeat"));
						consume.setTeleId(obj.getString("teleID"));
						consume.setUnicomId(obj.getString("unicomID"));
						consume.setPriceCents(obj.getLong("Cent"));
						// If gemID repeats, the later entry overwrites the earlier one.
						consumes.put(gemID, consume);
					}
				}			
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Loading is all-or-nothing: a read error, a bad decrypted text, or any missing field
			// makes getString or getBoolean throw, and this drops every entry parsed so far.
			consumes.clear();	
		} catch (JSONException e) {
			e.printStackTrace();
			consumes.clear();
		}
		return consumes;
	}
	
	/**
	 *   查找消费信息对象 
	 */
	public static HttpConnectionHelper findConsumeInfo(Context context, String gemID){
		HttpConnectionHelper info = null;
		Map<String, HttpConnectionHelper> consumeInfoMap = getConsumeInfoMap(context);
		// An unknown gem ID is logged and yields null.
		if(consumeInfoMap.containsKey(gemID)){
			info = consumeInfoMap.get(gemID);
		}else{
			AppLog.verbose(LOG_TAG, "ConsumeID invalied");
		}
		return info;
	}
}
