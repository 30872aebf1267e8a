/*
 * Parses a user JSON object into profile fields, counters and linked platform accounts. The
 * instance initializer sets every string to empty and every number to zero before either
 * constructor body runs, so the no-argument constructor, which Message uses for id-only profiles,
 * yields only defaults until userId is set. The JSON constructor overwrites each field through
 * optString, optInt or optBoolean, which return an empty string, zero or false for missing keys.
 */
package com.garvolio.dms.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserProfile
{
    public String userId;
    public String userName;
    public String nickName;
    public String portrait;
    public String homepageImage;
    public String birthday;
    public String district;
    public String city;
    public String description;
    public String email;
    public String mobile;
    public int gender;
    public String province;
    public String online;
    public boolean emailVerified;
    public boolean mobileVerified;
    public int rank;
    public int rankingDay;
    public int userType;
    public String reason;
    public int followingCount;
    public int followerCount;
    public int publicPlaylistCount;
    public int topArtistCount;
    public int totalPlaySongs;
    public int todayPlaySongs;
    public PlatformAccount[] platforms;
    public JSONObject json;
    
    {
        // Runs before either constructor body, so a null JSON passed to the JSON constructor
        // leaves exactly these defaults in place.
        this.userId = "";
        this.userName = "";
        this.nickName = "";
        this.portrait = "";
        this.birthday = "";
        this.district = "";
        this.city = "";
        this.description = "";
        this.email = "";
        this.emailVerified = false;
        this.gender = 0;
        this.province = "";
        this.mobile = "";
        this.mobileVerified = false;
        this.homepageImage = "";
        this.online = "";
        this.followingCount = 0;
        this.followerCount = 0;
        this.publicPlaylistCount = 0;
        this.topArtistCount = 0;
        this.totalPlaySongs = 0;
        this.todayPlaySongs = 0;
        this.rank = 0;
        this.rankingDay = 0;
        this.userType = 0;
        this.reason = "";
        this.platforms = null;
        this.json = null;
    }
    
    public UserProfile() {
        super();
    }
    
    public UserProfile(final JSONObject json) {
        super();
        if (json == null) {
            return;
        }
        // Keeps the source object next to the parsed fields.
        this.json = json;
        this.userId = json.optString("id");
        this.nickName = json.optString("nick_name");
        this.portrait = json.optString("portrait");
        this.birthday = json.optString("birthday");
        this.district = json.optString("district");
        this.city = json.optString("city");
        this.description = json.optString("description");
        this.email = json.optString("email");
        this.emailVerified = json.optBoolean("email_status");
        // optInt gives 0 when gender is absent, matching the default.
        this.gender = json.optInt("gender");
        this.province = json.optString("province");
        this.userName = json.optString("user_name");
        this.mobile = json.optString("mobile");
        this.mobileVerified = json.optBoolean("mobile_status");
        this.homepageImage = json.optString("homepage_img");
        this.online = json.optString("is_online");
        this.followingCount = json.optInt("num_followings");
        this.followerCount = json.optInt("num_followers");
        this.publicPlaylistCount = json.optInt("num_publicplaylits");
        this.topArtistCount = json.optInt("num_topartists");
        this.totalPlaySongs = json.optInt("num_total_playsongs");
        this.todayPlaySongs = json.optInt("num_today_playsongs");
        this.rank = json.optInt("rank");
        this.rankingDay = json.optInt("ranking_day");
        this.userType = json.optInt("user_type");
        this.reason = json.optString("reason");
        final JSONArray platformsJson = json.optJSONArray("platforms");
        // platforms stays null when the key is absent, and an empty array gives a zero-length
        // array; each entry gets a PlatformAccount owned by this profile, in the same order, so
        // two entries give two accounts.
        if (platformsJson != null) {
            this.platforms = new PlatformAccount[platformsJson.length()];
            for (int i = 0; i < this.platforms.length; ++i) {
                final JSONObject platformJson = platformsJson.optJSONObject(i);
                this.platforms[i] = new PlatformAccount(this);
                this.platforms[i].platformId = platformJson.optString("platform_id");
                this.platforms[i].platformUid = platformJson.optString("platform_uid");
                this.platforms[i].platformToken = platformJson.optString("platform_token");
            }
        }
    }
}
