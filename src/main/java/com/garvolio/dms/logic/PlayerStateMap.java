/*
 * Maps the RequestStatus ordinals of normal, getreqfail and geturlnull to the case numbers 1 to 3.
 * Any other status keeps 0.
 */
package com.garvolio.dms.logic;

import com.garvolio.debug.RequestStatus;

// Ordinal lookup table for switches over RequestStatus
final class PlayerStateMap {
    static final int[] $SwitchMap$com$garvolio$debug$RequestStatus = new int[RequestStatus.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing from RequestStatus at run
        // time only leaves its slot at 0.
        try {
            $SwitchMap$com$garvolio$debug$RequestStatus[RequestStatus.normal.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
        }
        try {
            $SwitchMap$com$garvolio$debug$RequestStatus[RequestStatus.getreqfail.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {
        }
        try {
            $SwitchMap$com$garvolio$debug$RequestStatus[RequestStatus.geturlnull.ordinal()] = 3;
        } catch (NoSuchFieldError e1) {
        }
    }
}
