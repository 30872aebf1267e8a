/*
 * Sends the http package's requests in two ways. fetch and post run a blocking native transfer
 * through DmHttp and report its status to an optional ResultListener, with buildUrl attaching the
 * query string to the path. execute and createRequest instead map a RequestType to a
 * NetworkRequest carrying a GET or POST method, a numeric type id and a fresh JsonResponseHandler
 * for the JSON result. On that path the caller's Cancelable is stored on the request, and
 * RequestManager.register calls its cancel() when a request with the same hash replaces it.
 */
package com.garvolio.dms.http;

import com.garvolio.dms.logic.Cancelable;
import com.garvolio.jni.DmHttp;

/**
 * 请求类，所有http请求均通过此类以及RequestType定义的接口进行
 * 
 */
public final class HttpRequests {

	/**
	 * 无Cancel功能的请求
	 */
	static byte[] fetch(int typeId, String path, QueryParams queryParams,
			ResultListener resultListener, boolean keepAlive) {
		// Performs a blocking GET via DmHttp.getCreate and returns the body only when responseCode
		// is 0, otherwise null. A null DmHttp also yields null but fires no callback, so a
		// listener hears nothing in that case.
		byte[] results = null;
		// When a query is given, buildUrl appends it with '?' or '&', and this full url is what
		// the listener receives.
		String url = buildUrl(path, queryParams);
		DmHttp http = DmHttp.getCreate(url, null, typeId, keepAlive);
		if (http != null) {
			// Any nonzero responseCode counts as an error; the listener gets that code with a null
			// message and a null body.
			if(http.responseCode() != 0) {
				if(resultListener != null) {
					resultListener.onError(new ErrorInfo(http.responseCode(), null), null, url, http.getCacheKey());
				}
			} else {
				// On success the body goes back to the caller but not to the listener, which gets
				// only code 0, the url and the cache key.
				results = http.getResult();
				if(resultListener != null) {
					resultListener.onResponse(new ErrorInfo(0, "ok"), null, url, http.getCacheKey());
				}
			}
		}
		// results stays null on every path except a non-null DmHttp with responseCode 0.
		return results;
	}

	/**
	 * Listener-free fetch with type id 0; a null result means the native call returned nothing or
	 * responseCode was nonzero.
	 */
	public static byte[] fetchBytes(String path, QueryParams queryParams, boolean keepAlive) {
		return fetch(0, path, queryParams, null, keepAlive);
	}
	
	/**
	 * A null DmHttp yields a null result, and a listener hears of it as an error (-1001).
	 */
	public static byte[] post(boolean sendLogin, int typeId, String path, byte[] postData, ResultListener resultListener) {
		// A null body is posted with length 0. buildUrl with null params returns the path
		// unchanged, so no query string is added here.
		int len = postData != null ? postData.length : 0;
		DmHttp http = DmHttp.postCreate(buildUrl(path, null), null, typeId, postData, 0, len, sendLogin);
		// Unlike fetch, whatever getResult gives is kept even when responseCode is nonzero, and it
		// is both returned and handed to onError.
		byte[] results = http == null ? null : http.getResult();
		// When a listener is given, path must not be null, since the reported url is built by
		// calling concat on it; new String(postData) decodes the body with the platform default
		// charset.
		if(resultListener != null) {
			// The url reported to the listener is the path followed by the posted body in
			// brackets, e.g. "path[a=1]" ("path[]" without a body), to tell apart posts to the
			// same path.
			String url = path.concat("[").concat(postData == null ? "" : new String(postData)).concat("]");
			// A null DmHttp is reported with the local code -1001 and no cache key, as there is no
			// handle to ask for one.
			if(http == null){
				resultListener.onError(new ErrorInfo(-1001, "Protocal Request Error"), null, url, null);
			}else if(http.responseCode() != 0){
				resultListener.onError(new ErrorInfo(http.responseCode(), "Protocal Request Error"), results, url, http.getCacheKey());
			}else{
				resultListener.onResponse(new ErrorInfo(0, "ok"), results, url, http.getCacheKey());
			}
		}
		// The return value alone cannot tell an error body from a success body; only the ErrorInfo
		// given to the listener separates them.
		return results;
	}

	/**
	 * 有Cancel功能的json格式的请求
	 */
	
	public static JsonResponseHandler execute(RequestType requestType,
			QueryParams queryParams, Cancelable logicRef, boolean keepAlive) {
		// Returns null when createRequest has no case for the type, otherwise whatever
		// request.execute(false) returns.
		JsonResponseHandler responseHandler = null;
		NetworkRequest request = createRequest(requestType, queryParams,
				keepAlive);
		if (request != null) {
			// logicRef is read by RequestManager.register, which calls its cancel() when a later
			// request with the same requestHash replaces this one.
			request.logicRef = logicRef;
			responseHandler = request.execute(false);
		}
		return responseHandler;
	}

	

