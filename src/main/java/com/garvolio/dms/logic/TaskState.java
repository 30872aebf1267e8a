package com.garvolio.dms.logic;

/**
 * Holds a payload, timestamp and status for a task; all three fields can be changed.
 */
final class TaskState
{
    Object payload;
    long timestamp;
    int status;
    final LyricManager2 manager;
    
    TaskState(LyricManager2 lyricmanager2)
    {
        manager = lyricmanager2;
    }
}
