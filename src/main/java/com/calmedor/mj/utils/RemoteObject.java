/*
 * Downloads a URL on a worker thread and reports progress through the abstract handleLoading hook,
 * leaving each chunk in a shared buffer for the subclass to read during the Loading callback.
 * Setters for address, resume offset, timeouts, compression and idle sleep are read by the worker
 * as it runs, so set them before tryToLoad. Prepare is sent on the caller's thread; Connected,
 * Load_Start, repeated Loading and Load_Stop follow on the worker, and Finish closes the run.
 */
package com.calmedor.mj.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class RemoteObject {
	private String mRemoteAddress;
	private TaskThread mTaskThread;
	private long mLoadedBytes = 0;
	/**
	 * -1 means the length is unknown; it stays -1 whenever compression is allowed.
	 */
	private long mTotalBytes = -1;
	private boolean mAllowCompress = true;
	/**
	 * Resume offset in bytes; when above zero it is sent as a range request.
	 */
	private long mStartPosition = 0;
	private int mTimeForConnect = 0;
	private int mTimeForRead = 0;
	/**
	 * Milliseconds to sleep when a read returns no bytes; 0 means read again at once.
	 */
	private int mTimeForSleepOnNoData = 0;
	/**
	 * Size of the latest chunk in mLoadBuffer. It is reset to 0 right after the Loading callback
	 * and set to -1 at end of stream.
	 */
	private long mBufferAvailable = 0;

	private byte[] mLoadBuffer = null;
	private boolean mLoadResult = false;

	/**
	 * Once true, safeHandleLoading drops every callback from the worker.
	 */
	public boolean mTrashed = false;

	protected abstract void handleLoading(RemoteObjectLoadingState state);

	private class TaskThread extends Thread {
		/**
		 * Volatile because cancel is called from another thread while the read loop polls this
		 * flag.
		 */
		private volatile boolean mUserCanceled = false;
		
		private void cancel() {
			mUserCanceled = true;
		}		

		@Override
		public void run() {
			// Cleared first, so getLoadResult reports false during a run and after any failure.
			mLoadResult = false;
			mUserCanceled = false;
			mLoadBuffer = null;

			if (mRemoteAddress != null) {
				HttpURLConnection connect = null;
				InputStream is = null;
				try {
					URL url = new URL(mRemoteAddress);
					// The offset may drop to 0 after a 416 or a 200 answer.
					long currentLoadingPosition = mStartPosition;
					boolean reconnect = true;
					int responseCode = HttpURLConnection.HTTP_NOT_FOUND;
					do {
						if (reconnect) {
							connect = (HttpURLConnection) url.openConnection();
							if (!mAllowCompress) {
								// http protocol compress type: identity, gzip,
								// compress, deflate, br.
								connect.setRequestProperty("Accept-Encoding",
										"identity"); // if don't compress
							}

							// For example, offset 5000 sends "bytes=5000-", asking for byte 5000
							// through the end.
							if (currentLoadingPosition > 0) {
								connect.setRequestProperty("User-Agent", "NetFox");
								connect.setRequestProperty("RANGE", "bytes=" + currentLoadingPosition + "-");
							}

							if (mTimeForConnect > 0) {
								connect.setConnectTimeout(mTimeForConnect);
								System.out.println("set connect time:"
										+ mTimeForConnect);
							}

							if (mTimeForRead > 0) {
								connect.setReadTimeout(mTimeForRead);
								System.out
										.println("set read time:" + mTimeForRead);
							}

							connect.connect();
							responseCode = connect.getResponseCode();

							// On 416 the connection is dropped; a nonzero offset is retried once
							// from 0. At offset 0 the code falls through and, being at least 400,
							// ends as an error.
							if (responseCode == 416) {
								System.out
										.println("warning!HTTP_UNSUPPORTED_RANGE:"
												+ currentLoadingPosition
												+ ",reconnect with:"
												+ 0);
								// remote server don't support resume,we set position
								// to 0
								connect.disconnect();
								connect = null;
								if (currentLoadingPosition != 0) {
									currentLoadingPosition = 0;
									// retry
									reconnect = true;
									// In this do-while(true), continue loops back to the top with
									// reconnect set.
									continue;
								}
							}

							// A 200 answer ignores the range and carries the whole file, so the
							// load starts again from byte 0.
							if (responseCode == HttpURLConnection.HTTP_OK) {
								currentLoadingPosition = 0;
							}

							// for no problem response code, reset reconnect as
							// false
							reconnect = false;
						}

						// Any code below 400, including 206 partial content, counts as success.
						if (responseCode < 400) {
							safeHandleLoading(RemoteObjectLoadingState.Connected);
							// Counting starts at the offset, so progress covers the whole file.
							// Resuming at 5000 with a 3000-byte body gives a total of 8000.
							mLoadedBytes = Math.max(0, currentLoadingPosition);
							// The content length is used only when compression is off, because a
							// compressed body's length differs from the decoded bytes. An unknown
							// length (-1) keeps the total at -1.
							mTotalBytes = mAllowCompress ? -1 : connect
									.getContentLength();
							if(mTotalBytes != -1){
								mTotalBytes += mLoadedBytes;
							}
							is = connect.getInputStream();
							// A 102400-byte buffer is allocated per connection, and callbacks read
							// chunks from it.
							mLoadBuffer = new byte[10 * 1024 * 10];
							if (is != null) {
								safeHandleLoading(RemoteObjectLoadingState.Load_Start);
								int arrived = 0;
								while (!mUserCanceled) {
									// Each read is capped at available(), so it returns 0 when
									// nothing is buffered. The loop then sleeps if a sleep time is
									// configured.
									arrived = is.available();									
									mBufferAvailable = is.read(mLoadBuffer, 0,
											Math.min(arrived, mLoadBuffer.length));
									// At end of stream the load succeeds when the length is
									// unknown, or when the loaded count equals the total exactly.
									if (mBufferAvailable == -1) {
										// end of file
										if (mTotalBytes == -1) {
											// unknown file length
											mLoadResult = true;
										} else {
											mLoadResult = mLoadedBytes == mTotalBytes;
										}
										break;
									} else if (mBufferAvailable > 0) {
										// The callback fires before the count grows, so during
										// Loading getLoadedBytes excludes the current chunk and
										// getBufferAvailable gives its size.
										safeHandleLoading(RemoteObjectLoadingState.Loading);
										mLoadedBytes += mBufferAvailable;
										mBufferAvailable = 0;
									} else if (mTimeForSleepOnNoData > 0) {
										Thread.sleep(mTimeForSleepOnNoData);
									}
								}
							}
							// Sent after end of stream, cancellation or a null stream alike; a
							// canceled load keeps mLoadResult false.
							safeHandleLoading(RemoteObjectLoadingState.Load_Stop);
						} else {
							Debug.show("error:" + responseCode);
						}
						// The loop repeats only through the 416 continue.
						break;
					} while (true);

				} catch (Exception e) {
					Debug.show("read error");
					e.printStackTrace();
				} finally {
					// Close errors during cleanup are ignored.
					try {
						if (connect != null) {
							connect.disconnect();
						}
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {

					}
				}
			}
			// Finish is sent at the end of every run, even with a null address or after an
			// exception, unless the object is trashed.
			safeHandleLoading(RemoteObjectLoadingState.Finish);
		}
	}

	public enum RemoteObjectLoadingState {
		Prepare, Connected, Load_Start, Loading, Load_Stop, Finish,
	}

	public boolean getLoadResult() {
		// Returns false before the first load.
		return (mTaskThread != null) ? mLoadResult : false;
	}

	public boolean isInLoading() {
		return (mTaskThread != null) ? mTaskThread.isAlive() : false;
	}

	public void setRemoteAddress(String add) {
		mRemoteAddress = add;
	}

	public void tellStartPosition(long start) {
		// A negative offset is clamped to 0.
		mStartPosition = Math.max(0, start);
	}
	
	public long getStartPosition()
	{
		return mStartPosition;
	}

	public void tellTimeForConnection(int ms) {
		mTimeForConnect = Math.max(0, ms);
	}

	public void tellTimeForRead(int ms) {
		mTimeForRead = Math.max(0, ms);
	}

	public void tellAllowCompress(boolean allow) {
		mAllowCompress = allow;
	}

	public void setTimeForSleepOnNoData(int ms) {
		mTimeForSleepOnNoData = Math.max(0, ms);
	}

	public final String getRemoteAddress() {
		return mRemoteAddress;
	}

	public long getLoadedBytes() {
		return mLoadedBytes;
	}

	public long getTotalBytes() {
		return mTotalBytes;
	}

	public final byte[] getBuffer() {
		return mLoadBuffer;
	}

	public long getBufferAvailable() {
		return Math.max(0,mBufferAvailable);
	}

	/**
	 * This only sets the flag; the worker stops at its next pass through the read loop.
	 */
	public void cancelLoading() {
		if (isInLoading()) {
			Debug.show("warning!cancel loading?");
			this.mTaskThread.cancel();
		}
	}

	public void tryToLoad() {
		Debug.show("try to load:" + mRemoteAddress);
		// Prepare is sent directly, without the trashed check.
		this.handleLoading(RemoteObjectLoadingState.Prepare);
		try {
			// Any running load is asked to stop before a new thread is started.
			this.cancelLoading();
			this.mTaskThread = new TaskThread();
			this.mTaskThread.start();
		} catch (Exception e) {
			Debug.show("warning!unable to load");
			this.handleLoading(RemoteObjectLoadingState.Finish);
		}
	}

	/**
	 * Further worker callbacks are dropped and any running load is canceled.
	 */
	public void trash() {
		this.mTrashed = true;
		this.cancelLoading();
	}

	private void safeHandleLoading(RemoteObjectLoadingState state) {
		if (!this.mTrashed) {
			this.handleLoading(state);
		} else {
			Debug.show("warning!object trashed:" + this);
		}
	}

}