	/**
	 * 构造NetworkRequest 对象，实际的请求由此对象进行
	 */
	public static NetworkRequest createRequest(RequestType requestType,
			QueryParams queryParams, boolean keepAlive) {
		JsonResponseHandler handler;
		NetworkRequest request = null;
		// Each request gets its own new JsonResponseHandler; the switch only chooses the HTTP
		// method and the numeric type id, e.g. Album gives GET with 1002 and CommentAdd gives POST
		// with 6000.
		handler = new JsonResponseHandler();
		// Switching on a null requestType throws NullPointerException before any case is tried.
		switch (requestType) {
		
		// Every case uses a distinct type id; the message-module types here take 10200 to 10213 in
		// the same order as the enum.
		case TIMELINE_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10200,
					handler, keepAlive);
			break;
		case TIMELINE_REFRESH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10201,
					handler, keepAlive);
			break;
			
		case MESSAGE_USER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10202,
					handler, keepAlive);
			break;
		case MESSAGE_SYSTEM:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10203,
					handler, keepAlive);
			break;
		case MESSAGE_CIRCLE:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10204,
					handler, keepAlive);
			break;
		// The method is fixed per type rather than per group: in this block the group, send and
		// delete operations use POST while the others use GET.
		case MESSAGE_GROUP_DISABLE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10205,
					handler, keepAlive);
			break;
			
		case MESSAGE_SEND_LETTER:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10206,
					handler, keepAlive);
			break;
		case MESSAGE_SEND_TO_FANS:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10207,
					handler, keepAlive);
			break;
		case MESSAGE_SEND_TO_CIRCLE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10208,
					handler, keepAlive);
			break;
		case MESSAGE_CIRCLE_DELMSG:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10209,
					handler, keepAlive);
			break;
			
		case MESSAGE_REFRESH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10210,
					handler, keepAlive);
			break;
		case MESSAGE_IS_CIRCLE_MEMBER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10211,
					handler, keepAlive);
			break;
		case MESSAGE_GROUP_ENABLE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10212,
					handler, keepAlive);
			break;
		case MESSAGE_GROUP_DEL:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10213,
					handler, keepAlive);
			break;
			
		// Ids here do not follow case order, e.g. FOLLOWINGS_GET is 3003 and FAN_REMOVE 3008, so
		// an id must be read from its case rather than inferred from position.
		case USER_FOLLOW:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3005,
					handler, keepAlive);
			break;
		case USER_UNFOLLOW:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3006,
					handler, keepAlive);
			break;
		case FOLLOWINGS_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3003,
					handler, keepAlive);
			break;
		case FANS_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3004,
					handler, keepAlive);
			break;
		case FAN_REMOVE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3008,
					handler, keepAlive);
			break;
			
		case RELATIONS_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3007,
					handler, keepAlive);
			break;
		case MESSAGE_SET_RIGHT:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3009,
					handler, keepAlive);
			break;
		case MESSAGE_GET_RIGHT:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3010,
					handler, keepAlive);
			break;
			
		case USER_SEARCH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3050,
					handler, keepAlive);
			break;
		case USER_RANK_HOMEPAGE:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3054,
					handler, keepAlive);
			break;
		case USER_RANK_RANKLIST:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3055,
					handler, keepAlive);
			break;
			
		case User_Statistic:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3001,
					handler, keepAlive);
			break;
			
		case AppReport:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 2,
					handler, keepAlive);
			break;
		case QUERY_VERSIONINFO:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 2021,
					handler, keepAlive);
			break;

		case GarvolioTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1000,
					handler, keepAlive);
			break;
		case ImageLib_Album:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 8001,
					handler, keepAlive);
			break;

		case SDKCHARGEFE_AUTH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 9000,
					handler, keepAlive);
			break;
		case SDKCHARGEFE_ORDER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 9001,
					handler, keepAlive);
			break;
		case SDKCHARGEFE_PAY:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 9002,
					handler, keepAlive);
			break;
		case SDKCHARGEFE_UNICOM_FLOW:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 9003,
					handler, keepAlive);
			break;
		case SDKCHARGEFE_UNSUB_COMMENT:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 9004,
					handler, keepAlive);
			break;
		case ImageLib_Home:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 8000,
					handler, keepAlive);
			break;
		case LIBRARY_LYRIC:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1019,
					handler, keepAlive);
			break;
		case RandomTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1016,
					handler, keepAlive);
			break;
		case HotTags:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2020,
					handler, keepAlive);
			break;
		case HotWord:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1017,
					handler, keepAlive);
			break;
		case Sugesstion:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1011,
					handler, keepAlive);
			break;
		case User_Info:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3000,
					handler, keepAlive);
			break;
		case Search:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1012,
					handler, keepAlive);
			break;

		case Album:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1002,
					handler, keepAlive);
			break;
		case AlbumBrowse:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1003,
					handler, keepAlive);
			break;
		case AlbumReview:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1004,
					handler, keepAlive);
			break;
		case AlbumAll:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1005,
					handler, keepAlive);
			break;

		case Artist:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1006,
					handler, keepAlive);
			break;
		case ArtistAlbums:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1008,
					handler, keepAlive);
			break;
		case ArtistBiography:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1007,
					handler, keepAlive);
			break;
		case ArtistTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1009,
					handler, keepAlive);
			break;
		case ArtistSimilar:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1018,
					handler, keepAlive);
			break;
		case ArtistAll:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1010,
					handler, keepAlive);
			break;

		case PlaylistInfo:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2007,
					handler, keepAlive);
			break;
		case PlaylistSubscribers:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2008,
					handler, keepAlive);
			break;
		case CommentAdd:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 6000,
					handler, keepAlive);
			break;
		case CommentDel:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 6001,
					handler, keepAlive);
			break;
		case CommentGetNew:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 6002,
					handler, keepAlive);
			break;
		case CommentGetOld:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 6003,
					handler, keepAlive);
			break;
			
		case OpertreeOnenode:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 7000,
					handler, keepAlive);
			break;   
		case OpertreePackage:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 7001,
					handler, keepAlive);
			break;   
			
		case PlaylistcategoryInfo:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2017,
					handler, keepAlive);
			break; 
		case PlaylistPublic:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2016,
					handler, keepAlive);
			break;
		case PlaylistStatistic:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2019,
					handler, keepAlive);
			break;
		case PlaylistTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2009,
					handler, keepAlive);
			break;
		case SimilarlistsInfo:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2018,
					handler, keepAlive);
			break;
		case AD_CONFIG:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 1,
					handler, keepAlive);
			break;
			
		case LIBRARY_SONGLIST:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1015,
					handler, keepAlive);
			break;

		case PLUGIN_DOWNLOAD:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10100,
					handler, keepAlive);
			break;
		case APP_DESCRIPTION:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 6,
					handler, keepAlive);
			break;
		case MNO_CRBT_AUDITION_URL:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10000,
					handler, keepAlive);
			break;
		case MNO_CRBT_ORDER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10001,
					handler, keepAlive);
			break;
		case MNO_CRBT_ISOPEN:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10002,
					handler, keepAlive);
			break;
		case MNO_CRBT_BOX_QUERY:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10004,
					handler, keepAlive);
			break;
		case MNO_CRBT_BOX_DEFAULT:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10005,
					handler, keepAlive);
			break;
		case MNO_CRBT_GET_CAPTCHA:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10003,
					handler, keepAlive);
			break;

		case SECTION_RING:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10020,
					handler, keepAlive);
			break;

		case SWREFRESH_INFO:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10101,
					handler, keepAlive);
			break;

		case SWREFRESH_REPORT:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10102,
					handler, keepAlive);
			break;

		case LIBRARY_SEARCH_RING:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1020,
					handler, keepAlive);
			break;
			
		// Types without a case, such as ServiceInfo, leave request null; the handler made above is
		// then dropped and execute returns null.
		default:
			break;
		}
		return request;

	}

	/**
	 * Appends queryParams.toQueryString() after '?', or after '&' if url already contains a '?';
	 * e.g. url "list?page=2" with query "id=7" becomes "list?page=2&id=7", and "list" becomes
	 * "list?id=7".
	 */
	private static String buildUrl(String url, QueryParams queryParams) {
		String queryStr = "";
		// With null params or a null url the input is returned as is, so only urls that receive a
		// query are trimmed.
		if(queryParams == null || url == null){
			return url;
		}else{
			url = url.trim();
			queryStr = queryParams.toQueryString();
			// Only the presence of '?' is checked, so a url ending in '?' still gets '&', e.g.
			// "list?" becomes "list?&id=7".
			int index  = url.indexOf("?");
			if(index != -1){
				url = url.concat("&").concat(queryStr);
			}else{
				url = url.concat("?").concat(queryStr);
			}
		}
		return url;

	}

}
