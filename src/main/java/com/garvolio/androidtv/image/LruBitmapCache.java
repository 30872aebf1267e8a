/*
 * Keeps decoded bitmaps in an access-ordered map under a byte budget, with a second tier of soft
 * references for evicted entries. Each put adds the bitmap's byte size. Once the total passes the
 * budget, the map's eviction hook moves the least recently used entry into softRefs. getBitmap can
 * bring a bitmap back from there while the garbage collector has not yet reclaimed it. A reference
 * queue reports collected bitmaps, and purgeCollected drops them at the start of each get and put,
 * with one reentrant lock guarding both tiers.
 */
package com.garvolio.androidtv.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LruBitmapCache extends LinkedHashMap
{
    @Override
    public final Object get(Object key)
    {
        // Plain Map calls go through the locked bitmap methods, so the size total and the soft
        // references stay in step.
        return getBitmap(key);
    }

    @Override
    public final Object put(Object key, Object value)
    {
        return putBitmap(key, (Bitmap) value);
    }

    /**
     * Access-ordered, so the least recently used entry is evicted first.
     */
    private LruBitmapCache(byte b)
    {
        super(10, 0.75f, true);
        if (heapFraction < 0.05f || heapFraction > 0.8f) {
            heapFraction = 0.5f;
        }
        // For example, with a 256 MB maximum heap and a fraction of 0.5, the budget is 128 MB.
        maxSize = (long) (heapFraction * Runtime.getRuntime().maxMemory());
        Log.v(TAG, "memoryCacheSize： " + maxSize);
        softRefs = new HashMap<String, SoftReference<Bitmap>>();
        refQueue = new ReferenceQueue<Bitmap>();
    }


    public LruBitmapCache()
    {
        this((byte) 0);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest)
    {
        // LinkedHashMap calls this after each insert, so at most one entry leaves per put and the
        // total can stay above the budget.
        if (currentSize > maxSize) {
            //remove from mem cache, put in soft ref
            Bitmap bitmap = (Bitmap) eldest.getValue();
            if (bitmap != null) {
                // Size is rowBytes times height; a 1920x1080 ARGB_8888 bitmap counts 7680 * 1080 =
                // 8,294,400 bytes.
                currentSize -= (bitmap.getRowBytes() * bitmap.getHeight());
            }
            final SoftReference<Bitmap> ref =
                    new SoftReference<Bitmap>((Bitmap) eldest.getValue(),
                            refQueue);
            // The reverse map lets purgeCollected find the key for a reference that the queue
            // hands back.
            keyByReference.put(ref, eldest.getKey());
            softRefs.put(eldest.getKey(), ref);
            Log.v(TAG, eldest.getKey() + "__放到二级软引用缓存里");
            return true;
        }
        return false;
    }

    public final Bitmap getBitmap(Object key)
    {
        try {
            // The lock must be reentrant because a soft-reference hit calls putBitmap while this
            // lock is held.
            lock.lock();
            purgeCollected();
//            get from memory
            Bitmap result = (Bitmap) super.get(key);
            // The super.get just above also marks a found entry as most recently used.
            if (result == null) {
                Log.v(TAG, "图片在强引用已经超出,接下去去软引用获取");
//                get from soft ref
                final SoftReference<Bitmap> softReference =
                        (SoftReference<Bitmap>)
                                softRefs.get(key);
                if (softReference != null) {
                    result = softReference.get();
                    if (result != null) {
                        //put into memory again
                        Object keyForReference = keyByReference
                                .get(softReference);
                        // Promotion counts the bitmap's size again and can push a different eldest
                        // entry into the soft tier.
                        putBitmap(keyForReference, result);
                        softRefs.remove(keyForReference);
                    }
                }
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    public final Bitmap putBitmap(Object key, Bitmap value)
    {
        try {
            lock.lock();
            purgeCollected();
            if (value != null) {
                // A null value is stored without changing the size total.
                currentSize += (value.getRowBytes() * value.getHeight());
            }
            return (Bitmap) super.put(key, value);
        } finally {
            lock.unlock();
        }
    }

    private void purgeCollected()
    {
        while (true) {
            // poll never blocks, so the loop ends as soon as no collected reference is waiting.
            Reference ref = refQueue.poll();
            if (ref != null) {
                Object keyForReference = keyByReference
                        .get(ref);
                softRefs.remove(keyForReference);
                Log.v(TAG, keyForReference + "__被回收");
            } else {
                return;
            }
        }
    }

    private static final String TAG = "LruLinkedHashMap";
    // fraction of the maximum heap used as the memory budget
    private float heapFraction = 0.5f;
    // key -> soft reference of an evicted bitmap
    private HashMap softRefs;
    //ref queue
    private ReferenceQueue refQueue;
    // soft reference -> key
    private HashMap keyByReference = new HashMap();
    private final Lock lock = new ReentrantLock();
    // memory budget in bytes
    private long maxSize;
    // current consumed memory
    private long currentSize = 0;
}
