package org.bradabex.gui;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.bradabex.heatmap.Application;

/**
 * Work run off the event thread. On success {@link #succeeded(Object)} receives the result on the
 * event thread; an exception thrown by {@link #doInBackground()} skips it and its message is shown
 * in an error dialog.
 */
public abstract class Task<T, V> extends SwingWorker<T, V> {

	/**
	 * @param title
	 *            the name of the work
	 * @param message
	 *            what the work is doing; both are descriptive only, nothing is shown while the
	 *            task runs
	 */
	public Task(String title, String message) {
	}

	@Override
	protected abstract T doInBackground() throws Exception;

	/**
	 * Called on the event thread with the result of a successful run. Does nothing by default.
	 */
	protected void succeeded(T result) {
	}

	@Override
	protected final void done() {
		T result;
		try {
			result = get();
		} catch (InterruptedException e) {
			return;
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			String message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
			UIUtil.showErrorDialog(Application.getCurrentFrame(), message);
			return;
		}
		succeeded(result);
	}
}
