/*
 * Holds two untyped fields, extra and delegate, whose contents depend on which constructor built
 * the instance; each instance method casts them to the types it expects, so calling a method on an
 * instance built for another purpose fails with a ClassCastException. The static part drives a
 * login SDK: createInstance builds the shared instance, checks the manifest activities and wires
 * configuration, and onActivityResultData routes activity results to a listener. login and logout
 * act on the ReportProtocol kept in delegate. Other methods parse system UI settings from JSON,
 * scan program-stream pack headers for a timestamp seek, build RTSP tracks from an SDP response,
 * register constructors and wrappers in maps, and forward messages, surfaces and work-stop
 * commands.
 */
package app.callback;

import app.video.ErrorEvent;
import app.video.PlainEvent;

import vendor.push.QqLoginListener;

import app.logging.LogUtil;

import app.sdp.SdpParseException;

import app.sdkerror.UiError;

import app.support.Cache;
import app.support.ReportProtocol;
import app.support.UsageSessionState;

import app.surface.CloseableResult;
import app.surface.ConfigEntry;
import app.surface.ExecutorHolder;

import app.mediautil.MathUtils;
import app.mediautil.ShutdownAwareExecutor;
import app.mediautil.TimestampAdjuster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.auth.LoginRequester;
import app.auth.ShareContext;
import app.bridge.DataSourceTask;
import app.bridge.Formatter;
import app.bytes.PsStartCodes;

import kotlin.jvm.internal.Intrinsics;
import app.crypto.ConstructorEntry;
import app.crypto.ConstructorKey;
import app.crypto.EntryRegistry;
import app.future.FutureCallback;
import app.listener.ErrorReporter;
import app.load.LoadErrorPolicy;
import app.log.Logger;
import app.messaging.MessengerChannel;
import app.nativelocation.NativeLocationHub;
import app.oem.ChannelConfig;
import app.platform.SystemUiOverlay;
import app.playlist.PlaylistSource;
import app.primitive.TargetPrimitive;
import app.ps.TimestampReader;
import app.push.PendingReport;
import app.push.ReportDispatcher;
import app.remote.RemoteServiceConnection;
import app.reply.BinaryReply;
import app.rtspsetup.CallbackHolder;
import app.stats.MapDataParser;
import app.store.IndexedStore;
import app.strings.StringBuilders;
import app.style.SystemBarStyle;
import app.task.TaskRunnable;
import app.tasks.MessageTask;
import app.ui.UiListenerManager;
import app.util.ChannelFileReader;
import app.util.ConfigManager;
import app.util.ContextHolder;
import app.work.StopWorkCommand;
import work.WorkScheduler;
import app.workqueue.WorkSpecId;
import app.wrapper.WrapperEntry;

import app.collection.CameraSurfaceConfig;
import app.collection.CameraUtils;
import app.collection.Checks;
import app.collection.GeoDefaults;

import com.codermeta.lianyii.MainActivity;
import com.huawei.hms.support.log.HMSLog;

import app.source.SourceResolver;

import app.channel.BinaryCodec;
import app.channel.BinaryMessageHandler;
import channel.EventSink;
import app.channel.MessageChannel;

import app.extractor.ExtractorInput;
import app.extractor.SeekResult;
import app.extractor.TimestampSeeker;

import app.state.CodecStateMapper;

import app.rtsp.MeetMapController;
import app.rtsp.MediaSection;
import app.rtsp.PlaybackState;
import app.rtsp.RtpSession;
import app.rtsp.RtspTrack;
import app.rtsp.SdpMessage;
import app.rtsp.SessionDescription;
import app.rtsp.TimeRange;
import app.rtsp.TrackState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.CodecNames;

/**
 * Each interface method reads extra and delegate as the types stored by the constructor meant for
 * it, so an instance serves only the roles its constructor prepared.
 */
public final class AuthSdkClient implements FutureCallback, TimestampSeeker, SourceResolver, BinaryMessageHandler {
   /**
    * Shared instance assigned only by createInstance under the class lock and read by
    * getAuthorities; it stays null until the first createInstance call passes the app id check.
    */
   public static AuthSdkClient instance;
   /**
    * Second untyped slot: depending on the constructor it holds a list, a map, a buffer, a
    * controller or an executor, and getCachedMap fills it lazily when it starts out null.
    */
   public Object extra;
   /**
    * First untyped slot: a protocol, map, scheduler, connection, handler or codec target, chosen
    * by the constructor or replaced by bindRemoteService.
    */
   public Object delegate;

   /**
    * Stores both slots without type checks, so a mismatch only shows up later when a method casts
    * them.
    */
   public AuthSdkClient(Object extra, Object delegate) {
      this.extra = extra;
      this.delegate = delegate;
   }

   /**
    * Joins pairs as key:value entries separated by '|' and hands them to the report dispatcher
    * with an empty third argument. For example ("appid", "A", "n", 3) becomes "appid:A|n:3". An
    * odd count drops every pair, not only the last, and sends empty details.
    */
   public static void reportEvent(String event, Object... pairs) {
      String details;
      if (pairs.length == 0 || pairs.length % 2 != 0) {
         details = "";
      } else {
         StringBuilder builder = new StringBuilder();
         for (int index = 0; index < pairs.length; index += 2) {
            // The separator goes before every pair but the first, so the string neither starts nor
            // ends with '|'.
            if (index > 0) {
               builder.append('|');
            }
            builder.append(pairs[index]);
            builder.append(':');
            builder.append(pairs[index + 1]);
         }
         details = builder.toString();
      }

      ReportDispatcher.getInstance().report(event, details, "");
   }

