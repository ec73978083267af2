/*
 * Downloads an update APK to a fixed path and keeps its progress in a JSON file beside it.
 * startUpdate cancels any running update download and starts a new one tagged update-version, with
 * the version name and code as the task extra. The listener callbacks save progress to JSON after
 * each step, show a progress notification while the file is incomplete, and broadcast UI refresh
 * intents. When the downloaded length reaches a known file length, a second broadcast announces
 * that the file is ready.
 */
package hk.garlevel.ucall.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.DownloadListener;
import hk.garlevel.ucall.base.common.DownloadTask;
import hk.garlevel.ucall.base.common.Downloader;
import hk.garlevel.ucall.base.common.StorageUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 更新管理器
 */
public final class UpdateManager implements DownloadListener
{
	/**
	 * 下载目录
	 */
	public static final String downloadDir = StorageUtil.getRootPath() + "download/";
	
	/**
	 * 描述文件
	 */
	public static final String updateInfoPath =
		StorageUtil.getRootPath() + "download/updateinfo.json";
	
	/**
	 * 更新APK文件路径
	 */
	public static final String updateApkPath =
		StorageUtil.getRootPath() + "download/update.apk";
	
	/**
	 * 升级描述内容
	 */
	private JSONObject updateInfo = null;
	
	/**
	 * 下载管理器
	 */
	private Downloader downloader = null;
	
	/**
	 * 是否下载中
	 */
	@SuppressWarnings("unused")
	private boolean downloading = false;
	
	/**
	 * 通知管理器
	 */
	private NotificationManager notificationManager;
	
