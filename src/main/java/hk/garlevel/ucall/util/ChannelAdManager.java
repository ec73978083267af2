/*
 * Keeps channel ad images in a fixed folder under the storage root and fetches them as one zip
 * archive. saveAdInfo stores new ad info; when its version differs from the stored one, it deletes
 * the old PNGs and writes a pending download status. resumeDownload reads that status and either
 * resumes the download from the saved byte count or, once the download is finished, posts message
 * 16 to the handler. The download callbacks save progress after each step and, on completion,
 * unpack the archive into the folder, where the static loaders find the images by file name.
 */
package hk.garlevel.ucall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import hk.garlevel.ucall.model.AdInfo;
import hk.garlevel.ucall.data.DownloadStatus;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.DownloadListener;
import hk.garlevel.ucall.base.common.DownloadTask;
import hk.garlevel.ucall.base.common.Downloader;
import hk.garlevel.ucall.base.common.ImageUtil;
import hk.garlevel.ucall.base.common.StorageUtil;
import hk.garlevel.ucall.base.common.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 渠道广告管理器
 */
public final class ChannelAdManager implements DownloadListener {
	/**
	 * 广告目录
	 */
	private static String adDir = StorageUtil.getRootPath() + "download/channelad/";

	/**
	 * 消息回调
	 */
	private Handler handler;

	/**
	 * 下载器
	 */
	private Downloader downloader;