   /**
    * Returns true only when both required activities are declared for this app's own package. The
    * first missing one logs a manifest example and returns false, so the second is not checked
    * when the first is absent.
    */
   public static boolean checkAuthActivities(Context context) {
      try {
         ComponentName name = new ComponentName(context.getPackageName(), "com.tencent.tauth.AuthActivity");
         // Only the lookup's NameNotFoundException matters; the info returned is unused.
         context.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
      } catch (PackageManager.NameNotFoundException e) {
         StringBuilder message = new StringBuilder();
         message.append("AndroidManifest.xml 没有检测到com.tencent.tauth.AuthActivity");
         message.append("没有在AndroidManifest.xml中检测到com.tencent.tauth.AuthActivity,请加上com.tencent.tauth.AuthActivity,并配置<data android:scheme=\"tencentYOUR_QQ_APP_ID\" />,详细信息请查看官网文档.");
         message.append("\n");
         message.append("配置示例如下: \n");
         message.append("<activity\n");
         message.append("     android:name=\"com.tencent.tauth.AuthActivity\"\n");
         message.append("     android:noHistory=\"true\"\n");
         message.append("     android:launchMode=\"singleTask\">\n");
         message.append("<intent-filter>\n");
         message.append("    <action android:name=\"android.intent.action.VIEW\" />\n");
         message.append("    <category android:name=\"android.intent.category.DEFAULT\" />\n");
         message.append("    <category android:name=\"android.intent.category.BROWSABLE\" />\n");
         message.append("    <data android:scheme=\"tencentYOUR_QQ_APP_ID\" />\n");
         message.append("</intent-filter>\n");
         message.append("</activity>");
         Logger.error("openSDK_LOG.Tencent", message.toString());
         return false;
      }

      // Reached only after the first activity was found, so a true result means both lookups
      // succeeded.
      try {
         ComponentName name = new ComponentName(context.getPackageName(), "com.tencent.connect.common.AssistActivity");
         context.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         StringBuilder message = new StringBuilder();
         message.append("AndroidManifest.xml 没有检测到com.tencent.connect.common.AssistActivity\n");
         message.append("没有在AndroidManifest.xml中检测到com.tencent.connect.common.AssistActivity,请加上com.tencent.connect.common.AssistActivity,详细信息请查看官网文档.");
         message.append("\n");
         message.append("配置示例如下: \n");
         message.append("<activity\n");
         message.append("     android:name=\"com.tencent.connect.common.AssistActivity\"\n");
         message.append("     android:screenOrientation=\"behind\"\n");
         message.append("     android:theme=\"@android:style/Theme.Translucent.NoTitleBar\"\n");
         message.append("     android:configChanges=\"orientation|keyboardHidden\">\n");
         message.append("</activity>");
         Logger.error("openSDK_LOG.Tencent", message.toString());
         return false;
      }
   }

