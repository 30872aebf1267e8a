/*
 * Wraps one LoadMyContentTask call as a Runnable that passes the stored parameters to doSomething.
 * If the call throws, it prints the trace and sets LoadMyContentTask.isLoadMyContent to true.
 */
package com.garvolio.dms.player.old;

final class LoadTaskRunner implements Runnable {

	final LoadMyContentTask task;
	final Object[] param;

	LoadTaskRunner (LoadMyContentTask task, Object[] param) {
		this.task = task;
		this.param = param;
	}

	@Override
	public final void run () {
		try {
			this.task.doSomething(this.param);
		} catch (Exception ex) {
			ex.printStackTrace();
			// the load has ended, though it failed
			LoadMyContentTask.isLoadMyContent = true;
		}
	}

}