	/**
	 * 构造
	 * 
	 * @param handler 消息回调
	 */
	public ChannelAdManager(Handler handler) {
		this.handler = handler;
		this.downloader = new Downloader();

		// The parent folder is created first because File.mkdir makes only one level and fails
		// when the parent is missing.
		File dir = new File(StorageUtil.getRootPath() + "download/");
		if (!dir.exists()) {
			dir.mkdir();
		}

		dir = new File(StorageUtil.getRootPath() + "download/channelad/");
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	/**
	 * 加载渠道广告
	 */
	public static ArrayList<Drawable> loadChannelAds(Context context) {
		// When the folder is missing, listFiles yields null, the loop throws, and the catch
		// returns the still empty list.
		ArrayList<Drawable> ret = new ArrayList<Drawable>();

		try {
			File dir = new File(adDir);
			File[] files = dir.listFiles();

			for (File file : files) {
				String name = file.getAbsolutePath();
				if (name.endsWith("png")) {
					name = file.getName();
					// The pattern takes one digit, any one character, then "png", so "3.png" loads
					// while "10.png" and "startpage.png" are skipped; images are added in
					// directory listing order.
					Pattern pattern = Pattern.compile("^[0-9].png");
					if (pattern.matcher(name).matches()) {
						Drawable d = ImageUtil.loadDrawable(context,
								file.getAbsolutePath());
						ret.add(d);
					}
				}
			}
		} catch (Exception ex) {

		}

		return ret;
	}

	/**
	 * 保存广告信息
	 */
	public static void saveAdInfo(AdInfo input) {
		AdInfo adInfo = loadAdInfo();

		// A first save, with no stored info, always proceeds; saving the same version again keeps
		// the images and the download state.
		if (adInfo == null || !input.version.equals(adInfo.version)) {
			// 不一致保存，并且删除老的渠道广告
			AppUtils.writeObject(adDir + "/adinfo.dat", input);

			File dir = new File(adDir);
			File[] files = dir.listFiles();

			for (File file : files) {
				if (file.getAbsolutePath().endsWith("png")) {
					file.delete();
				}
			}

			// Without a zip URL no status file is written here, so resumeDownload acts on whatever
			// status was stored before.
			if (input.zipUrl != null && input.zipUrl.length() > 0) {
				DownloadStatus status = new DownloadStatus();
				status.pending = true;
				status.fileLength = 0L;
				status.downloadedLength = 0L;
				AppUtils.writeObject(adDir + "/dlstatus.dat", status);
			}
		}
	}

	/**
	 * 加载启动页面
	 */
	public static Drawable loadStartPage(Context context) {
		try {
			File dir = new File(adDir);
			File[] files = dir.listFiles();

			for (File file : files) {
				String name = file.getAbsolutePath();
				// Only the suffix is checked, and the first match in listing order wins; null
				// comes back when nothing matches or the folder is missing.
				if (name.endsWith("startpage.png")) {
					return ImageUtil.loadDrawable(context, name);
				}
			}
		} catch (Exception ex) {
			;
		}
		return null;
	}

	/**
	 * 加载广告信息
	 */
	public static AdInfo loadAdInfo() {
		return (AdInfo) AppUtils.readObject(adDir + "/adinfo.dat");
	}

	/**
	 * 加载拨号水印图标
	 */
	public static Drawable loadDialWatermark(Context context) {
		try {
			File dir = new File(adDir);
			File[] files = dir.listFiles();

			for (File file : files) {
				String name = file.getAbsolutePath();
				if (name.endsWith("dialwatermark.png")) {
					return ImageUtil.loadDrawable(context, name);
				}
			}
		} catch (Exception ex) {
			;
		}
		return null;
	}

	/**
	 * 加载接通页面广告
	 */
	public static Drawable loadDialingAd(Context context) {
		try {
			File dir = new File(adDir);
			File[] files = dir.listFiles();

			for (File file : files) {
				String name = file.getAbsolutePath();
				if (name.endsWith("dialingad.png")) {
					return ImageUtil.loadDrawable(context, name);
				}
			}
		} catch (Exception ex) {
			;
		}
		return null;
	}

	/**
	 * 加载LOGO
	 */
	public static Drawable loadLogo(Context context) {
		try {
			File dir = new File(adDir);
			File[] files = dir.listFiles();

			for (File file : files) {
				String name = file.getAbsolutePath();
				if (name.endsWith("logo.png")) {
					return ImageUtil.loadDrawable(context, name);
				}
			}
		} catch (Exception ex) {
			;
		}

		return null;
	}

	/**
	 * 恢复下载
	 */
	public final void resumeDownload() {
		try {
			// The status file outlives the process, so a download cut short by an app exit
			// continues from the stored downloadedLength.
			DownloadStatus status = (DownloadStatus) AppUtils.readObject(adDir
					+ "/dlstatus.dat");
			if (status != null) {
				// A pending download with no network is left as is and retried on a later call;
				// message 16 goes out only after the finished status has been written.
				if (status.pending && AppUtils.isNetworkAvailable()) {
					AdInfo adInfo = ChannelAdManager.loadAdInfo();

					// Passing this as the listener routes progress and completion into the
					// callbacks below; any failure, such as absent ad info, is swallowed by the
					// catch.
					downloader.download(adInfo.zipUrl,
							adDir + "/a.zip",
							status.downloadedLength,
							status.fileLength,
							"dlcad",
							null,
							this);
				} else if (!status.pending) {
					// 通知广告已就绪
					this.handler.sendEmptyMessage(16);
				}
			}
		} catch (Exception ex) {
			;
		}
	}

	/**
	 * 下载开始
	 * 
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadStart(DownloadTask task) {

	}

	/**
	 * 下载进度回调
	 * 
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadProgress(DownloadTask task) {
		// Each progress callback rewrites the status as still pending, so a restart resumes from
		// the last written byte count.
		DownloadStatus status = new DownloadStatus();
		status.pending = true;
		status.fileLength = task.fileLength;
		status.downloadedLength = task.downloadedLength;
		AppUtils.writeObject(adDir + "/dlstatus.dat", status);
	}

	/**
	 * 下载完毕回调
	 * 
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadFinish(DownloadTask task) {
		try {
			// A zero file length or a short byte count leaves the status at its last pending value
			// and unpacks nothing; for example 300000 of 300000 bytes proceeds, while 299000 of
			// 300000 does not.
			if (task.fileLength != 0L && task.downloadedLength >= task.fileLength) {

				File dir = new File(adDir);
				File[] files = dir.listFiles();

				for (File file : files) {
					if (file.getAbsolutePath().endsWith("png")) {
						file.delete();
					}
				}

				// 解压缩文件
				ZipUtil.unzip(adDir + "/a.zip");
				File zipFile = new File(adDir + "/a.zip");
				zipFile.delete();

				// Writing pending false makes later resumeDownload calls skip the download and
				// only post message 16.
				DownloadStatus status = new DownloadStatus();
				status.pending = false;
				status.fileLength = task.fileLength;
				status.downloadedLength = task.downloadedLength;
				AppUtils.writeObject(adDir + "/dlstatus.dat", status);

				// 通知广告已就绪
				this.handler.sendEmptyMessage(16);
			}
		} catch (Exception ex) {
			;
		}
	}

	/**
	 * 下载被取消
	 * 
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadCancel(DownloadTask task) {

	}
}
