/*
 * Reads the authorization response into the shared ChargeState, recording the expiry string and
 * mapping paystatus to the charged flag. It then copies charged into GarvolioApp.initialized and
 * sets the bitrate quality.
 */
package com.garvolio.androidtv.request;

import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.BitrateSelector;

import org.json.JSONObject;

/**
 * 解析授权响应对象
 */
final class PayStatusCallback extends BaseHandler<JsonResponseHandler> {
    final ChargeState state ;
    
    PayStatusCallback(ChargeState state) {
        this.state = state ;
    }
    
    @Override
    public final boolean canHandle(JsonResponseHandler result) {
        // When the response is invalid, parsing is skipped, but the flag and quality below still
        // follow the previous charged value.
        boolean valid = result != null && result.error.code == 0 && result.getJson() != null;
        if (valid) {
            final JSONObject json = result.getJson();
            // optInt gives 0 when paystatus is absent, so a missing field counts as not charged.
            final int paystatus = json.optInt("paystatus");
            state.endTime = json.optString("expire");
            
            // Statuses 1 and 3 mean charged and 0, 2 and 4 mean not charged; any other value keeps
            // charged as it was.
            switch (paystatus) {
                case 0: {
                    state.charged = false;
                    break;
                }
                case 1: {
                    state.charged = true;
                    break;
                }
                case 2: {
                    state.charged = false;
                    break;
                }
                case 3: {
                    state.charged = true;
                    break;
                }
                case 4: {
                    state.charged = false;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        
        // charged sets the global initialized flag: quality 4 when charged, 3 otherwise.
        GarvolioApp.initialized = state.charged ;
        if (GarvolioApp.initialized) {
            GarvolioApp.storage.getBitrateSelector() ;
            BitrateSelector.setQuality(4);
        } else {
            GarvolioApp.storage.getBitrateSelector() ;
            BitrateSelector.setQuality(3);
        }
        
        return false;
    }
}
