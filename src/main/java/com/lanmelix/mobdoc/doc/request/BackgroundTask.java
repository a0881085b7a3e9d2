/*
 * Runs a task's three steps, onPrepare, doInBackground2 and onResult, either inline through run or
 * asynchronously through execute, and keeps a volatile flag saying whether the last run has
 * delivered its result. execute wraps the task in a fresh AsyncTask each time, because an
 * AsyncTask instance can run only once, and submits it to one thread pool shared by every task.
 */
package com.lanmelix.mobdoc.doc.request;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask<T> implements Runnable {
	private final static BlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(64);
	/**
	 * With core 20, maximum 64 and a queue of 64, the next 64 tasks wait once 20 threads are busy,
	 * and after that threads grow to 64. The 129th task in flight is then rejected, and the
	 * handler raises the maximum to 128.
	 */
	private final static ThreadPoolExecutor pool = new ThreadPoolExecutor(20, 64, 10, TimeUnit.SECONDS, bq,
			new ExpandPoolRejectionHandler());

	/**
	 * 上一次执行是否已把结果交出
	 */
	private volatile boolean finished;

	@Override
	public void run() {
		finished = false;
		this.onPrepare();
		// run calls all three steps on the caller's thread, so onResult is not posted to the main
		// thread here.
		T result = this.doInBackground2();
		this.onResult(result);
		finished = true;
	}

	public void execute() {
		finished = false;
		new AsyncWorker().executeOnExecutor(pool);
	}

	/**
	 * 同 execute
	 */
	public void send() {
		execute();
	}

	public boolean isFinished() {
		return finished;
	}

	protected abstract void onResult(T result);

	protected abstract T doInBackground2();

	protected abstract void onPrepare();

	/**
	 * Doubles the pool's maximum size and retries when a task is rejected.
	 */
	private static class ExpandPoolRejectionHandler implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
			executor.setMaximumPoolSize(executor.getMaximumPoolSize() * 2);
			executor.execute(task);
		}
	}

	private class AsyncWorker extends AsyncTask<Void, Void, T> {
		@Override
		protected T doInBackground(Void... params) {
			return BackgroundTask.this.doInBackground2();
		}

		@Override
		protected void onPreExecute() {
			BackgroundTask.this.onPrepare();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(T result) {
			BackgroundTask.this.onResult(result);
			finished = true;
			super.onPostExecute(result);
		}
	}
}
