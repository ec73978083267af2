/*
 * Callbacks for DownloadTask, run on the download thread, so UI work must be posted elsewhere.
 */
package hk.garlevel.ucall.base.common;

/**
 * 下载回调(在下载线程中调用)
 */
public interface DownloadListener {
	void onDownloadStart(DownloadTask task);

	void onDownloadProgress(DownloadTask task);

	/** 下载结束；downloadedLength >= fileLength > 0 时为完整下载 */
	void onDownloadFinish(DownloadTask task);

	void onDownloadCancel(DownloadTask task);
}
