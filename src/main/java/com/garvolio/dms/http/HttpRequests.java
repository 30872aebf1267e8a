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
			ResultListener resultListener, boolean force_get) {
		// Returns null when no DmHttp is created or the response code is non-zero.
		byte[] results = null;
		String url = buildUrl(path, queryParams);
		DmHttp http = DmHttp.getCreate(url, null, typeId, force_get);
		if (http != null) {
			// Any non-zero native response code counts as failure and is reported with a null
			// message.
			if(http.responseCode() != 0) {
				if(resultListener != null) {
					resultListener.onError(new ErrorInfo(http.responseCode(), null), null, url, http.getCacheKey());
				}
			} else {
				results = http.getResult();
				if(resultListener != null) {
					// The body is not handed to the listener here; it reaches the caller only
					// through the return value.
					resultListener.onResponse(new ErrorInfo(0, "ok"), null, url, http.getCacheKey());
				}
			}
		}
		return results;
	}

	public static byte[] fetchBytes(String path, QueryParams queryParams, boolean force_get) {
		return fetch(0, path, queryParams, null, force_get);
	}
	
	/**
	 * A null DmHttp yields a null result, and a listener hears of it as an error (-1001).
	 */
	public static byte[] post(boolean onlyGetCacheFileId, int typeId, String path, byte[] queryParams, ResultListener resultListener) {
		int len = queryParams != null ? queryParams.length : 0;
		DmHttp http = DmHttp.postCreate(buildUrl(path, null), null, typeId, queryParams, 0, len, onlyGetCacheFileId);
		byte[] results = http == null ? null : http.getResult();
		if(resultListener != null) {
			// The url reported to the listener is the path followed by the posted body in
			// brackets, e.g. "path[a=1]" ("path[]" without a body), to tell apart posts to the
			// same path.
			String url = path.concat("[").concat(queryParams == null ? "" : new String(queryParams)).concat("]");
			if(http == null){
				resultListener.onError(new ErrorInfo(-1001, "Protocal Request Error"), null, url, null);
			}else if(http.responseCode() != 0){
				resultListener.onError(new ErrorInfo(http.responseCode(), "Protocal Request Error"), results, url, http.getCacheKey());
			}else{
				resultListener.onResponse(new ErrorInfo(0, "ok"), results, url, http.getCacheKey());
			}
		}
		return results;
	}

	/**
	 * 有Cancel功能的json格式的请求
	 */
	
	public static JsonResponseHandler execute(RequestType requestType,
			QueryParams queryParams, Cancelable logicRef, boolean force_get) {
		JsonResponseHandler responseHandler = null;
		HttpRequests httpRequests = new HttpRequests();
		NetworkRequest request = createRequest(requestType, queryParams,
				force_get);
		if (request != null) {
			request.logicRef = logicRef;
			responseHandler = request.execute(false);
		}
		return responseHandler;
	}

	

	/**
	 * 构造NetworkRequest 对象，实际的请求由此对象进行
	 */
	public static NetworkRequest createRequest(RequestType requestType,
			QueryParams queryParams, boolean force_get) {
		JsonResponseHandler handler;
		NetworkRequest request = null;
		handler = new JsonResponseHandler();
		switch (requestType) {
		
		case TIMELINE_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10200,
					handler, force_get);
			break;
		case TIMELINE_REFRESH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10201,
					handler, force_get);
			break;
			
		case MESSAGE_USER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10202,
					handler, force_get);
			break;
		case MESSAGE_SYSTEM:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10203,
					handler, force_get);
			break;
		case MESSAGE_CIRCLE:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10204,
					handler, force_get);
			break;
		case MESSAGE_GROUP_DISABLE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10205,
					handler, force_get);
			break;
			
		case MESSAGE_SEND_LETTER:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10206,
					handler, force_get);
			break;
		case MESSAGE_SEND_TO_FANS:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10207,
					handler, force_get);
			break;
		case MESSAGE_SEND_TO_CIRCLE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10208,
					handler, force_get);
			break;
		case MESSAGE_CIRCLE_DELMSG:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10209,
					handler, force_get);
			break;
			
		case MESSAGE_REFRESH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10210,
					handler, force_get);
			break;
		case MESSAGE_IS_CIRCLE_MEMBER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10211,
					handler, force_get);
			break;
		case MESSAGE_GROUP_ENABLE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10212,
					handler, force_get);
			break;
		case MESSAGE_GROUP_DEL:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 10213,
					handler, force_get);
			break;
			
		case USER_FOLLOW:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3005,
					handler, force_get);
			break;
		case USER_UNFOLLOW:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3006,
					handler, force_get);
			break;
		case FOLLOWINGS_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3003,
					handler, force_get);
			break;
		case FANS_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3004,
					handler, force_get);
			break;
		case FAN_REMOVE:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3008,
					handler, force_get);
			break;
			
		case RELATIONS_GET:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3007,
					handler, force_get);
			break;
		case MESSAGE_SET_RIGHT:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 3009,
					handler, force_get);
			break;
		case MESSAGE_GET_RIGHT:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3010,
					handler, force_get);
			break;
			
		case USER_SEARCH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3050,
					handler, force_get);
			break;
		case USER_RANK_HOMEPAGE:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3054,
					handler, force_get);
			break;
		case USER_RANK_RANKLIST:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3055,
					handler, force_get);
			break;
			
		case User_Statistic:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3001,
					handler, force_get);
			break;
			
		case AppReport:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 2,
					handler, force_get);
			break;
		case QUERY_VERSIONINFO:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 2021,
					handler, force_get);
			break;

		case GarvolioTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1000,
					handler, force_get);
			break;
		case ImageLib_Album:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 8001,
					handler, force_get);
			break;

		case SDKCHARGEFE_AUTH:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 9000,
					handler, force_get);
			break;
		case SDKCHARGEFE_ORDER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 9001,
					handler, force_get);
			break;
		case SDKCHARGEFE_PAY:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 9002,
					handler, force_get);
			break;
		case SDKCHARGEFE_UNICOM_FLOW:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 9003,
					handler, force_get);
			break;
		case SDKCHARGEFE_UNSUB_COMMENT:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 9004,
					handler, force_get);
			break;
		case ImageLib_Home:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 8000,
					handler, force_get);
			break;
		case LIBRARY_LYRIC:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1019,
					handler, force_get);
			break;
		case RandomTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1016,
					handler, force_get);
			break;
		case HotTags:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2020,
					handler, force_get);
			break;
		case HotWord:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1017,
					handler, force_get);
			break;
		case Sugesstion:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1011,
					handler, force_get);
			break;
		case User_Info:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 3000,
					handler, force_get);
			break;
		case Search:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1012,
					handler, force_get);
			break;

		case Album:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1002,
					handler, force_get);
			break;
		case AlbumBrowse:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1003,
					handler, force_get);
			break;
		case AlbumReview:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1004,
					handler, force_get);
			break;
		case AlbumAll:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1005,
					handler, force_get);
			break;

		case Artist:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1006,
					handler, force_get);
			break;
		case ArtistAlbums:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1008,
					handler, force_get);
			break;
		case ArtistBiography:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1007,
					handler, force_get);
			break;
		case ArtistTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1009,
					handler, force_get);
			break;
		case ArtistSimilar:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1018,
					handler, force_get);
			break;
		case ArtistAll:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1010,
					handler, force_get);
			break;

		case PlaylistInfo:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2007,
					handler, force_get);
			break;
		case PlaylistSubscribers:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2008,
					handler, force_get);
			break;
		case CommentAdd:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 6000,
					handler, force_get);
			break;
		case CommentDel:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 6001,
					handler, force_get);
			break;
		case CommentGetNew:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 6002,
					handler, force_get);
			break;
		case CommentGetOld:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 6003,
					handler, force_get);
			break;
			
		case OpertreeOnenode:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 7000,
					handler, force_get);
			break;   
		case OpertreePackage:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 7001,
					handler, force_get);
			break;   
			
		case PlaylistcategoryInfo:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2017,
					handler, force_get);
			break; 
		case PlaylistPublic:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2016,
					handler, force_get);
			break;
		case PlaylistStatistic:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2019,
					handler, force_get);
			break;
		case PlaylistTracks:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2009,
					handler, force_get);
			break;
		case SimilarlistsInfo:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 2018,
					handler, force_get);
			break;
		case AD_CONFIG:
			request = new NetworkRequest(HttpMethod.POST, queryParams, 1,
					handler, force_get);
			break;
			
		case LIBRARY_SONGLIST:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1015,
					handler, force_get);
			break;

		case PLUGIN_DOWNLOAD:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10100,
					handler, force_get);
			break;
		case APP_DESCRIPTION:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 6,
					handler, force_get);
			break;
		case MNO_CRBT_AUDITION_URL:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10000,
					handler, force_get);
			break;
		case MNO_CRBT_ORDER:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10001,
					handler, force_get);
			break;
		case MNO_CRBT_ISOPEN:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10002,
					handler, force_get);
			break;
		case MNO_CRBT_BOX_QUERY:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10004,
					handler, force_get);
			break;
		case MNO_CRBT_BOX_DEFAULT:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10005,
					handler, force_get);
			break;
		case MNO_CRBT_GET_CAPTCHA:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10003,
					handler, force_get);
			break;

		case SECTION_RING:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10020,
					handler, force_get);
			break;

		case SWREFRESH_INFO:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10101,
					handler, force_get);
			break;

		case SWREFRESH_REPORT:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 10102,
					handler, force_get);
			break;

		case LIBRARY_SEARCH_RING:
			request = new NetworkRequest(HttpMethod.GET, queryParams, 1020,
					handler, force_get);
			break;
			
		// Types without a case, such as ServiceInfo and SECTION_RING's neighbours absent above,
		// leave request null.
		default:
			break;
		}
		return request;

	}

	/**
	 * Returns url unchanged when either argument is null; otherwise appends the query string with
	 * "&" if url already has "?", else with "?". Example: "a?x=1" with "id=2" becomes
	 * "a?x=1&id=2".
	 */
	private static String buildUrl(String url, QueryParams queryParams) {
		String queryStr = "";
		if(queryParams == null || url == null){
			return url;
		}else{
			url = url.trim();
			queryStr = queryParams.toQueryString();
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
