/*
 * Runs one computation per instance on a shared thread pool and reports its start, progress,
 * result and cancellation back on the main thread. execute checks and sets the status, calls
 * onPreExecute, stores the arguments in the worker and submits the future. A pool thread then runs
 * doInBackground through WorkerCallable, and TaskFuture.done posts the outcome to the shared
 * main-looper handler, which calls finish or onCancelled. publishProgress takes the same handler
 * route to onProgressUpdate. Status moves from PENDING to RUNNING to FINISHED.
 */
package com.garvolio.async;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 后台任务执行者
 * 你可以通过 doInBackground 这个回掉方法实现你的计算逻辑
 */
public abstract class BackgroundTask {
	private static final String LOG_TAG = "UserTask";

	//核心线程数
	private static final int CORE_POOL_SIZE = 5;
	
	//最大线程数
	private static final int MAXIMUM_POOL_SIZE = 128;
	/**
	 * Threads beyond the five core ones end after one idle second, since the pool reads this value
	 * in seconds.
	 */
	private static final int KEEP_ALIVE = 1;

	/**
	 * Holds up to 20 waiting tasks, and the pool adds threads beyond the core five only once this
	 * is full: 30 submissions at once give 10 running threads and 20 queued tasks.
	 */
	private static final BlockingQueue sWorkQueue = new LinkedBlockingQueue(20);

	private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
	/**
	 * With 128 threads busy and 20 tasks queued, 148 in all, the next submission drops the oldest
	 * queued task to make room.
	 */
	public static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sWorkQueue, sThreadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy());

	static final int MESSAGE_POST_RESULT = 1;
	static final int MESSAGE_POST_PROGRESS = 2;
	static final int MESSAGE_POST_CANCEL = 3;

	/**
	 * Bound to the main looper, so every result, progress and cancel callback, and each posted
	 * onPreExecute, runs on the main thread.
	 */
	static final TaskResultHandler sHandler = new TaskResultHandler(Looper
			.getMainLooper());

	/**
	 * Volatile so a status written in execute or finish is seen by getStatus on any thread.
	 */
	private volatile TaskStatus mStatus = TaskStatus.PENDING;
	private final ParamsCallable mWorker = new WorkerCallable(this);
	/**
	 * Field initializers run in textual order, so mWorker already exists when mFuture is built
	 * around it.
	 */
	private final TaskFuture mFuture = new TaskFuture(this, mWorker);

	public final TaskStatus getStatus() {
		return mStatus;
	}
	/**
	 * 执行计算之前做的事情
	 */
	public void onPreExecute() {

	}

	/**
	 * 执行结果的消费
	 */
	public void onPostExecute(Object result) {

	}
	/**
	 * 执行进度
	 */
	public void onProgressUpdate(Object... values) {

	}

	public void onCancelled() {

	}

	protected void onCancelled(Object result) {
		onCancelled();
	}
	/**
	 * 是否已经被标记取消
	 * @return
	 */
	public final boolean isCancelled() {
		return mFuture.isCancelled();

	}
	/**
	 * 
	 * @param mayInterruptIfRunning
	 * @return
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// With true, a running doInBackground is interrupted. A cancelled future makes TaskFuture
		// post MESSAGE_POST_CANCEL instead of a result.
		return mFuture.cancel(mayInterruptIfRunning);

	}

	public final Object get() throws InterruptedException, ExecutionException {
		// Blocks until the pool thread finishes, and throws CancellationException if the task was
		// cancelled.
		return mFuture.get();
	}

	public final Object get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}
	/**
	 * 执行任务
	 * @param params
	 * @return
	 */
	public final BackgroundTask execute(Object... params) {
		// A task runs at most once: RUNNING or FINISHED makes execute throw, and the status stays
		// RUNNING until finish sets FINISHED.
		if (mStatus != TaskStatus.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task has already been executed "
								+ "(a task can be executed only once)");
			}
		}

		mStatus = TaskStatus.RUNNING;
		//在主线程执行 onPreExecute
		// On the main thread it runs here, before the work is submitted; from another thread it is
		// handed to the main-thread handler and not awaited, so doInBackground may start first.
		if (Looper.myLooper() == Looper.getMainLooper())
			onPreExecute();
		else
			sHandler
			         .post(new TaskPreExecute(this));

		// Stored before submission so that the pool thread running WorkerCallable.call reads these
		// arguments.
		mWorker.params = params;
		sExecutor.execute(mFuture);

		return this;
	}
	/**
	 * 发布进度
	 * @param values
	 */
	protected void publishProgress(Object... values) {
		// Meant for doInBackground's thread. The values are wrapped in a TaskResult and handed to
		// the main looper, where TaskResultHandler calls onProgressUpdate.
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
				new TaskResult(this, values)).sendToTarget();
	}
	/**
	 * Called on the main thread by TaskResultHandler. FINISHED is set only after onPostExecute
	 * returns, so the status still reads RUNNING inside onPostExecute.
	 */
	final void finish(Object result) {
		onPostExecute(result);
		mStatus = TaskStatus.FINISHED;
	}
	/**
	 * 不同的线程池执行
	 * @param exec
	 * @param params
	 * @return
	 */
	public final BackgroundTask executeOnExecutor(Executor exec,
			Object... params) {
		if (mStatus != TaskStatus.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task has already been executed "
								+ "(a task can be executed only once)");
			}
		}

		mStatus = TaskStatus.RUNNING;

		// Unlike execute, this runs onPreExecute on the calling thread, whichever it is, before
		// submitting.
		onPreExecute();

		mWorker.params = params;
		exec.execute(mFuture);

		return this;
	}

	/**
	 * 具体实现计算当前本次的执行结果
	 * @param args	 
	 * @return
	 */
	public abstract Object doInBackground(Object... args);

}
