/*
 * Downloads one URL into savePath on its own thread, resuming with a Range request when part is
 * already saved. The stop flag is shared with Downloader.cancel; stop() lets only one of
 * onDownloadFinish or onDownloadCancel fire for a task.
 */
package hk.garlevel.ucall.base.common;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务(由 Downloader 在工作线程中运行)
 */
public final class DownloadTask implements Runnable {
	/** 通知编号，同一标识不变 */
	public final int id;
	public final String url;
	/** 保存路径 */
	public final String savePath;
	public long fileLength;
	public long downloadedLength;
	/**
	 * Passed through untouched for the listener's use.
	 */
	public final Object extra;
	final DownloadListener listener;
	/**
	 * volatile so a stop from another thread is seen by the read loop.
	 */
	volatile boolean stopped = false;

	DownloadTask(String url, String savePath, long downloadedLength, long fileLength, String tag, Object extra,
			DownloadListener listener) {
		// The same tag always gives the same id.
		this.id = tag.hashCode();
		this.url = url;
		this.savePath = savePath;
		this.downloadedLength = downloadedLength;
		this.fileLength = fileLength;
		this.extra = extra;
		this.listener = listener;
	}

	/** 结束任务，只有第一次返回 true */
	synchronized boolean stop() {
		boolean first = !stopped;
		stopped = true;
		return first;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (downloadedLength > 0)
				conn.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
			int code = conn.getResponseCode();
			// 其他应答(如 416)：不下载，按原长度结束
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				if (code == HttpURLConnection.HTTP_OK)
					downloadedLength = 0; // 不支持续传，从头下载
				if (conn.getContentLength() > 0)
					fileLength = downloadedLength + conn.getContentLength();
				in = conn.getInputStream();
				// 从请求的位置写起(文件可能比保存的进度长)
				out = new FileOutputStream(savePath, true);
				// Append mode keeps the saved part; truncating to downloadedLength drops anything
				// past it, and after a 200 it empties the file.
				out.getChannel().truncate(downloadedLength);
				listener.onDownloadStart(this);
				byte[] buf = new byte[8192];
				long last = System.currentTimeMillis();
				// A stop ends the loop after the current block; the bytes already written stay for
				// a later resume.
				for (int n; (n = in.read(buf)) != -1 && !stopped;) {
					out.write(buf, 0, n);
					downloadedLength += n;
					// 进度回调最多每500毫秒一次
					if (System.currentTimeMillis() - last >= 500 && !stopped) {
						last = System.currentTimeMillis();
						listener.onDownloadProgress(this);
					}
				}
				if (fileLength <= 0)
					fileLength = downloadedLength; // 无长度时以流结束为准
			}
		} catch (Exception ex) {
			// 网络或文件错误：以未完成结束，可再续传
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
			if (conn != null)
				conn.disconnect();
		}
		// Reached on success, error or stop alike; if cancel already stopped the task, no finish
		// callback follows.
		if (stop())
			listener.onDownloadFinish(this);
	}
}
