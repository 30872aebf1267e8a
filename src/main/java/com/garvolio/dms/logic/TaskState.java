package com.garvolio.dms.logic;

/**
 * A DataManager cache entry: the payload, when it was stored and the hash of its key; all three
 * fields can be changed.
 */
final class TaskState
{
    Object payload;
    long timestamp;
    int keyHash;
    final DataManager manager;
    
    TaskState(DataManager manager)
    {
        this.manager = manager;
    }
}
