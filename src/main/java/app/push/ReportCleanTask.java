/*
 * Runnable that, depending on mode, either sends data as an HTTP request or deletes old entries
 * inside the directory named by data. Mode 0 takes its attempt count from configuration and
 * retries only on socket timeouts; every other mode filters the directory listing with a cutoff of
 * one day ago and deletes each match.
 */
package app.push;

import util.FileUtils;
import app.util.ConfigManager;
import app.util.ContextHolder;
import http.HttpClient;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.net.SocketTimeoutException;

public final class ReportCleanTask implements Runnable
{
	public final int mode;
	public final String data;

	public ReportCleanTask(String data, int mode)
	{
		this.mode = mode;
		this.data = data;
	}

	@Override
	public final void run()
	{
		switch (this.mode) {
		case 0:
			try
			{
				Context context = ContextHolder.appContext;
				int configuredRetryCount = ConfigManager.getInstance(context, null).getInt("Common_HttpRetryCount");
				int retryCount = 2;
				// A configured 0 keeps the default of 2 attempts; any value of 1 or less still
				// allows exactly one attempt, since the check runs after the first try.
				if (configuredRetryCount != 0)
					retryCount = configuredRetryCount;
				app.log.Logger.info("openSDK_LOG.ReportManager", "-->httpRequest, retryCount: " + retryCount);
				int attempt = 0;
				while (true)
				{
					attempt++;
					try
					{
						app.log.Logger.verbose("openSDK_LOG.ReportManager",
								"-->httpRequest, statusCode: " + HttpClient.getInstance().request(null, data).statusCode);
						// Any response ends the loop regardless of its status code.
						return;
					}
					catch (Exception requestError)
					{
						// only timeouts are retried, any other failure ends the request
						if (!(requestError instanceof SocketTimeoutException))
						{
							app.log.Logger.logException("openSDK_LOG.ReportManager", "-->ReportCenter httpRequest Exception:", requestError);
							return;
						}
						app.log.Logger.logException("openSDK_LOG.ReportManager", "-->ReportCenter httpRequest SocketTimeoutException:", requestError);
						// retryCount counts all attempts, including the first.
						if (attempt >= retryCount)
							return;
					}
				}
			}
			catch (Exception e)
			{
				app.log.Logger.logException("openSDK_LOG.ReportManager", "-->httpRequest, exception in serial executor:", e);
			}
			return;
		default:

			// Cutoff is now minus 24 hours (86400000 ms), handed to the filter as a decimal
			// string.
			String cutoff = System.currentTimeMillis() - 86400000L + "";
			File localFile = new File(data);

			// Starts empty so a path that is not a directory deletes nothing.
			File[] files = new File[0];
			if (localFile.isDirectory()) {
				files = localFile.listFiles(new filefilter.OldFileFilter(cutoff));
			}
			for (File file : files)
			{
				FileUtils.deletePath(file.getPath());
				DebugLogger.i("AbstractPushNotification", "Delete file directory " + file.getName() + "\n");
			}
		}
	}
}
