package com.garvolio.dms.logic;

/**
 * Holds a payload, timestamp and status for a task; all three fields can be changed.
 */
final class TaskState
{
    Object payload;
    long timestamp;
    int status;
    final DataManager manager;
    
    TaskState(DataManager lyricmanager2)
    {
        manager = lyricmanager2;
    }
}
