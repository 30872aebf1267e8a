/*
 * Abstract Cancelable base whose constructor sets the private created flag.
 */
package com.garvolio.dms.logic;

public abstract class BaseCancelable implements Cancelable {
    private boolean created = false;

    public BaseCancelable() {
        this.created = true;
    }
}
