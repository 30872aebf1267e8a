/*
 * Wraps a native search that covers tracks, artists and albums, each with its own page index and
 * page count. The Java create overload passes a new WaitUnlocker and load type 0 to the native
 * create, then calls lock() on the result before returning it. A null result is returned as-is.
 * Results are read through the per-kind num, total and index accessors, and nextPage asks native
 * code for the next page.
 */
package com.garvolio.jni;

public class DmSearch extends INativeClass {
    public static DmSearch create(final String query, final int filter, final int tracksPageIndex, 
    		final int tracksPageCount, final int artistsPageIndex, final int artistsPageCount, 
    		final int albumsPageIndex, final int albumsPageCount) {
    	DmSearch ret = create(query, filter, tracksPageIndex, tracksPageCount, artistsPageIndex, artistsPageCount, 
                albumsPageIndex, albumsPageCount, new WaitUnlocker(), 0);
        // Locking is skipped on null, so callers must check the result before use.
        if (ret != null) {
            ret.lock();
        }
        return ret;
    }
    
    static public native DmSearch create(final String query, final int filter, final int tracksPageIndex, 
    		final int tracksPageCount, final int artistsPageIndex, final int artistsPageCount, 
    		final int albumsPageIndex, final int albumsPageCount, NativeCallback callback, int loadType);

    public native int error();
    public native boolean isLoaded();
    public native String query();
    public native void nextPage();
    public native int numTracks();
    public native int totalTracks();
    public native DmTrack searchTrack(int index);

    public native int numAlbums();
    public native int totalAlbums();
    public native DmAlbum album(int index);

    public native int numArtists();
    public native int totalArtists();
    public native DmArtist artist(int index);
    
    static {
		loadClass();
	}
	
	private native static void loadClass();

}