   /**
    * Turns a JSON array of orientation names into a single int. Each name sets one bit chosen by
    * its ordinal (0→1, 1→4, 2→2, 3→8), and the final bit mask picks the result. An empty array
    * gives -1. An unknown name or a JSON error escapes unchecked through sneakyThrow.
    */
   public static int parseDeviceOrientations(AuthSdkClient client, JSONArray array) {
      try {
         // Throws NullPointerException when client is null; client is not otherwise used.
         client.getClass();
         int index = 0;
         int mask = 0;
         int firstMask = 0;
         // Each entry must match one of the four names: a match advances index and restarts this
         // loop for the next entry, and falling out of the inner loop means no name matched.
         outer:
         while (index < array.length()) {
            String value = array.getString(index);
            for (int orientation : CodecStateMapper.enumValues(4)) {
               String name;
               if (orientation != 1) {
                  if (orientation != 2) {
                     if (orientation != 3) {
                        if (orientation != 4) {
                           // throw null raises a NullPointerException for any value outside 1 to
                           // 4, so only those four are ever mapped to names.
                           throw null;
                        }
                        name = "DeviceOrientation.landscapeRight";
                     } else {
                        name = "DeviceOrientation.landscapeLeft";
                     }
                  } else {
                     name = "DeviceOrientation.portraitDown";
                  }
               } else {
                  name = "DeviceOrientation.portraitUp";
               }

               if (name.equals(value)) {
                  // The bit comes from ordinalOf rather than from the raw value, so the bit layout
                  // follows the ordinal order, not the name order.
                  int ordinal = CodecStateMapper.ordinalOf(orientation);
                  if (ordinal != 0) {
                     if (ordinal != 1) {
                        if (ordinal != 2) {
                           if (ordinal == 3) {
                              mask |= 8;
                           }
                        } else {
                           mask |= 2;
                        }
                     } else {
                        mask |= 4;
                     }
                  } else {
                     mask |= 1;
                  }

                  // firstMask keeps the bit of the first listed entry, because mask starts at
                  // zero; it breaks ties when several bits are set.
                  if (firstMask == 0) {
                     firstMask = mask;
                  }

                  index++;
                  continue outer;
               }
            }

            throw new NoSuchFieldException("No such DeviceOrientation: " + value);
         }

         // mask is still zero only when the array was empty, which gives -1.
         if (mask != 0) {
            // Single bits and a few exact pairs or triples map straight to a result. For example
            // one entry with ordinal 1 gives mask 4 and returns 9, and all four together give 15
            // and return 13.
            switch (mask) {
               case 2:
                  return 0;
               case 3:
               case 6:
               case 7:
               case 9:
               case 12:
               case 13:
               case 14:
                  // For these combinations the first listed orientation decides: a first bit of 2,
                  // 4 or 8 returns 0, 9 or 8. A first bit of 1 leaves the switch and returns 1.
                  // For example ordinals 0 then 2 give mask 3 with firstMask 1, so the result is
                  // 1.
                  if (firstMask != 2) {
                     if (firstMask != 4) {
                        if (firstMask != 8) {
                           break;
                        }
                        return 8;
                     }
                     return 9;
                  }
                  return 0;
               case 4:
                  return 9;
               case 5:
                  return 12;
               case 8:
                  return 8;
               case 10:
                  return 11;
               case 11:
                  return 2;
               case 15:
                  return 13;
               default:
                  break;
            }
            // Reached for mask 1 and for combinations whose first entry set bit 1.
            return 1;
         }

         return -1;
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the checked NoSuchFieldException or JSONException unchanged,
         // although this method declares neither.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Maps each name to the SystemUiOverlay whose encodedName matches it, adding TOP_OVERLAYS for
    * ordinal 0 and BOTTOM_OVERLAYS for ordinal 1. A match with any other ordinal adds nothing but
    * still advances. Duplicates are kept, an empty array gives an empty list, and the first
    * unknown name throws.
    */
   public static ArrayList parseSystemUiOverlays(AuthSdkClient client, JSONArray array) throws NoSuchFieldException, JSONException {
      client.getClass();
      ArrayList overlays = new ArrayList<>();
      int index = 0;
      outer:
      while (index < array.length()) {
         String value = array.getString(index);
         for (SystemUiOverlay overlay : SystemUiOverlay.values()) {
            if (overlay.encodedName.equals(value)) {
               int ordinal = overlay.ordinal();
               if (ordinal != 0) {
                  if (ordinal == 1) {
                     overlays.add(SystemUiOverlay.BOTTOM_OVERLAYS);
                  }
               } else {
                  overlays.add(SystemUiOverlay.TOP_OVERLAYS);
               }

               index++;
               continue outer;
            }
         }

         throw new NoSuchFieldException("No such SystemUiOverlay: " + value);
      }

      return overlays;
   }

   /**
    * Returns 1, 2, 3 or 4 for the name whose ordinal is 0, 1, 2 or anything higher. An unknown
    * name throws NoSuchFieldException, which escapes unchecked although it is not declared.
    */
   public static int parseSystemUiMode(AuthSdkClient client, String value) {
      try {
         client.getClass();
         for (int mode : CodecStateMapper.enumValues(4)) {
            String name;
            if (mode != 1) {
               if (mode != 2) {
                  if (mode != 3) {
                     if (mode != 4) {
                        // throw null makes any mode value outside 1 to 4 fail with a
                        // NullPointerException before a name is compared.
                        throw null;
                     }
                     name = "SystemUiMode.edgeToEdge";
                  } else {
                     name = "SystemUiMode.immersiveSticky";
                  }
               } else {
                  name = "SystemUiMode.immersive";
               }
            } else {
               name = "SystemUiMode.leanBack";
            }

            if (name.equals(value)) {
               int ordinal = CodecStateMapper.ordinalOf(mode);
               if (ordinal != 0) {
                  if (ordinal != 1) {
                     if (ordinal != 2) {
                        return 4;
                     }
                     return 3;
                  }
                  return 2;
               }
               return 1;
            }
         }

         throw new NoSuchFieldException("No such SystemUiMode: " + value);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Every key is optional: org.json isNull is true for a missing key or a JSON null. In those
    * cases colors and contrast flags become null and brightness becomes 0. A key that is present
    * but holds the wrong type makes getInt or getBoolean throw JSONException.
    */
   public static SystemBarStyle parseSystemBarStyle(AuthSdkClient client, JSONObject object) throws JSONException {
      client.getClass();
      Integer statusBarColor = !object.isNull("statusBarColor") ? Integer.valueOf(object.getInt("statusBarColor")) : null;
      int statusBarIconBrightness = !object.isNull("statusBarIconBrightness")
            ? StringBuilders.parseBrightness(object.getString("statusBarIconBrightness")) : 0;
      Boolean statusBarContrastEnforced = !object.isNull("systemStatusBarContrastEnforced")
            ? Boolean.valueOf(object.getBoolean("systemStatusBarContrastEnforced")) : null;
      Integer navigationBarColor = !object.isNull("systemNavigationBarColor")
            ? Integer.valueOf(object.getInt("systemNavigationBarColor")) : null;
      int navigationBarIconBrightness = !object.isNull("systemNavigationBarIconBrightness")
            ? StringBuilders.parseBrightness(object.getString("systemNavigationBarIconBrightness")) : 0;
      Integer navigationBarDividerColor = !object.isNull("systemNavigationBarDividerColor")
            ? Integer.valueOf(object.getInt("systemNavigationBarDividerColor")) : null;
      Boolean navigationBarContrastEnforced = !object.isNull("systemNavigationBarContrastEnforced")
            ? Boolean.valueOf(object.getBoolean("systemNavigationBarContrastEnforced")) : null;
      return new SystemBarStyle(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced, navigationBarColor,
            navigationBarIconBrightness, navigationBarDividerColor, navigationBarContrastEnforced);
   }

   /**
    * Builds the shared instance on the first call and reuses it afterwards, so a later call with
    * another context does not rebuild it. instance is assigned before the manifest check, so it
    * stays set even when this returns null.
    */
   public static synchronized AuthSdkClient createInstance(Context context) {
      // Keeps the application context rather than the caller's, so an Activity is not held in a
      // static field.
      ContextHolder.appContext = context.getApplicationContext();
      Logger.info("openSDK_LOG.Tencent", "createInstance()  -- start, appId = YOUR_QQ_APP_ID");
      if (TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
         Logger.error("openSDK_LOG.Tencent", "appId should not be empty!");
         return null;
      }

      AuthSdkClient current = instance;
      if (current == null) {
         instance = new AuthSdkClient(context);
      } else {
         // An existing instance is only asked for its app id, which logs and reports it; its state
         // is not refreshed.
         current.getAppId();
      }

      if (!checkAuthActivities(context)) {
         return null;
      }

      reportEvent("createInstance", "appid", "YOUR_QQ_APP_ID");
      ConfigManager config = ConfigManager.getInstance(context, "YOUR_QQ_APP_ID");
      // The per-app config goes onto the shared hub's secondary slot before applyTimeouts is
      // called on it.
      NativeLocationHub hub = NativeLocationHub.getInstance();
      hub.secondary = config;
      hub.applyTimeouts();
      Logger.info("openSDK_LOG.Tencent", "createInstance()  -- end");
      return instance;
   }

   /**
    * The call is reported before any check, so it is reported even when it returns null. The
    * result is the shared instance's extra slot cast to String.
    */
   public static synchronized String getAuthorities() {
      reportEvent("getAuthorities", "appid", "YOUR_QQ_APP_ID");
      if (TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
         Logger.info("openSDK_LOG.Tencent", "TextUtils.isEmpty(appId)");
         return null;
      }

      AuthSdkClient current = instance;
      // This returns null until createInstance has set instance.
      if (current == null) {
         Logger.info("openSDK_LOG.Tencent", "sInstance == null");
         return null;
      }

      current.getAppId();
      return (String) instance.extra;
   }

   /**
    * Picks the callback first: a listener registered with UiListenerManager for the action mapped
    * from requestCode wins, and the passed listener is only a fallback. With RESULT_OK and
    * non-null data, the key_action extra decides how the response becomes onComplete, onError or
    * onCancel.
    */
   public static void onActivityResultData(int requestCode, int resultCode, Intent data, RequestCallback listener) {
      Logger.info("openSDK_LOG.Tencent",
            CodecStateMapper.builderOf("onActivityResultData() reqcode = ", requestCode, resultCode, ", resultcode = ", ", data = null ? ")
                  .append(data == null).append(", listener = null ? ").append(listener == null).toString());
      reportEvent("onActivityResultData", "requestCode", requestCode, "resultCode", resultCode);
      UiListenerManager manager = UiListenerManager.getInstance();
      manager.getClass();
      Logger.info("openSDK_LOG.UIListenerManager", "onActivityResult req=" + requestCode + " res=" + resultCode);
      // A requestCode with no known action gives no registered listener, so only the passed one
      // can be used.
      String action = ContextHolder.actionForRequestCode(requestCode);
      RequestCallback registered;
      if (action == null) {
         Logger.error("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=" + requestCode);
         registered = null;
      } else {
         registered = manager.getListener(action);
      }

      // With neither a registered nor a passed listener, the result is logged and dropped without
      // any callback.
      if (registered == null) {
         if (listener == null) {
            Logger.error("openSDK_LOG.UIListenerManager", "onActivityResult can't find the listener");
            return;
         }

         // These request codes only log that the fallback is in use; processing still goes on with
         // the passed listener.
         if (requestCode == 11101) {
            Logger.error("openSDK_LOG.UIListenerManager",
                  "登录的接口回调不能重新构建，暂时无法提供，先记录下来这种情况是否存在");
         } else if (requestCode == 11105) {
            Logger.error("openSDK_LOG.UIListenerManager",
                  "Social Api 的接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在");
         } else if (requestCode == 11106) {
            Logger.error("openSDK_LOG.UIListenerManager",
                  "Social Api 的H5接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在");
         }
      } else {
         listener = registered;
      }

      // Any result code other than RESULT_OK ends in onCancel.
      if (resultCode == Activity.RESULT_OK) {
         // A RESULT_OK without an Intent is reported as error -6 rather than treated as success.
         if (data == null) {
            listener.onError(new UiError(-6, "onActivityResult intent data is null.", "onActivityResult intent data is null.", 1));
            return;
         }

         String keyAction = data.getStringExtra("key_action");
         if ("action_login".equals(keyAction)) {
            // A missing key_error_code counts as 0, so a login result without one takes the
            // success path.
            int errorCode = data.getIntExtra("key_error_code", 0);
            if (errorCode == 0) {
               String response = data.getStringExtra("key_response");
               // No response text still completes, with an empty JSON object.
               if (response != null) {
                  try {
                     // A response that is not valid JSON turns into error -4, with the raw text as
                     // the detail.
                     listener.onComplete(ContextHolder.parseJson(response));
                  } catch (JSONException e) {
                     listener.onError(new UiError(-4, "服务器返回数据格式有误!", response, 1));
                     Logger.logException("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, json error", e);
                  }
               } else {
                  Logger.debug("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onComplete");
                  listener.onComplete(new JSONObject());
               }
            } else {
               Logger.error("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onError = " + errorCode);
               String errorMessage = data.getStringExtra("key_error_msg");
               String errorDetail = data.getStringExtra("key_error_detail");
               listener.onError(new UiError(errorCode, errorMessage, errorDetail, 1));
            }
         } else if (!"action_share".equals(keyAction) && !"action_request_avatar".equals(keyAction)
               && !"action_request_dynamic_avatar".equals(keyAction)
               && !"action_request_set_emotion".equals(keyAction)) {
            // This branch handles every action outside the share and avatar group, including a
            // missing key_action, the same way as login but without its logs.
            int errorCode = data.getIntExtra("key_error_code", 0);
            if (errorCode == 0) {
               String response = data.getStringExtra("key_response");
               if (response != null) {
                  try {
                     listener.onComplete(ContextHolder.parseJson(response));
                  } catch (JSONException e) {
                     listener.onError(new UiError(-4, "服务器返回数据格式有误!", response, 1));
                  }
               } else {
                  listener.onComplete(new JSONObject());
               }
            } else {
               String errorMessage = data.getStringExtra("key_error_msg");
               String errorDetail = data.getStringExtra("key_error_detail");
               listener.onError(new UiError(errorCode, errorMessage, errorDetail, 1));
            }
         } else {
            // Share and avatar actions report through the result and response extras instead of
            // error codes.
            String result = data.getStringExtra("result");
            String response = data.getStringExtra("response");
            if ("cancel".equals(result)) {
               listener.onCancel();
            } else if ("error".equals(result)) {
               // Formatter.orDefault keeps a null response from reaching UiError as the detail.
               listener.onError(new UiError(-6, "unknown error", Formatter.orDefault(response, ""), 1));
            } else if ("complete".equals(result)) {
               try {
                  // A complete result without response text is reported as {"ret": 0}. Any result
                  // other than cancel, error or complete, including a missing one, fires no
                  // callback at all.
                  listener.onComplete(new JSONObject(response == null ? "{\"ret\": 0}" : response));
               } catch (JSONException e) {
                  e.printStackTrace();
                  listener.onError(new UiError(-4, "json error", Formatter.orDefault(response, ""), 1));
               }
            }
         }
         return;
      }

      listener.onCancel();
   }

   /**
    * Decodes the buffer with the codec of the channel in extra and hands it, along with a reply
    * wrapper, to the handler in delegate. A RuntimeException from the decode or the handler is
    * logged under the channel name and answered with a null reply, so the caller still gets a
    * reply.
    */
   @Override
   public void handleMessage(ByteBuffer buffer, BinaryReply reply) throws FileNotFoundException {
      MessengerChannel channel = (MessengerChannel) extra;
      try {
         ((MessageChannel) delegate).onMessage(((BinaryCodec) channel.codec).decode(buffer), new UsageSessionState(this, reply));
      } catch (RuntimeException e) {
         Log.e("BasicMessageChannel#" + (String) channel.name, "Failed to handle message", e);
         reply.reply(null);
      }
   }

   // Scans the peeked bytes for pack headers and locates the target timestamp among them.
   @Override
   public SeekResult searchForTimestamp(ExtractorInput input, long targetTimestamp) {
      // Searches at most 20000 bytes from the current position, for example 10000 when position is
      // 1000000 and length is 1010000. The bytes are peeked into the shared buffer in extra.
      long inputPosition = input.position;
      int bytesToSearch = (int) Math.min(20000L, input.length - inputPosition);
      ShutdownAwareExecutor buffer = (ShutdownAwareExecutor) extra;
      buffer.reset(bytesToSearch);
      input.peekFully(buffer.data, 0, bytesToSearch, false);
      int lastPackEnd = -1;
      int lastScrOffset = -1;
      long lastScrTimestamp = -9223372036854775807L;
      while (buffer.bytesLeft() >= 4) {
         // 442 is 0x000001BA, the MPEG program stream pack start code; anything else advances one
         // byte so the scan can resync on the next byte.
         if (PsStartCodes.peekInt(buffer.position, buffer.data) != 442) {
            buffer.skipBytes(1);
            continue;
         }

         buffer.skipBytes(4);
         long scrValue = TimestampReader.readScrValue(buffer);
         // readScrValue returns the unset sentinel, Long.MIN_VALUE + 1, when no clock reference
         // can be read; such packs are skipped without updating the last seen timestamp.
         if (scrValue != -9223372036854775807L) {
            long scrTimestamp = ((TimestampAdjuster) delegate).adjust(scrValue);
            // The first pack already past the target returns type -1 with that timestamp and the
            // window start. A later one returns type 0 at the offset of the last pack below the
            // target.
            if (scrTimestamp > targetTimestamp) {
               if (lastScrTimestamp == -9223372036854775807L) {
                  return new SeekResult(-1, scrTimestamp, inputPosition);
               }
               return new SeekResult(0, -9223372036854775807L, inputPosition + lastScrOffset);
            }

            // A pack within 100000 of the target is close enough. For example target 5000000 and
            // adjusted clock 4950000 gives 5050000 > 5000000, so the result is type 0 at the
            // current buffer offset.
            if (scrTimestamp + 100000L > targetTimestamp) {
               return new SeekResult(0, -9223372036854775807L, inputPosition + buffer.position);
            }

            lastScrOffset = buffer.position;
            lastScrTimestamp = scrTimestamp;
         }

         // Skips the rest of the pack: nine bytes, then the stuffing bytes counted by the low
         // three bits of the next byte. Any shortfall jumps to the limit, which ends the outer
         // scan.
         int limit = buffer.limit;
         skipPack: {
            if (buffer.bytesLeft() < 10) {
               buffer.setPosition(limit);
            } else {
               buffer.skipBytes(9);
               int stuffingLength = buffer.readUnsignedByte() & 7;
               if (buffer.bytesLeft() < stuffingLength) {
                  buffer.setPosition(limit);
               } else {
                  buffer.skipBytes(stuffingLength);
                  if (buffer.bytesLeft() >= 4) {
                     // 443 (0x000001BB) is the optional system header, skipped using its two-byte
                     // length.
                     if (PsStartCodes.peekInt(buffer.position, buffer.data) == 443) {
                        buffer.skipBytes(4);
                        int headerLength = buffer.readUnsignedShort();
                        if (buffer.bytesLeft() < headerLength) {
                           buffer.setPosition(limit);
                           break skipPack;
                        }
                        buffer.skipBytes(headerLength);
                     }

                     // Skips the following packets by their two-byte lengths until the next pack
                     // start, the end code 441 (0x000001B9) or bytes without the 0x000001 prefix.
                     // Each jump is clamped to the buffer limit.
                     while (buffer.bytesLeft() >= 4) {
                        int startCode = PsStartCodes.peekInt(buffer.position, buffer.data);
                        if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                           break;
                        }

                        buffer.skipBytes(4);
                        if (buffer.bytesLeft() < 2) {
                           buffer.setPosition(limit);
                           break;
                        }

                        int packetLength = buffer.readUnsignedShort();
                        buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
                     }
                  } else {
                     buffer.setPosition(limit);
                  }
               }
            }
         }

         // Records where this pack ended, so an underestimate can resume the search right after
         // it.
         lastPackEnd = buffer.position;
      }

      // Every pack seen was below the target, so type -2 carries the last timestamp and the
      // absolute end of the last pack.
      if (lastScrTimestamp != -9223372036854775807L) {
         return new SeekResult(-2, lastScrTimestamp, inputPosition + lastPackEnd);
      }

      // No readable clock reference anywhere in the window.
      return SeekResult.NO_RESULT;
   }

   /**
    * Resets the shared buffer in extra to the shared empty array with zero length.
    */
   @Override
   public void writeDefaultData() {
      byte[] empty = MathUtils.EMPTY_BYTES;
      ShutdownAwareExecutor buffer = (ShutdownAwareExecutor) extra;
      buffer.getClass();
      buffer.resetData(empty.length, empty);
   }

   /**
    * Resolves through the resolver in delegate, then applies copy(keys) when extra is a non-empty
    * list. A null or empty list returns the resolved source unchanged. A result that is not a
    * PlaylistSource fails the cast.
    */
   @Override
   public Object resolveSource(Uri uri, LoadErrorPolicy policy) throws IOException {
      PlaylistSource source = (PlaylistSource) ((SourceResolver) delegate).resolveSource(uri, policy);
      List keys = (List) extra;
      return keys != null && !keys.isEmpty() ? (PlaylistSource) source.copy(keys) : source;
   }

   /**
    * A cancellation for target 2 is expected and logged only at debug level; every other failure
    * is logged as an error with the target and the Throwable.
    */
   @Override
   public void onFailure(Throwable error) {
      int target = ((ConfigEntry) delegate).target;
      if (target == 2 && error instanceof CancellationException) {
         LogUtil.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
         return;
      }

      LogUtil.error("SurfaceProcessorNode",
            "Downstream node failed to provide Surface. Target: " + com.bumptech.glide.d_2.m(target), error);
   }

   public boolean bindRemoteService(Context context, Bundle bundle, Intent intent) {
      Context applicationContext = context.getApplicationContext();
      // The connection replaces delegate.
      delegate = new RemoteServiceConnection(this, bundle, applicationContext, 0);
      // Binding with the application context ties the connection to the app rather than to the
      // caller's Activity. BIND_AUTO_CREATE creates the service if needed, and the return is
      // bindService's own result.
      HMSLog.i("RemoteService", "remote service bind service start");
      return applicationContext.bindService(intent, (RemoteServiceConnection) delegate, Context.BIND_AUTO_CREATE);
   }

   /**
    * Needs delegate to be a ReportProtocol with a non-null shareContext, or getClass throws. Every
    * call logs and reports before returning the fixed id.
    */
   public String getAppId() {
      ((ShareContext) ((ReportProtocol) delegate).shareContext).getClass();
      Logger.info("openSDK_LOG.Tencent", "getAppId() appid =YOUR_QQ_APP_ID");
      ReportDispatcher.getInstance().report("getAppId", "", "YOUR_QQ_APP_ID");
      return "YOUR_QQ_APP_ID";
   }

   /**
    * The copy is taken on the first call and wrapped read-only, so later changes to the delegate
    * HashMap never show up. synchronized makes concurrent first callers share one copy.
    */
   public synchronized Map getCachedMap() {
      if ((Map) extra == null) {
         extra = Collections.unmodifiableMap(new HashMap<>((HashMap) delegate));
      }

      return (Map) extra;
   }

   /**
    * A result that arrives after the holder has closed is closed at once instead of being queued.
    * Otherwise a MessageTask and a TaskRunnable, both carrying the result, go to holder.execute.
    */
   @Override
   public void onSuccess(Object result) {
      CloseableResult closeable = (CloseableResult) result;
      closeable.getClass();
      ExecutorHolder holder = (ExecutorHolder) ((Cache) extra).holder;
      if (holder.closed.get()) {
         closeable.close();
      } else {
         MessageTask task = new MessageTask(4, holder, closeable);
         Objects.requireNonNull(closeable);
         holder.execute(task, new TaskRunnable(closeable, 24));
      }
   }

   /**
    * A non-empty channel id read from the installed APK sets the OEM flags before login. A null
    * path, an empty id or any Throwable leads to the plain login below with oemLogin false. A
    * Throwable thrown by the OEM login call is also caught, after which the plain login runs.
    */
   public void login(MainActivity activity, QqLoginListener listener) {
      Logger.info("openSDK_LOG.Tencent", "login() with activity, scope is get_user_info");
      reportEvent("login_scope", "scope", "get_user_info");
      ReportProtocol protocol = (ReportProtocol) delegate;
      protocol.getClass();
      Logger.info("openSDK_LOG.QQAuth", "login()");
      Logger.info("openSDK_LOG.QQAuth", "-->login activity: " + activity);
      try {
         String apkPath = ContextHolder.getApkPath(activity);
         if (apkPath != null) {
            String channelId = ChannelFileReader.readChannel(new File(apkPath));
            if (!TextUtils.isEmpty(channelId)) {
               Logger.verbose("openSDK_LOG.QQAuth", "-->login channelId: " + channelId);
               Logger.info("openSDK_LOG.QQAuth", "loginWithOEM");
               ChannelConfig.oemLogin = true;
               // The empty-string test can never pass after the isEmpty check, so both channels
               // take channelId as read; businessId is the literal text "null".
               ChannelConfig.installChannel = channelId.equals("") ? "null" : channelId;
               ChannelConfig.registerChannel = channelId.equals("") ? "null" : channelId;
               ChannelConfig.businessId = "null";
               ((LoginRequester) protocol.loginRequester).login(activity, listener);
               return;
            }
         }
      } catch (Throwable e) {
         Logger.logException("openSDK_LOG.QQAuth", "-->login get channel id exception.", e);
      }

      Logger.debug("openSDK_LOG.QQAuth", "-->login channelId is null ");
      ChannelConfig.oemLogin = false;
      ((LoginRequester) protocol.loginRequester).login(activity, listener);
   }

   /**
    * Clears the in-memory token and openId and then the stored keys. expireTime ends as the
    * current time in milliseconds, because the parsed lifetime is zero seconds. editor.apply
    * writes asynchronously.
    */
   public void logout() {
      Logger.info("openSDK_LOG.Tencent", "logout()");
      reportEvent("logout");
      ReportProtocol protocol = (ReportProtocol) delegate;
      ShareContext shareContext = (ShareContext) protocol.shareContext;
      shareContext.accessToken = null;
      shareContext.expireTime = 0L;
      long currentTimeMillis = System.currentTimeMillis();
      shareContext.expireTime = Long.parseLong("0") * 1000L + currentTimeMillis;
      ((ShareContext) protocol.shareContext).setOpenId(null);
      ((ShareContext) protocol.shareContext).getClass();
      SharedPreferences.Editor editor = ShareContext.getPreferences().edit();
      editor.remove(ShareContext.tokenKey());
      editor.remove(ShareContext.tokenKey());
      editor.remove(ShareContext.openIdKey());
      editor.apply();
      Logger.info("QQToken", "removeSession sucess");
   }

   /**
    * Events stay queued while delegate is null and are flushed in order once a task is present.
    * ErrorEvents go out as error("VideoError", message, null) and everything else as success. A
    * non-ErrorEvent that is not a PlainEvent throws before clear, so events already sent are sent
    * again on the next call.
    */
   public void dispatchPendingEvents() {
      if ((DataSourceTask) delegate == null) {
         return;
      }

      ArrayList pending = (ArrayList) extra;
      for (Object event : pending) {
         if (event instanceof ErrorEvent) {
            ErrorEvent errorEvent = (ErrorEvent) event;
            DataSourceTask task = (DataSourceTask) delegate;
            errorEvent.getClass();
            task.getClass();
            ((EventSink) task.eventSink).error("VideoError", errorEvent.message, null);
            continue;
         }

         DataSourceTask task = (DataSourceTask) delegate;
         PlainEvent plainEvent = (PlainEvent) event;
         ((EventSink) task.eventSink).success(plainEvent);
      }

      pending.clear();
   }

   /**
    * A malformed range attribute reports an SDP error and stops before any track is built; a
    * missing one falls back to TimeRange.DEFAULT. Media sections with unlisted encodings are
    * skipped. No supported section means "No playable track.".
    */
   public void configureTracks(CallbackHolder response) {
      TimeRange timing = TimeRange.DEFAULT;
      String range = ((SdpMessage) response.message).attributes.get("range");
      MeetMapController controller = (MeetMapController) extra;
      if (range != null) {
         try {
            timing = TimeRange.parse(range);
         } catch (SdpParseException e) {
            controller.listener.onError("SDP format error.", e);
            return;
         }
      }

      Uri uri = controller.uri;
      Checks.checkNonNegative(4, "initialCapacity");
      Object[] tracks = new Object[4];
      int mediaIndex = 0;
      int trackCount = 0;
      while (true) {
         CameraSurfaceConfig mediaSections = ((SdpMessage) response.message).mediaSections;
         if (mediaIndex >= mediaSections.size) {
            break;
         }

         MediaSection section = (MediaSection) mediaSections.get(mediaIndex);
         String encoding = CodecNames.normalize(section.rtpMap.encoding);
         encoding.getClass();
         switch (encoding) {
            case "MPEG4-GENERIC":
            case "L8":
            case "AC3":
            case "AMR":
            case "L16":
            case "VP8":
            case "VP9":
            case "H264":
            case "H265":
            case "OPUS":
            case "PCMA":
            case "PCMU":
            case "MP4A-LATM":
            case "AMR-WB":
            case "MP4V-ES":
            case "H263-1998":
            case "H263-2000": {
               RtspTrack track = new RtspTrack((SessionDescription) response.session, section, uri);
               int newCount = trackCount + 1;
               // The array grows only when the new count exceeds its length; for example a fifth
               // track with length 4 makes it copy into a larger array.
               int capacity = GeoDefaults.expandedCapacity(tracks.length, newCount);
               if (capacity > tracks.length) {
                  tracks = Arrays.copyOf(tracks, capacity);
               }
               tracks[trackCount] = track;
               trackCount = newCount;
               break;
            }
            default:
               break;
         }

         mediaIndex++;
      }

      // Wraps only the first trackCount slots, so unused capacity is not exposed.
      CameraSurfaceConfig trackList = CameraUtils.asList(trackCount, tracks);
      ErrorReporter listener = controller.listener;
      if (trackList.isEmpty()) {
         listener.onError("No playable track.", null);
         return;
      }

      listener.getClass();
      int trackIndex = 0;
      RtpSession session;
      while (true) {
         // session is read at the top of every pass, including the one that breaks, so it holds
         // the listener's session when the loop ends.
         session = (RtpSession) listener.session;
         if (trackIndex >= trackList.size) {
            break;
         }

         RtspTrack track = (RtspTrack) trackList.get(trackIndex);
         // Each track gets its list position as its index and starts loading immediately with the
         // session's shared loader callback.
         TrackState state = new TrackState(session, track, trackIndex, session.sourceFactory);
         session.trackStates.add(state);
         state.loader.startLoading(state.track.format, session.loaderCallback, 0);
         trackIndex++;
      }

      long stop = timing.stop;
      PlaybackState playback = (PlaybackState) session.timelineHolder.value;
      playback.durationUs = MathUtils.msToUs(stop - timing.start);
      // An unset stop time marks the timeline live and not seekable; any real stop makes it
      // seekable and not live.
      playback.seekable = !(stop == -9223372036854775807L);
      playback.live = stop == -9223372036854775807L;
      playback.placeholder = false;
      playback.refresh();
      // prepared is set only after every track has started loading and the timeline has been
      // refreshed.
      controller.prepared = true;
   }

   /**
    * Requires state 2, or checkState throws. It switches state to 1, drops any pending pause and
    * replays a pending seek, converting it from microseconds to milliseconds.
    */
   public void resumePlayback() {
      MeetMapController controller = (MeetMapController) extra;
      app.camera.Checks.checkState(controller.state == 2);
      controller.state = 1;
      controller.pausePending = false;
      long pendingSeekPosition = controller.pendingSeekPositionUs;
      if (pendingSeekPosition != -9223372036854775807L) {
         controller.seekTo(MathUtils.usToMs(pendingSeekPosition));
      }
   }

   /**
    * Re-registering an equal entry is a no-op, while a different entry under the same key class
    * throws. equals is checked in both directions, so a one-sided equals cannot slip through.
    */
   public void registerConstructor(ConstructorEntry entry) throws GeneralSecurityException {
      ConstructorKey key = new ConstructorKey(entry.keyClass, TargetPrimitive.class);
      HashMap constructors = (HashMap) delegate;
      if (constructors.containsKey(key)) {
         ConstructorEntry existing = (ConstructorEntry) constructors.get(key);
         if (!existing.equals(entry) || !entry.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: "
                  + key);
         }
         return;
      }

      constructors.put(key, entry);
   }

   /**
    * Same rule as registerConstructor but keyed by the wrapper's input class in extra, with null
    * rejected first.
    */
   public void registerWrapper(WrapperEntry wrapper) throws GeneralSecurityException {
      if (wrapper == null) {
         throw new NullPointerException("wrapper must be non-null");
      }

      Class inputClass = wrapper.inputClass();
      HashMap wrappers = (HashMap) extra;
      if (wrappers.containsKey(inputClass)) {
         WrapperEntry existing = (WrapperEntry) wrappers.get(inputClass);
         if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type"
                  + inputClass);
         }
         return;
      }

      wrappers.put(inputClass, wrapper);
   }

