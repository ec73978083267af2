/*
 * Serializable record of a resumable download: whether it is pending, the full size and the bytes
 * already received.
 */
package hk.garlevel.ucall.data;

import java.io.Serializable;

/**
 * 广告包下载状态(断点续传)
 */
public class DownloadStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean pending;
	public long fileLength;
	public long downloadedLength;
}
