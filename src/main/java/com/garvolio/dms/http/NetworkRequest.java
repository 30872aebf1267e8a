/*
 * Builds one request, addressed either by an API path or by a numeric request type, with a verb
 * and query parameters, and runs it with execute. An empty path sends the request through the
 * native long-connection client: the call blocks, then reads the outcome back from the client and
 * hands it to the JSON handler. A non-empty path hands the request to HttpRequests with a listener
 * that reports back. Every delivery holds lock and checks the handler and the cancelled flag. Each
 * constructor also fixes a hash that identifies the request.
 */
package com.garvolio.dms.http;

import com.garvolio.dms.logic.Cancelable;
import com.garvolio.jni.DmLongconnHttp;
import com.garvolio.jni.INativeClass;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class NetworkRequest {

    private String apiPath;
    Cancelable logicRef;

    HttpMethod method;
    /**
     * The value -1 marks a request built from a path; computeKeyHash then always includes params
     * in the key.
     */
    private int requestType = -1;
    JsonResponseHandler callback;
    /**
     * lock guards callback and cancelled; execute and both listeners read the two fields under it
     * before delivering anything.
     */
    boolean cancelled = false;
    Object lock = new Object();
    QueryParams params;
    private boolean keepAlive;
    private String keyString;
    /**
     * Computed once at construction, so later changes to params do not change it.
     */
    Integer requestHash;
    public INativeClass nativeHttp;
    /**
     * Set only by cache requests on the native path; for GET it is cleared when the returned path
     * is not an existing file.
     */
    public String cachePath;

    public NetworkRequest(String apiPath, HttpMethod method, QueryParams params,
                          JsonResponseHandler callback) {
        this.method = method;
        this.params = params;

        // Writing the handler under lock lets threads that later read it under the same lock see
        // it.
        synchronized (lock) {
            this.callback = callback;
        }
        this.apiPath = apiPath;
        requestHash = computeKeyHash();
    }

    /**
     * Request-type form: apiPath stays null, so String.valueOf turns it into the text "null" at
     * the start of the key.
     */
    public NetworkRequest(HttpMethod method, QueryParams params, int requestType,
                          JsonResponseHandler callback, boolean keepAlive) {
        this.method = method;
        this.params = params;
        this.requestType = requestType;
        this.keepAlive = keepAlive;

        synchronized (lock) {
            this.callback = callback;
        }
        requestHash = computeKeyHash();
    }

    /**
     * Concatenates path, verb ordinal, params and flags, then hashes the text. Example: path "a",
     * GET, params {"k":"v"}, type -1 and keepAlive false give "a1k=v-1false".
     */
    private Integer computeKeyHash() {
        try {
            if (requestType == -1) {

                keyString = "".concat(String.valueOf(apiPath))
                        .concat(method.toString()).concat(params.toString()).concat(
                                String.valueOf(requestType)).concat(String.valueOf(keepAlive));
            } else {
                // Only these four types add params. For any other type, two requests with the same
                // type, verb and keepAlive get the same key whatever their params are.
                switch (requestType) {
                    // these request types also include the params in the key
                    case 7000:
                    case 7001:
                    case 10208:
                    case 10206:
                        keyString = "".concat(String.valueOf(apiPath))
                                .concat(method.toString()).concat(
                                        String.valueOf(requestType)).concat(
                                        String.valueOf(params.toString())).concat(String.valueOf(keepAlive));
                        break;
                    default:
                        keyString = "".concat(String.valueOf(apiPath))
                                .concat(method.toString()).concat(
                                        String.valueOf(requestType)).concat(
                                        String.valueOf(keepAlive));
                        break;
                }
            }
        } catch (Exception e) {
            // If building the key fails, for instance when params is null, the key falls back to
            // an empty string.
            e.printStackTrace();
            keyString = "";
        }

        return keyString.hashCode();
    }

    /**
     * Runs the request and returns the handler, or null for a cache request on the native path. A
     * cache request only asks the native client for a cache path and delivers nothing to the
     * handler.
     */
    public final JsonResponseHandler execute(boolean isCacheRequest) {

        // Stays 600 for the first group; 3054 and 3055 get 1800; 6000 to 6003 and every unlisted
        // type, including -1, get 0.
        int timeout = 600;
        switch (requestType) {
            case 1000:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1015:
            case 1017:
            case 1018:
            case 1019:
            case 3003:
            case 3004:
            case 7000:
            case 7001:
                break;
            case 3054:
            case 3055:
                timeout = 1800;
                break;
            case 6000:
            case 6001:
            case 6002:
            case 6003:
                timeout = 0;
                break;
            default:
                timeout = 0;
                break;
        }

        // An empty apiPath, which the request-type constructor leaves behind, selects the native
        // client.
        if (StringUtils.isEmpty(apiPath)) {

            if (method == HttpMethod.GET) {
                DmLongconnHttp longconn;

                this.nativeHttp = longconn = new DmLongconnHttp();

                if (isCacheRequest) {
                    this.cachePath = longconn.getCacheRequest(requestType, params.toQueryString(), null, timeout);
                    if (!StringUtils.isEmpty(this.cachePath) && !new File(this.cachePath).isFile()) {
                        cachePath = null;
                    }

                    return null;
                }

                // 说明：注册回调到请求管理器
                RequestManager.getInstance().register(this);

                // Blocks until the native call finishes; results are read from longconn afterwards.
                longconn.Get(requestType, params.toQueryString(), timeout, this.keepAlive);
                // Zero counts as success; any other code goes to onError along with whatever body
                // the client holds.
                int errCode = longconn.responseCode();
                if (errCode == 0) {

                    synchronized (lock) {
                        if (callback != null && !cancelled) {

                            // The third argument names the request as the type followed by the
                            // params JSON in brackets, for example 1003[{"k":"v"}].
                            callback.onResponse(new ErrorInfo(errCode, "ok"), longconn.body, String.valueOf(requestType).concat("[").concat(params.json.toString().concat("]")), longconn.cacheKey);

                            // If the handler still holds no parsed JSON after the first delivery
                            // and the body is non-empty, the same response is delivered a second
                            // time.
                            if (callback.getJson() == null && longconn.body != null && longconn.body.length > 0) {
                                callback.onResponse(new ErrorInfo(errCode, "ok"), longconn.body, String.valueOf(requestType).concat("[").concat(params.json.toString().concat("]")), longconn.cacheKey);
                            }
                        }
                    }
                } else {

                    synchronized (lock) {
                        if (callback != null && !cancelled) {

                            callback.onError(new ErrorInfo(errCode, "failed"), longconn.body, String.valueOf(requestType).concat("[").concat(params.json.toString().concat("]")), longconn.cacheKey);
                            callback.getJson();
                        }
                    }
                }
            } else if (method == HttpMethod.POST) {
                byte[] data;

                DmLongconnHttp longconn = new DmLongconnHttp();

                this.nativeHttp = longconn;
                try {
                    // The POST body is the params JSON text encoded as UTF-8; if encoding fails,
                    // data is null and the length sent is 0.
                    data = params.json.toString().getBytes("utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    data = null;
                }

                int length = 0;
                if (data != null) {
                    length = data.length;
                }

                if (isCacheRequest) {
                    // The POST cache path is stored as returned, with no file check.
                    this.cachePath = longconn.getCacheRequest(requestType, "", data, timeout);

                    return null;
                }

                // 说明：注册回调到请求管理器
                RequestManager.getInstance().register(this);

                longconn.Post(requestType, "", data, length, false, timeout, this.keepAlive);
                int errCode = longconn.responseCode();
                if (errCode == 0) {

                    synchronized (lock) {
                        if (callback != null && !cancelled) {
                            callback.onResponse(new ErrorInfo(errCode, "ok"), longconn.body, String.valueOf(requestType).concat("[").concat(params.json.toString().concat("]")), longconn.cacheKey);
                        }
                    }
                } else {
                    synchronized (lock) {
                        if (callback != null && !cancelled) {
                            callback.onError(new ErrorInfo(errCode, "failed"), longconn.body, String.valueOf(requestType).concat("[").concat(params.json.toString().concat("]")), longconn.cacheKey);
                        }
                    }
                }
            }

        } else {

            if (method == HttpMethod.GET) {

                // Non-empty paths go through HttpRequests; the listener checks lock and
                // cancellation again before forwarding.
                HttpRequests.fetch(timeout, apiPath, params, new GetResponseListener(this), true);
            } else if (method == HttpMethod.POST) {

                // Here too the body is the JSON text, not the query string.
                byte[] data = params.json.toString().getBytes();
                HttpRequests.post(true, timeout, apiPath, data, new PostResponseListener(
                        this));
            }
        }

        return callback;
    }
}
