/*
 * Holds one linked platform's id, user id and token for a UserProfile, each an empty string until
 * parsing fills it.
 */
package com.garvolio.dms.model;

final class PlatformAccount
{
    public String platformId;
    public String platformUid;
    public String platformToken;
    final UserProfile owner;
    
    {
        this.platformId = "";
        this.platformUid = "";
        this.platformToken = "";
    }
    
    PlatformAccount(final UserProfile owner) {
        super();
        this.owner = owner;
    }
}
