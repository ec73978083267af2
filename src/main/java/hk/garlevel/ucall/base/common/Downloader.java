/*
 * Starts each download on its own thread and keeps tasks by tag so a tag can be cancelled or
 * restarted.
 */
package hk.garlevel.ucall.base.common;

import java.util.HashMap;

/**
 * 下载器：每个任务一个工作线程，按标识(tag)取消
 */
public final class Downloader {
	private final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	/** 异步下载到 savePath，从 downloadedLength 处续传；同一标识正在下载时忽略 */
	public synchronized void download(String url, String savePath, long downloadedLength, long fileLength,
			String tag, Object extra, DownloadListener listener) {
		DownloadTask old = tasks.get(tag);
		// A stopped task under the same tag is replaced, so a finished or cancelled tag can be
		// downloaded again.
		if (old != null && !old.stopped)
			return;
		DownloadTask task = new DownloadTask(url, savePath, downloadedLength, fileLength, tag, extra, listener);
		tasks.put(tag, task);
		new Thread(task, "download-" + tag).start();
	}

	/** 停止该任务并回调 onDownloadCancel */
	public synchronized void cancel(String tag) {
		DownloadTask task = tasks.remove(tag);
		// stop() returns true only once, so cancel fires only when the task has not already
		// finished.
		if (task != null && task.stop())
			task.listener.onDownloadCancel(task);
	}
}
