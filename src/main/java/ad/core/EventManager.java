/*
 * Collects ad events and device details and posts them as JSON to the event endpoint.
 * initStatistics fills one shared StatisticsInfo with device and app fields. onEvent buffers
 * events in that object, persists the pending list under the cache key "event_log", and posts the
 * whole object once ten are pending; onEventBySingle posts the pending events together with the
 * new one straight away. reportDevice posts a separate body built by joining a few device fields
 * with "$$". Every path logs and swallows its exceptions.
 */
package ad.core;

import android.text.TextUtils;

import com.kg.utils.model.EventInfo;
import com.kg.utils.model.SelfAdData;
import com.kg.utils.model.SelfImageInfo;
import com.kg.utils.model.StatisticsInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class EventManager {
	private static EventManager instance = new EventManager();
	private StatisticsInfo statisticsInfo;

	private EventManager() {
		statisticsInfo = new StatisticsInfo();
	}

	public static EventManager getInstance() {
		return instance;
	}

	/**
	 * 初始化统计信息
	 */
	public void initStatistics() {
		try {
			statisticsInfo.host = AdApp.getInstance().getHost();
			statisticsInfo.dpi = DeviceUtils
					.getDpi(AdApp.getInstance()
							.getContext());
			statisticsInfo.model = DeviceUtils.getModel();
			statisticsInfo.appv = DeviceUtils.getAppVersion(AdApp
					.getInstance()
					.getContext());
			statisticsInfo.tzone = DeviceUtils.getTimeZone();
			statisticsInfo.osv = "Android " + DeviceUtils.getOsVersion();
			statisticsInfo.terminalId = DeviceUtils.getTerminalId();
			statisticsInfo.lang = AdApp.getInstance().getLanguage();
			statisticsInfo.reg = RegionUtils.getRegion();
			statisticsInfo.sdkv = "3001";
			statisticsInfo.ver = "v3";
			statisticsInfo.utype = AdApp.getInstance().getUserType();
		} catch (Exception e) {
			AdLog.e("EventManager initEventManager e", e);
		}
	}

	/**
	 * 上报设备信息
	 */
	public void reportDevice() {
		try {
			String body = "{\"content\":\"";
			// Joins terminal id, dpi, language, model, OS version and region in that order, six
			// fields separated by "$$", inside a single "content" string.
			body = body + statisticsInfo.terminalId + "$$" + statisticsInfo.dpi
					+ "$$" + statisticsInfo.lang + "$$" + statisticsInfo.model
					+ "$$" + statisticsInfo.osv + "$$" + statisticsInfo.reg
					+ "\"" + "}";
			if (!TextUtils.isEmpty(body)) {
				String url = AppConfig.buildUrl(AdApp.EVENT_PATH);
				AdLog.d("event post url=>" + url);
				HttpHelper.post(url, body,
						new FlushPostCallback(this));
			}
		} catch (Exception e) {
			AdLog.e(e);
		}
	}

	public void onEvent(String page, String adtype, String event, SelfAdData adInfo) {
		try {
			if (TextUtils.isEmpty(page)) {
				page = "unknown";
			}
			if (TextUtils.isEmpty(adtype)) {
				adtype = "unknown";
			}

			if (TextUtils.isEmpty(event)) {
				event = "unknown";
			}

			// Pending events are reloaded from the cache on each call, replacing the in-memory
			// list so they survive a process restart; with an empty cache the in-memory list is
			// kept.
			String eventLog = CacheManager.getInstance().getString(
					"event_log");
			if (!TextUtils.isEmpty(eventLog)) {
				JSONArray array = new JSONArray(eventLog);
				statisticsInfo.infos = JsonUtils.toList(
						array, EventInfo.class);
			}

			EventInfo ei = new EventInfo();
			ei.page = page;
			ei.adtype = adtype;
			ei.event = event;
			ei.t = String.valueOf(System.currentTimeMillis());
			ei.net = AdClickHandler.getNetworkType();
			if (adInfo != null) {
				ei.res = adInfo.res;
				ei.obj = adInfo.pkgname;
				ei.src = adInfo.market != null ? adInfo.market.name : null;
			}

			statisticsInfo.infos.add(ei);
			AdLog.d(ei.event, ei.adtype, ei.obj);
			// Nine cached events plus this one reach ten, so the whole object is serialized and
			// posted, and the list and cache are cleared. If serialization fails, the raw cached
			// array is posted instead and the list is kept.
			if (statisticsInfo.infos.size() >= 10) {
				String postString = eventLog;
				try {
					postString = JsonUtils.toJson(statisticsInfo);
					statisticsInfo.infos.clear();
				} catch (JSONException e) {
					AdLog.e(e);
				}

				if (!TextUtils.isEmpty(postString)) {
					String url = AppConfig.buildUrl(AdApp.EVENT_PATH);
					AdLog.d("event post url=>" + url);
					HttpHelper.post(url, postString,
							new BatchPostCallback(this));
				}

				CacheManager.getInstance().putString(
						"event_log", null);
			} else {
				// Below ten, the list is written back so the next call's reload sees it.
				eventLog = JsonUtils
						.toJson(statisticsInfo.infos);
				CacheManager.getInstance().putString(
						"event_log", eventLog);
			}

		} catch (Exception e) {
			// Any error, such as malformed cached JSON, discards the cached list so the next call
			// starts fresh.
			AdLog.e("EventManager onEvent e", e);
			CacheManager.getInstance().putString(
					"event_log", null);
		}
	}

	/**
	 * 单条上传
	 */
	public void onEventBySingle(String page, String adtype, String event, SelfAdData adInfo) {
		try {
			if (TextUtils.isEmpty(page)) {
				page = "unknown";
			}
			if (TextUtils.isEmpty(adtype)) {
				adtype = "unknown";
			}

			if (TextUtils.isEmpty(event)) {
				event = "unknown";
			}

			EventInfo ei = new EventInfo();
			ei.page = page;
			ei.adtype = adtype;
			ei.event = event;
			ei.t = String.valueOf(System.currentTimeMillis());
			ei.net = AdClickHandler.getNetworkType();
			if (adInfo != null) {
				ei.obj = adInfo.pkgname;
				// The reported resource is a random image URL here, where onEvent uses adInfo.res.
				SelfImageInfo img = adInfo.getRandomImage();
				if (img != null) {
					ei.res = img.url;
				}
				ei.src = adInfo.market != null ? adInfo.market.name : null;
			}

			// This method does not reload the cache first, so only events still held in memory go
			// out with the new one.
			statisticsInfo.infos.add(ei);
			AdLog.d(ei.event, ei.adtype, ei.obj);
			String postString = null;
			try {
				postString = JsonUtils.toJson(statisticsInfo);
				statisticsInfo.infos.clear();
				// The pending events go with this one, so they leave the cache too.
				CacheManager.getInstance().putString("event_log", null);
			} catch (JSONException e) {
				AdLog.e(e);
			}

			if (!TextUtils.isEmpty(postString)) {
				String url = AppConfig.buildUrl(AdApp.EVENT_PATH);
				AdLog.d("event post url=>" + url);
				HttpHelper.post(url,
						postString, new SinglePostCallback(this));
			}
		} catch (Exception e) {
			AdLog.e("EventManager onEventBySingle e", e);
		}
	}
}
