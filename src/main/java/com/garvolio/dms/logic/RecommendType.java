/*
 * Eleven recommendation kinds held only as constant names, with no fields or methods.
 */
package com.garvolio.dms.logic;

public enum RecommendType
{
    rec_tk,
    rec_tp,
    rec_new,
    rec_album,
    rec_rk,
    singer,
    rk,
    user_rec,
    user_new,
    user_hot,
    ro
}