   /**
    * Builds a StopWorkCommand for the scheduler in delegate with the flag false and the given
    * reason, and runs it on the executor in extra. Only the WorkScheduler constructor fills both
    * slots this way.
    */
   public void stopWork(WorkSpecId workSpecId, int reason) {
      Intrinsics.checkNotNull(workSpecId, "workSpecId");
      StopWorkCommand command = new StopWorkCommand((WorkScheduler) delegate, workSpecId, false, reason);
      ((MessengerChannel) extra).execute(command);
   }

   /**
    * Takes its arguments in the opposite order to the two-object constructor; the boolean only
    * selects this overload.
    */
   public AuthSdkClient(Object delegate, Object extra, boolean unused) {
      this.delegate = delegate;
      this.extra = extra;
   }

   /**
    * Kind 6 prepares delegate for getCachedMap and kind 12 both maps for the register methods.
    * Kind 16 sets an AtomicReference and an IndexedStore. Any other kind gives extra a list, as
    * dispatchPendingEvents expects.
    */
   public AuthSdkClient(int kind) {
      switch (kind) {
         case 6:
            delegate = new HashMap<>();
            return;
         case 12:
            delegate = new HashMap<>();
            extra = new HashMap<>();
            return;
         case 16:
            delegate = new AtomicReference<>();
            extra = new IndexedStore(0);
            return;
         default:
            extra = new ArrayList<>();
            return;
      }
   }

