/*
 * Background thread that prunes image files from the directories ImageCleaner hands it. Each cycle
 * waits up to 15000 ms on its own monitor and runs a pass only when ImageCleaner.needsCleanup is
 * set, clearing it first; stop() clears ImageCleaner.running under that same monitor and
 * interrupts, which ends the loop.
 */
package com.garvolio.util.dmimage;

import com.garvolio.util.misc.FileModifiedComparator;
import com.garvolio.util.misc.FileUtils;

import java.io.File;
import java.util.Arrays;

final class CleanupThread extends Thread {
	private String[] directories;

	CleanupThread() {
	}

	public final void setDirectories(String[] dirs) {
		this.directories = dirs;
	}

	public final void run() {
		while (ImageCleaner.running) {
			try {
				synchronized (this) {
					try {
						wait(15000L);

						if (!ImageCleaner.running)
							return;
						if (ImageCleaner.needsCleanup)
							ImageCleaner.needsCleanup = false;
						else
							continue;
					} catch (InterruptedException ex) {
						// Breaking out of the while loop ends the thread, so an interrupt is
						// final.
						break;
					}
				}

				if (this.directories != null) {
					for (int i = 0; (i < this.directories.length)
							&& (ImageCleaner.running); ++i) {
						String dir =this.directories[i];
						File dirFile = new File(dir);

						if (!dirFile.exists())
							continue;

						if (!dirFile.isDirectory())
							continue;

						File[] files = FileUtils.listFilesWithSuffix(dirFile,
								"*");

						if (files != null) {
							int count = files.length;
							long sdAvailable = FileUtils.availableSpace();
							// prune when there are too many files, or when free space is low
							boolean needsFiltering = (count > 2000)
									|| ((sdAvailable > 0L)
											&& (sdAvailable < 20971520L) && (count > 50));

							if (needsFiltering) {
								// Deletion runs from the end of the sorted array: 2005 files lose
								// indices 2004 down to 1999, keeping 1999; 60 files under low
								// space lose 59 down to 50, keeping 50.
								Arrays.sort(files, new FileModifiedComparator());
								int idx = files.length;

								if (idx > 2000)
									while ((idx >= 2000)
											&& (ImageCleaner.running)) {
										--idx;

										files[idx].delete();
									}
								else
									while ((idx > 50)
											&& (ImageCleaner.running)) {
										--idx;

										files[idx].delete();
									}
							}

						}

					}

				}

				ImageCleaner.needsCleanup = false;
			} catch (Throwable err) {
				// A failed pass is only printed, and the loop goes on to the next cycle.
				err.printStackTrace();
			}
		}
	}
}
