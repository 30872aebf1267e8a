/*
 * Stands in for the music service's servers, in-process: the long-connection requests by type id
 * (DmLongconnHttp), the plain URL fetches (DmHttp: service info, lyrics, images), the account
 * (login, logout) and the user's playlists. Every answer is computed from the Catalog; no address
 * is called.
 */
package com.garvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class MusicService {
	/** Login failure codes, as FileUtils.getErrorMessage reads them. */
	public static final int ERR_NO_SUCH_USER = 602;
	public static final int ERR_WRONG_PASSWORD = 603;

	private static final Random random = new Random();
	private static Catalog.User loggedIn;
	private static Map<String, Catalog.User> accounts;
	private static Catalog.TrackList anonymousFavourites;
	private static Catalog.TrackList local;

	private MusicService() {
	}

	/** Forgets the login and every change to the users' lists. */
	public static synchronized void reset() {
		loggedIn = null;
		accounts = new HashMap<>();
		Catalog c = Catalog.get();
		for (Catalog.User u : c.users) {
			Catalog.User copy = new Catalog.User();
			copy.uid = u.uid;
			copy.username = u.username;
			copy.password = u.password;
			copy.nickname = u.nickname;
			copy.email = u.email;
			copy.mobile = u.mobile;
			copy.gender = u.gender;
			copy.rank = u.rank;
			copy.numTotalPlaysongs = u.numTotalPlaysongs;
			copy.favourites = u.favourites.copy();
			for (Catalog.TrackList p : u.playlists) {
				copy.playlists.add(p.copy());
			}
			accounts.put(u.username, copy);
			rebind(copy.favourites);
			for (Catalog.TrackList p : copy.playlists) {
				rebind(p);
			}
		}
		anonymousFavourites = c.anonymousFavourites.copy();
		local = c.local.copy();
		rebind(anonymousFavourites);
		rebind(local);
	}

	private static void rebind(Catalog.TrackList l) {
		Peers.bind("playlist:" + l.id, l);
	}

	private static synchronized void ensure() {
		if (accounts == null) {
			reset();
		}
	}

	// ---- account

	/** 0 when logged in, else the failure code. */
	public static synchronized int login(String name, String password) {
		ensure();
		Catalog.User u = accounts.get(name);
		if (u == null) {
			return ERR_NO_SUCH_USER;
		}
		if (!u.password.equals(password)) {
			return ERR_WRONG_PASSWORD;
		}
		loggedIn = u;
		return 0;
	}

	public static synchronized void logout() {
		loggedIn = null;
	}

	public static synchronized Catalog.User loggedIn() {
		return loggedIn;
	}

	/** The container's lists: -1 local, 0 favourites, then the user's others. */
	public static synchronized Catalog.TrackList container(int index) {
		ensure();
		if (index == -1) {
			return local;
		}
		if (index == 0) {
			return loggedIn != null ? loggedIn.favourites : anonymousFavourites;
		}
		if (loggedIn != null && index >= 1 && index <= loggedIn.playlists.size()) {
			return loggedIn.playlists.get(index - 1);
		}
		return null;
	}

	public static synchronized int containerSize() {
		ensure();
		return 1 + (loggedIn != null ? loggedIn.playlists.size() : 0);
	}

	private static Catalog.TrackList list(long id) {
		ensure();
		for (Catalog.User u : accounts.values()) {
			if (u.favourites.id == id) {
				return u.favourites;
			}
			for (Catalog.TrackList p : u.playlists) {
				if (p.id == id) {
					return p;
				}
			}
		}
		return Catalog.get().lists.get(id);
	}

	// ---- plain URL fetches (DmHttp)

	/** The body for url, or null (not found). */
	public static byte[] fetch(String url) {
		if (url == null) {
			return null;
		}
		try {
			if (url.contains("getserverlist")) {
				return serviceInfo().toString().getBytes(StandardCharsets.UTF_8);
			}
			// an image proxy URL carries the image's own URL after "url=", possibly encoded
			String u = URLDecoder.decode(url, "UTF-8");
			int at = u.lastIndexOf(Catalog.BASE);
			if (at < 0) {
				return null;
			}
			String path = u.substring(at + Catalog.BASE.length());
			int end = path.length();
			for (char c : new char[] { '?', '&' }) {
				int i = path.indexOf(c);
				if (i >= 0 && i < end) {
					end = i;
				}
			}
			path = path.substring(0, end);
			if (path.startsWith("lrc/") || path.startsWith("img/")) {
				return Catalog.bytes(path);
			}
			return null;
		} catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
			return null;
		}
	}

	static JSONObject serviceInfo() throws JSONException {
		String b = Catalog.BASE;
		JSONObject server = new JSONObject()
				.put("wifiaudition", b + "audio/").put("3gaudition", b + "audio/").put("2gaudition", b + "audio/")
				.put("lyric", b).put("image", b).put("imageresizer", b + "scale?url=");
		return new JSONObject().put("server", server).put("time", System.currentTimeMillis() / 1000);
	}

	// ---- long-connection requests (DmLongconnHttp)

	/** The JSON reply to a request of type typeId with GET query or POST body. */
	public static JSONObject request(int typeId, String query, byte[] post) {
		try {
			Map<String, String> p = query(query);
			JSONObject body = null;
			if (post != null && post.length > 0) {
				body = new JSONObject(new String(post, StandardCharsets.UTF_8));
			}
			Catalog c = Catalog.get();
			switch (typeId) {
			case 7000: // OpertreeOnenode
				return opertree(p.get("id"), num(p, "start", 0), num(p, "count", 30));
			case 7001: { // OpertreePackage
				JSONArray ni = body != null ? body.optJSONArray("ni") : null;
				JSONArray pkg = new JSONArray();
				for (int i = 0; ni != null && i < ni.length(); i++) {
					JSONObject q = ni.getJSONObject(i);
					pkg.put(opertree(q.optString("id"), q.optInt("start", 0), q.optInt("count", 30)));
				}
				return new JSONObject().put("package", pkg);
			}
			case 1017: { // HotWord
				JSONArray words = new JSONArray();
				for (String w : c.hotwords) {
					words.put(new JSONObject().put("word", w));
				}
				return new JSONObject().put("words", words);
			}
			case 1012: { // Search
				String q = p.containsKey("query") ? p.get("query").toLowerCase(Locale.ROOT).trim() : "";
				List<Long> found = new ArrayList<>();
				for (Catalog.Track t : c.tracks.values()) {
					Catalog.Album al = c.albums.get(t.album);
					String hay = (t.name + "\n" + c.artistNames(t) + "\n" + (al != null ? al.name : ""))
							.toLowerCase(Locale.ROOT);
					if (q.length() > 0 && hay.contains(q)) {
						found.add(t.id);
					}
				}
				return tracks(found, num(p, "track_offset", 0), num(p, "track_count", 30));
			}
			case 2009: { // PlaylistTracks
				Catalog.TrackList l = list(num(p, "id", 0));
				if (l == null) {
					return notFound("no such playlist");
				}
				JSONObject page = tracks(l.tracks, num(p, "start", 0), num(p, "count", 30));
				JSONArray lt = new JSONArray();
				JSONArray ts = page.getJSONArray("tracks");
				for (int i = 0; i < ts.length(); i++) {
					lt.put(new JSONObject().put("track", ts.get(i)));
				}
				return new JSONObject().put("response",
						new JSONObject().put("listtracks", lt).put("total", l.tracks.size()));
			}
			case 1015: { // LIBRARY_SONGLIST: charts and radios
				Catalog.TrackList l = c.lists.get((long) num(p, "id", 0));
				if (l == null) {
					return notFound("no such list");
				}
				return tracks(l.tracks, num(p, "start", 0), num(p, "count", 30));
			}
			case 1009: { // ArtistTracks
				long id = num(p, "id", 0);
				List<Long> found = new ArrayList<>();
				for (Catalog.Track t : c.tracks.values()) {
					if (t.artists.contains(id)) {
						found.add(t.id);
					}
				}
				return tracks(found, num(p, "start", 0), num(p, "count", 30));
			}
			case 1003: { // AlbumBrowse
				long id = num(p, "id", 0);
				List<Long> found = new ArrayList<>();
				for (Catalog.Track t : c.tracks.values()) {
					if (t.album == id) {
						found.add(t.id);
					}
				}
				return tracks(found, num(p, "start", 0), num(p, "count", 30));
			}
			case 1000: { // GarvolioTracks: comma-joined ids
				List<Long> found = new ArrayList<>();
				for (String s : (p.containsKey("id") ? p.get("id") : "").split(",")) {
					try {
						long id = Long.parseLong(s.trim());
						if (c.tracks.containsKey(id)) {
							found.add(id);
						}
					} catch (NumberFormatException e) {
						// not a track id
					}
				}
				return tracks(found, 0, found.size());
			}
			case 1016: { // RandomTracks
				List<Long> all = new ArrayList<>(c.tracks.keySet());
				synchronized (random) {
					Collections.shuffle(all, random);
				}
				return tracks(all, 0, num(p, "count", 50));
			}
			case 1019: // LIBRARY_LYRIC
				return lyric(p.get("track"), p.get("artist"));
			case 2007: { // PlaylistInfo
				Catalog.TrackList l = list(num(p, "id", 0));
				if (l == null) {
					return notFound("no such playlist");
				}
				return new JSONObject().put("response",
						new JSONObject().put("id", l.id).put("name", l.name).put("play_times", l.playTimes));
			}
			case 9000: // SDKCHARGEFE_AUTH
				return ChargeService.auth();
			default:
				return notFound("unknown request type " + typeId);
			}
		} catch (JSONException e) {
			try {
				return new JSONObject().put("dm_error", 400).put("error_msg", String.valueOf(e.getMessage()));
			} catch (JSONException e2) {
				throw new IllegalStateException(e2);
			}
		}
	}

	private static JSONObject notFound(String msg) throws JSONException {
		return new JSONObject().put("dm_error", 404).put("error_msg", msg);
	}

	private static JSONObject tracks(List<Long> ids, int start, int count) throws JSONException {
		Catalog c = Catalog.get();
		JSONArray arr = new JSONArray();
		for (int i = Math.max(0, start); i < ids.size() && i < start + count; i++) {
			Catalog.Track t = c.tracks.get(ids.get(i));
			if (t != null) {
				arr.put(c.trackJson(t));
			}
		}
		return new JSONObject().put("tracks", arr).put("total", ids.size());
	}

	/** One opertree node's package: {self, childs}; children are nodes, or track JSON. */
	private static JSONObject opertree(String id, int start, int count) throws JSONException {
		Catalog c = Catalog.get();
		JSONObject def = id != null ? c.opertree.get(id) : null;
		if (def == null) {
			return notFound("no such node " + id);
		}
		JSONObject self = new JSONObject().put("id", id).put("type", "node").put("treenode",
				new JSONObject().put("name", def.optString("name")).put("des", def.optString("des"))
						.put("url", "").put("update_time", ""));
		JSONArray items = def.optJSONArray("items");
		JSONArray childs = new JSONArray();
		for (int i = Math.max(0, start); items != null && i < items.length() && i < start + count; i++) {
			JSONObject n = node(items.getString(i));
			if (n != null) {
				childs.put(n);
			}
		}
		return new JSONObject().put("self", self).put("childs", childs);
	}

	/** "kind:id" as a node, as PlayActivity reads id/type (a track gives its track JSON). */
	private static JSONObject node(String ref) throws JSONException {
		Catalog c = Catalog.get();
		String[] kv = ref.split(":", 2);
		long id = Long.parseLong(kv[1]);
		String type, name, des, url;
		switch (kv[0]) {
		case "track": {
			Catalog.Track t = c.tracks.get(id);
			return t == null ? null : c.trackJson(t);
		}
		case "artist": {
			Catalog.Artist a = c.artists.get(id);
			if (a == null) {
				return null;
			}
			type = "artist";
			name = a.name;
			des = "";
			url = a.portrait();
			break;
		}
		case "album": {
			Catalog.Album a = c.albums.get(id);
			if (a == null) {
				return null;
			}
			Catalog.Artist ar = c.artists.get(a.artist);
			type = "album";
			name = a.name;
			des = ar != null ? ar.name : "";
			url = a.cover();
			break;
		}
		default: { // playlist, chart, radio
			Catalog.TrackList l = c.lists.get(id);
			if (l == null) {
				return null;
			}
			type = "chart".equals(l.kind) ? "rl" : "radio".equals(l.kind) ? "rc" : "playlist";
			name = l.name;
			des = l.des;
			url = l.cover;
			break;
		}
		}
		return new JSONObject().put("id", String.valueOf(id)).put("type", type).put("treenode",
				new JSONObject().put("name", name).put("des", des).put("url", url).put("update_time", ""));
	}

	private static JSONObject lyric(String track, String artist) throws JSONException {
		Catalog c = Catalog.get();
		JSONObject o = new JSONObject();
		JSONArray urls = new JSONArray();
		for (Catalog.Track t : c.tracks.values()) {
			if (track == null || !t.name.equalsIgnoreCase(track.trim())) {
				continue;
			}
			String names = c.artistNames(t);
			if (artist != null && artist.length() > 0 && !names.toLowerCase(Locale.ROOT)
					.contains(artist.toLowerCase(Locale.ROOT).trim())) {
				continue;
			}
			urls.put(new JSONObject().put("url", t.lyric()).put("trackname", t.name).put("artistname", names));
			if (!o.has("artist") && !t.artists.isEmpty() && c.artists.containsKey(t.artists.get(0))) {
				o.put("artist", c.artistJson(c.artists.get(t.artists.get(0))));
			}
			if (!o.has("album") && c.albums.containsKey(t.album)) {
				o.put("album", c.albumJson(c.albums.get(t.album)));
			}
		}
		return o.put("lyricurl", urls);
	}

	private static Map<String, String> query(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q == null) {
			return m;
		}
		if (q.startsWith("?")) {
			q = q.substring(1);
		}
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			String v = eq < 0 ? "" : kv.substring(eq + 1);
			try {
				m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				m.put(k, v);
			}
		}
		return m;
	}

	private static int num(Map<String, String> p, String key, int def) {
		try {
			return p.containsKey(key) ? Integer.parseInt(p.get(key).trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
