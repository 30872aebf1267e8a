package com.garvolio.androidtv.request;

/**
 * VIP/付费状态。charged 与 endTime（VIP到期，秒）由服务器的授权响应（PayStatusCallback）写入；注销时清空 endTime。
 */
public final class ChargeState {
    private static ChargeState instance;

    public boolean vip;
    public String endTime;
    public boolean charged;

    /**
     * Created on first use; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ChargeState getInstance() {
        if (instance == null) {
            instance = new ChargeState();
        }
        return instance;
    }

    /** The task holds its callback only weakly; kept here until the answer comes. */
    private PayStatusCallback callback;

    /** 发出授权请求（9000），结果由PayStatusCallback写回。 */
    public final void load() {
        // Each call replaces the stored callback, so only the newest request's callback is kept
        // referenced here.
        callback = new PayStatusCallback(this);
        new AuthTask(this, callback).execute();
    }

    /** 登录后重新请求授权状态。 */
    public final void refresh() {
        load();
    }
}
