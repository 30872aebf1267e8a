/*
 * Stands in for libjnidmsdk's links (jni.DmLink natives): createFromJson("garvolio:<kind>:<id>",
 * json) makes a link to a track, artist or album, taken from the catalogue by id (or from the
 * JSON for an id the catalogue lacks); asTrack/asArtist/asAlbum give its object.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmAlbum;
import com.garvolio.jni.DmArtist;
import com.garvolio.jni.DmLink;
import com.garvolio.jni.DmTrack;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmLink.class)
public class ShadowDmLink {
	@RealObject
	private DmLink real;

	@Implementation
	protected static DmLink createFromJson(String uri, String json) {
		if (uri == null) {
			return null;
		}
		String[] parts = uri.split(":");
		if (parts.length != 3 || !"garvolio".equals(parts[0])) {
			return null;
		}
		long id;
		JSONObject o = null;
		try {
			id = Long.parseLong(parts[2].trim());
			if (json != null && json.length() > 0) {
				o = new JSONObject(json);
			}
		} catch (NumberFormatException | JSONException e) {
			return null;
		}
		Catalog c = Catalog.get();
		Object target = null;
		switch (parts[1]) {
		case "track":
			target = c.trackFromJson(id, o);
			break;
		case "artist": {
			Catalog.Artist a = c.artists.get(id);
			if (a == null && o != null) {
				a = new Catalog.Artist();
				a.id = id;
				a.name = o.optString("name");
			}
			target = a;
			break;
		}
		case "album": {
			Catalog.Album a = c.albums.get(id);
			if (a == null && o != null) {
				a = new Catalog.Album();
				a.id = id;
				a.name = o.optString("name");
			}
			target = a;
			break;
		}
		default:
			break;
		}
		if (target == null) {
			return null;
		}
		return Peers.peer(DmLink.class, "link:" + Peers.newHandle(), target);
	}

	private Object target() {
		return Peers.data(real);
	}

	@Implementation
	protected DmTrack asTrack() {
		return target() instanceof Catalog.Track ? ShadowDmTrack.peer((Catalog.Track) target()) : null;
	}

	@Implementation
	protected DmArtist asArtist() {
		return target() instanceof Catalog.Artist ? ShadowDmArtist.peer((Catalog.Artist) target()) : null;
	}

	@Implementation
	protected DmAlbum asAlbum() {
		return target() instanceof Catalog.Album ? ShadowDmAlbum.peer((Catalog.Album) target()) : null;
	}
}
