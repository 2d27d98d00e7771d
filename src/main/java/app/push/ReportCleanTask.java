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

	public ReportCleanTask(String str, int i)
	{
		this.mode = i;
		this.data = str;
	}

	@Override
	public final void run()
	{
		// Mode 0 sends data as a request; any other mode treats it as a directory path.
		switch (this.mode) {
		case 0:
			try
			{
				Context context = ContextHolder.appContext;
				int j = ConfigManager.getInstance(context, null).getInt("Common_HttpRetryCount");
				// A zero setting falls back to 2 attempts; a negative one still allows a single
				// attempt, since the limit is checked only after a timeout.
				int k = 2;
				if (j != 0)
					k = j;
				int m = 3;
				if (k != 0)
					m = k;
				app.log.Logger.info("openSDK_LOG.ReportManager", "-->httpRequest, retryCount: " + m);
				int i = 0;
				while (true)
				{
					i++;
					try
					{
						app.log.Logger.verbose("openSDK_LOG.ReportManager",
								"-->httpRequest, statusCode: " + HttpClient.getInstance().request(null, data).statusCode);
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
						// m counts all attempts, including the first.
						if (i >= m)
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

			// Cutoff is one day back (now minus 86,400,000 ms), passed as a decimal string.
			String str = System.currentTimeMillis() - 86400000L + "";
			File localFile = new File(data);

			// Starting empty means a missing path or plain file deletes nothing.
			File[] files = new File[0];
			if (localFile.isDirectory()) {
				files = localFile.listFiles(new filefilter.OldFileFilter(str));
			}
			for (File e : files)
			{
				FileUtils.deletePath(e.getPath());
				DebugLogger.i("AbstractPushNotification", "Delete file directory " + e.getName() + "\n");
			}
		}
	}
}
