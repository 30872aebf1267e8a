/*
 * Carries a track across processes. Only a JSON string with id, title, artist and duration goes
 * into the parcel. The DmTrack is rebuilt from that JSON through PlaylistManager.createTrack the
 * first time it is asked for, then cached. setDmTrack replaces both fields together.
 */
package com.garvolio.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口中传递的歌曲: 跨进程只传 JSON, 本进程内附带 DmTrack
 */
public class APITrack implements Parcelable {
	private String json;
	private DmTrack dmTrack;

	public APITrack() {
	}

	private APITrack(Parcel in) {
		// Only the JSON travels, so dmTrack stays null here until getDmTrack rebuilds it.
		json = in.readString();
	}

	public String getJson() {
		return json;
	}

	/** 没有 DmTrack 时按 JSON 创建 */
	public DmTrack getDmTrack() {
		if (dmTrack == null && json != null) {
			try {
				dmTrack = PlaylistManager.createTrack(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dmTrack;
	}

	public void setDmTrack(DmTrack track) {
		dmTrack = track;
		// Cleared first so that a JSONException leaves json null instead of still describing the
		// previous track.
		json = null;
		if (track != null) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("id", String.valueOf(track.Id()));
				obj.put("title", track.title());
				obj.put("artist", track.toArtists());
				obj.put("duration", track.duration());
				json = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json);
	}

	public static final Parcelable.Creator<APITrack> CREATOR = new Parcelable.Creator<APITrack>() {
		@Override
		public APITrack createFromParcel(Parcel in) {
			return new APITrack(in);
		}

		@Override
		public APITrack[] newArray(int size) {
			return new APITrack[size];
		}
	};
}