	public UpdateManager()
	{
		this.downloader = new Downloader();
		
		File dir = new File(UpdateManager.downloadDir);
        if(!dir.exists())
        {
        	dir.mkdir();
        }
        
        // Loading saved info lets getUpdateInfo report an earlier download before any callback
        // arrives; it stays null if the file is missing or is not valid JSON.
        this.updateInfo = this.loadUpdateInfo();
        this.notificationManager = (NotificationManager)UCallApplication.instance.getSystemService(
                Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 加载升级描述文件
	 */
	private static JSONObject loadUpdateInfo()
	{
		JSONObject ret = null;
		
		try
		{
			byte[] content = StorageUtil.readFile(
					UpdateManager.updateInfoPath);
			
			if(content != null)
			{
				ret = new JSONObject(new String(content, "UTF-8"));
			}
		}
		catch(Exception ex)
		{
			;
		}
		
		return ret;
	}

	/**
	 * 取消当前的更新下载
	 */
	public final void cancelDownload()
	{
		// The tag matches the one startUpdate passes, which is how the downloader finds the task
		// to cancel.
		this.downloader.cancel("update-version");
	}

	/**
	 * 打开版本更新
	 * @param url 下载地址
	 * @param version 版本
	 * @param vercode 版本号
	 */
	public final void startUpdate(
			String url, String version, int vercode)
	{
		// Cancelling first keeps a single update download running; both counts start at 0, unlike
		// ChannelAdManager, which passes saved counts.
		this.cancelDownload();
		
		this.downloader.download(
			url, UpdateManager.updateApkPath,
			0, 0, "update-version",
			new String[]
			{
				version, vercode + ""
			},
			this);
	}
	
	/**
	 * 下载新版本(升级提示中选择"马上升级")，保存到 updateApkPath
	 * @param fileName 服务器上的文件名(保存路径固定)
	 */
	public final void download(String url, String version, String fileName)
	{
		// vercode is passed as 0, and the file always goes to updateApkPath, whatever fileName
		// holds.
		this.startUpdate(url, version, 0);
	}
	
	/**
	 * 保存更新进度
	 */
	private void saveProgress(DownloadTask task)
	{
		try
		{
			// The extra array holds the version at index 0 and vercode as a string at index 1, as
			// built in startUpdate; any exception, such as a non-numeric vercode or a null
			// updateInfo, skips the write through the catch, which is why onDownloadStart creates
			// updateInfo first.
			this.updateInfo.put("filename", task.savePath);
			this.updateInfo.put("url", task.url);
			this.updateInfo.put("filelen", task.fileLength);
			this.updateInfo.put("dllen", task.downloadedLength);
			this.updateInfo.put("version", ((String[])task.extra)[0]);
			this.updateInfo.put("vercode",
					Integer.parseInt(((String[])task.extra)[1]));
			if(this.updateInfo != null)
			{
				StorageUtil.writeFile(
						UpdateManager.updateInfoPath,
						this.updateInfo.toString().getBytes("UTF-8"));
			}
		}
		catch(Exception ex)
		{
			;
		}
	}
	
	public final JSONObject getUpdateInfo()
	{
		return this.updateInfo;
	}

	/**
	 * 展示下载进度提示
	 * @param task 下载任务
	 */
	private void showProgressNotification(DownloadTask task)
	{
		Notification notification = new Notification();
		
		notification.icon = R.drawable.download;
		
		notification.tickerText = "正在更新全天通"
				+ ((String [])task.extra)[0];
		
		if (notification.contentView == null)
		{
			notification.contentView = new RemoteViews(
					UCallApplication.instance.getPackageName(),
					R.layout.downloadnotifi);
		}
		
		notification.contentView.setTextViewText(
				R.id.txtfileName, "正在更新全天通" + ((String [])task.extra)[0]);
		
		// Callers reach this only with fileLength above 0, so the division never divides by zero;
		// 512000 of 2048000 bytes shows 25%.
		notification.contentView.setTextViewText(
			R.id.txtdownloadPro,
			(task.downloadedLength * 100L / task.fileLength) + "%");
		
		notification.contentView.setTextViewText(
			R.id.txtfileSize,
			AppUtils.formatSize((int)task.fileLength));
		
		notification.contentView.setProgressBar(
			R.id.progressBar1,
			(int)task.fileLength,
			(int)task.downloadedLength, false);
		
		// FLAG_NO_CLEAR stops the user from dismissing the notification; using task.id as its id
		// lets later calls update it and lets the finish and cancel callbacks remove it.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		this.notificationManager.notify(task.id, notification);
	}

	/**
	 * 下载开始
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadStart(DownloadTask task)
	{
		if(task != null)
		{
			if (this.updateInfo == null)
			{
				this.updateInfo = new JSONObject();
			}
			
			this.saveProgress(task);
			
			// The notification and refresh broadcast are skipped when the size is not yet known or
			// the file is already complete.
			if (task.downloadedLength != task.fileLength && task.fileLength > 0)
			{
				this.showProgressNotification(task);
				
				Intent intent = new Intent(
						"hk.garlevel.ucall.DownloadUpdateUI");
				UCallApplication.instance.sendBroadcast(intent);
			}
			
			this.downloading = true;
		}
	}
	
	/**
	 * 进度回调
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadProgress(DownloadTask task)
	{
		if(task != null)
		{
			this.saveProgress(task);
			
			if (task.downloadedLength != task.fileLength && task.fileLength > 0)
			{
				this.showProgressNotification(task);
				
				Intent intent = new Intent(
						"hk.garlevel.ucall.DownloadUpdateUI");
				UCallApplication.instance.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 下载完毕
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadFinish(DownloadTask task)
	{
		if(task != null)
		{
			this.saveProgress(task);
			
			this.notificationManager.cancel(task.id);
			
			Intent intent = new Intent(
					"hk.garlevel.ucall.DownloadUpdateUI");
			UCallApplication.instance.sendBroadcast(intent);
			
			// The UI refresh goes out on every finish, but the ready broadcast only when the file
			// reached its full known size.
			if (task.downloadedLength >= task.fileLength && task.fileLength > 0)
			{
				intent = new Intent("hk.garlevel.ucall.DownLoadReceiver");
				UCallApplication.instance.sendBroadcast(intent);
			}
			
			this.downloading = false;
		}
	}

	/**
	 * 取消下载
	 * @param task 下载任务
	 */
	@Override
	public final void onDownloadCancel(DownloadTask task)
	{
		this.notificationManager.cancel(task.id);
		this.downloading = false;
	}
}
