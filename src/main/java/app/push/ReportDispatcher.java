/*
 * Builds report entries as string maps in one lazily created shared instance. Each report stamps
 * the time and the call's name, data and result. While appId is null, the entry goes to pending
 * without app or user fields. Once appId is set, those fields and a composite key are added and
 * the entry goes to reports.
 */
package app.push;

import java.util.ArrayList;
import java.util.List;

// The QQ SDK "Atta" reporter. Reports made before the SDK is set up (no appId yet) wait in
// pending; set-up completes them and moves them to reports, the send queue.
public final class ReportDispatcher {
   private static ReportDispatcher instance;
   public String appId;
   public String appName;
   public String appVersion;
   public String packageName;
   public String qqInstalled;
   public String qqVersion;
   public String openId;
   public final List<PendingReport> pending = new ArrayList<>();
   public final List<PendingReport> reports = new ArrayList<>();

   /**
    * Synchronized on the class, so concurrent first calls still create a single instance.
    */
   public static synchronized ReportDispatcher getInstance() {
      if (instance == null) {
         instance = new ReportDispatcher();
      }
      return instance;
   }

   public synchronized void report(String api, String params, Object result) {
      PendingReport report = new PendingReport();
      // One timestamp feeds both time and the composite key; time 1000, appId "a" and openId "u"
      // give "1000_a_u", and a null openId prints as "null".
      String time = String.valueOf(System.currentTimeMillis());
      report.params.put("time", time);
      report.params.put("interface_name", api);
      report.params.put("interface_data", params);
      report.params.put("interface_result", String.valueOf(result));
      if (appId == null) {
         pending.add(report);
         return;
      }
      report.params.put("appid", appId);
      report.params.put("app_name", appName);
      report.params.put("app_ver", appVersion);
      report.params.put("pkg_name", packageName);
      report.params.put("qq_install", qqInstalled);
      report.params.put("qq_ver", qqVersion);
      report.params.put("openid", openId);
      report.params.put("time_appid_openid", time + "_" + appId + "_" + openId);
      reports.add(report);
   }
}
