/*
 * Downloads one URL to a local file on a background thread, optionally resuming from the bytes
 * already on disk. The caller fills in a DownloadInfo, sets the callback and the resume flag, then
 * calls startDownload. The thread streams the response into the file and reports whole-percent
 * progress. It signals success when the byte count reaches the expected size, or when the stream
 * ends if that size is unknown. Setting the cancel flag stops the loop between buffer reads, with
 * no callback.
 */
package com.dorrizo.fenvavex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private DownloadInfo downloadInfo;
	private static final boolean DEBUG = false;
	/**
	 * Volatile because the download thread polls it while another thread sets it.
	 */
	private volatile boolean isCancel = false;
	private boolean isBreakPointResume = false;
	/**
	 * Created along with the object, so each FileDownloader can run only once: calling
	 * startDownload after the thread has finished makes Thread.start throw
	 * IllegalThreadStateException.
	 */
	private DownloadThread thread = new DownloadThread();
	private OnDownLoadCallback onDownLoadCallback;

	public boolean isCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public boolean isBreakPointResume() {
		return isBreakPointResume;
	}

	public void setIsBreakPointResume(boolean isBreakPointResume) {
		this.isBreakPointResume = isBreakPointResume;
	}

	/**
	 * 下载信息
	 * 
	 */
	public class DownloadInfo {
		public String downloadUrl;
		public String filePath;
		public String fileName;
		/**
		 * Set from the response's Content-Length when downloading from byte 0; that value is -1 if
		 * the server sends no length.
		 */
		public long fileSize;

		public DownloadInfo(String downloadUrl, String filePath,
				String fileName) {
			super();
			this.downloadUrl = downloadUrl;
			this.filePath = filePath;
			this.fileName = fileName;
		}

	}

	/**
	 * 设置downloadinfo
	 * 
	 * @param info
	 */
	public void setDownloadInfo(DownloadInfo info) {
		this.downloadInfo = info;
	}

	public void setOnDownLoadCallback(OnDownLoadCallback onDownLoadCallback) {
		this.onDownLoadCallback = onDownLoadCallback;
	}

	public OnDownLoadCallback getOnDownLoadCallback() {
		return onDownLoadCallback;
	}

	public void setOnDownLoadCallback(DownloadInfo downloadInfo,
			OnDownLoadCallback onDownLoadCallback) {
		this.downloadInfo = downloadInfo;
		this.onDownLoadCallback = onDownLoadCallback;
	}

	/**
	 * 开始下载
	 */
	public void startDownload() {
		if (downloadInfo == null) {
			throw new NullPointerException("downloadInfo can't be null");
		}
		if (!thread.isAlive()) {
			thread.start();
		}
	}

	/**
	 * 下载线程
	 * 
	 */
	class DownloadThread extends Thread {

		@Override
		public void run() {
			// Reads downloadInfo when the thread runs, so the info set before startDownload is the
			// one used.
			download(downloadInfo);
		}
	}

	/**
	 * 下载方法
	 * 
	 * @param info
	 */
	private void download(DownloadInfo info) {
		File localFile = new File(info.filePath + File.separator + info.fileName);
		FileOutputStream out = null;
		InputStream inputStream = null;
		try {
			// Without resume the old file is deleted, so its length below is 0 and the Range
			// header asks for the whole file.
			if (!isBreakPointResume) {
				localFile.delete();
			}
			if (!localFile.exists()) {
				localFile.createNewFile();
			}
			URL url = new URL(info.downloadUrl);

			// A resumed download continues from the partial file's current length; with 5000 bytes
			// on disk the request sends "bytes=5000-".
			long downLoadFileSize = localFile.length();
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Accept-Encoding",
					"identity");
			conn.setRequestProperty("Referer", info.downloadUrl);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("RANGE",
					"bytes=" + downLoadFileSize + "-");
			conn.connect();
			// A server that ignores Range sends the full body, so start over from byte 0.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				downLoadFileSize = 0;
			}

			if (downLoadFileSize == 0) {
				info.fileSize = conn.getContentLength();
			}
			inputStream = conn.getInputStream();

			// Appends only when resuming with a partial response; otherwise the file is truncated
			// and rewritten.
			out = new FileOutputStream(localFile, downLoadFileSize > 0);
			byte[] buffer = new byte[8192];

			int count = 0;
			long currentDownLoadSize = downLoadFileSize;
			int per = 0;
			int previousPer = 0;
			while (!isCancel && (count = inputStream.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, count);

				currentDownLoadSize += count;
				if (getOnDownLoadCallback() != null) {
					// Success fires only when the byte count equals fileSize exactly, after the final
					// progress, so a host that ends its progress notification on success keeps it ended.
					if (currentDownLoadSize == info.fileSize) {
						per = 100;
					} else {
						// For example, 4096 of 16384 bytes gives 100*4096/16384 = 25. The
						// multiplication is done in long, so large files do not overflow.
						per = (int) (100 * currentDownLoadSize / info.fileSize);
					}

					// Firing only when the percentage rises limits progress calls to at most one
					// per percent.
					if (per > previousPer) {
						getOnDownLoadCallback().onDownload(per);
						previousPer = per;
					}
					if (currentDownLoadSize == info.fileSize) {
						getOnDownLoadCallback().onSuccess(localFile);
					}

				}

			}

			// Without a known size, reaching the end of the stream means the download is complete.
			if (!isCancel && info.fileSize <= 0 && getOnDownLoadCallback() != null) {
				getOnDownLoadCallback().onSuccess(localFile);
			}
		} catch (IOException e) {
			// Network and file errors go to onFailure; the file may already be partly written by
			// then.
			e.printStackTrace();
			if (getOnDownLoadCallback() != null) {
				getOnDownLoadCallback().onFailure(e);
			}

		} finally {
			// Flush and close run on every exit, including cancel and failure.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 下载回调接口
	 * 
	 */
	public interface OnDownLoadCallback {
		/**
		 * 下载
		 * @param per
		 */
		public void onDownload(int per);
		/**
		 * 下载成功
		 */
		public void onSuccess(File file);
		/**
		 * 下载失败
		 */
		public void onFailure(Exception e);

	}

}