   public AuthSdkClient(EntryRegistry registry) {
      // Copies the registry's maps, so later registrations here never change the registry.
      delegate = new HashMap<>(registry.constructors);
      extra = new HashMap<>(registry.wrappers);
   }

   /**
    * checkNotNull throws with the parameter name when either argument is null.
    */
   public AuthSdkClient(WorkScheduler processor, MessengerChannel workTaskExecutor) {
      Intrinsics.checkNotNull(processor, "processor");
      Intrinsics.checkNotNull(workTaskExecutor, "workTaskExecutor");
      delegate = processor;
      extra = workTaskExecutor;
   }

   /**
    * Builds a ReportProtocol whose LoginRequester shares the ShareContext it also holds;
    * expireTime starts at -1. It then tries to start the optional stats library, prepares the
    * report dispatcher and flushes its queued reports. extra is left null.
    */
   public AuthSdkClient(Context context) {
      ContextHolder.appContext = context.getApplicationContext();
      Logger.info("openSDK_LOG.QQAuth", "QQAuth -- createInstance() --start");
      ReportProtocol protocol = new ReportProtocol(3);
      Logger.info("openSDK_LOG.QQAuth", "new QQAuth() --start");
      ShareContext shareContext = new ShareContext();
      shareContext.expireTime = -1L;
      protocol.shareContext = shareContext;
      protocol.loginRequester = new LoginRequester(shareContext);
      try {
         // Every class and method is looked up reflectively, so a missing stats library goes to
         // the catch. started becomes true only if the whole chain succeeds.
         MapDataParser.statConfigClass = Class.forName("com.tencent.stat.StatConfig");
         MapDataParser.reportQqMethod = (MapDataParser.statServiceClass = Class.forName("com.tencent.stat.StatService"))
               .getMethod("reportQQ", Context.class, String.class);
         MapDataParser.trackCustomEventMethod = MapDataParser.statServiceClass.getMethod("trackCustomEvent", Context.class, String.class, String[].class);
         // The lookup result is discarded; it only requires the method to exist.
         MapDataParser.statServiceClass.getMethod("commitEvents", Context.class, int.class);
         MapDataParser.setEnableStatServiceMethod = MapDataParser.statConfigClass.getMethod("setEnableStatService", boolean.class);
         MapDataParser.configure(context, shareContext);
         MapDataParser.statConfigClass.getMethod("setAutoExceptionCaught", boolean.class).invoke(MapDataParser.statConfigClass, Boolean.FALSE);
         MapDataParser.statConfigClass.getMethod("setEnableSmartReporting", boolean.class).invoke(MapDataParser.statConfigClass, Boolean.TRUE);
         MapDataParser.statConfigClass.getMethod("setSendPeriodMinutes", int.class).invoke(MapDataParser.statConfigClass, 1440);
         Class strategyClass = Class.forName("com.tencent.stat.StatReportStrategy");
         Method setStrategy = MapDataParser.statConfigClass.getMethod("setStatSendStrategy", strategyClass);
         Object period = strategyClass.getField("PERIOD").get(null);
         setStrategy.invoke(MapDataParser.statConfigClass, period);
         MapDataParser.statServiceClass.getMethod("startStatService", Context.class, String.class, String.class)
               .invoke(MapDataParser.statServiceClass, context, "AqcYOUR_QQ_APP_ID",
               Class.forName("com.tencent.stat.common.StatConstants").getField("VERSION").get(null));
         MapDataParser.started = true;
      } catch (Exception e) {
         Logger.error("OpenConfig", "start4QQConnect exception: " + e.toString());
      }

      // Rewritten on every construction, replacing any earlier value under that key.
      SharedPreferences.Editor editor = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE).edit();
      editor.putString("bcb3903995", "3.5.3.lite");
      editor.apply();
      Logger.info("openSDK_LOG.QQAuth", "new QQAuth() --end");
      Logger.info("openSDK_LOG.QQAuth", "QQAuth -- createInstance()  --end");
      this.delegate = protocol;
      ReportDispatcher dispatcher = ReportDispatcher.getInstance();
      dispatcher.getClass();
      Logger.info("AttaReporter", "init");
      dispatcher.appId = "YOUR_QQ_APP_ID";
      dispatcher.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
      ContextHolder.loadVersion(context, ContextHolder.getPackageName());
      dispatcher.appVersion = ContextHolder.appVersion;
      dispatcher.packageName = ContextHolder.getPackageName();
      dispatcher.qqInstalled = ContextHolder.isQqInstalled(context) ? "1" : "0";
      ContextHolder.loadVersion(context, "com.tencent.mobileqq");
      dispatcher.qqVersion = ContextHolder.qqVersion;
      // Drains the reports queued before init, oldest first, stamping each with the dispatcher's
      // fields before moving it to reports. A null openId is concatenated as the text "null", for
      // example "t_A_null".
      while (true) {
         List pending = dispatcher.pending;
         if (pending.isEmpty()) {
            return;
         }

         PendingReport report = (PendingReport) pending.remove(0);
         report.params.put("appid", dispatcher.appId);
         HashMap params = report.params;
         params.put("app_name", dispatcher.appName);
         params.put("app_ver", dispatcher.appVersion);
         params.put("pkg_name", dispatcher.packageName);
         params.put("qq_install", dispatcher.qqInstalled);
         params.put("qq_ver", dispatcher.qqVersion);
         params.put("openid", dispatcher.openId);
         params.put("time_appid_openid", (String) params.get("time") + "_" + dispatcher.appId + "_" + dispatcher.openId);
         Logger.info("AttaReporter", "fixDirtyData--------------------------" + report);
         dispatcher.reports.add(report);
      }
   }

   public AuthSdkClient(MeetMapController controller) {
      this.extra = controller;
      // delegate gets the handler from createHandler(null); the controller in extra is what
      // configureTracks and resumePlayback use.
      this.delegate = MathUtils.createHandler(null);
   }

   /**
    * Leaves both slots null, so any method that casts and dereferences them fails until they are
    * set.
    */
   public AuthSdkClient() {
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic erasure makes the cast unchecked, so the original Throwable escapes unchanged. The
      // RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy the
      // compiler.
      throw (T) thrown;
   }
}
