/*
 * Exercises AuthSdkClient. Its many constructors each set up a different delegate and extra value
 * that its instance methods then use, and its static helpers report events, check manifest
 * activities, parse platform JSON values and route activity results to listeners. setUp clears the
 * singleton instance and the shared ReportDispatcher, so reps() in each test sees only that test's
 * reports, pending ones before sent ones. Helpers build intents, fake archive files,
 * program-stream packs and SDP descriptions; each test then checks the results, logs, reports or
 * fields the code leaves behind.
 */
package app.callback;

import static app.callback.AuthSdkClient.*;
import static app.oem.ChannelConfig.*;
import static app.platform.SystemUiOverlay.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.*;
import app.auth.*;
import app.bridge.DataSourceTask;
import app.channel.*;
import app.collection.CameraUtils;
import app.crypto.*;
import app.extractor.*;
import app.listener.ErrorReporter;
import app.mediautil.*;
import app.messaging.MessengerChannel;
import app.nativelocation.NativeLocationHub;
import app.playlist.PlaylistSource;
import app.primitive.TargetPrimitive;
import app.push.*;
import app.rtsp.*;
import app.rtspsetup.CallbackHolder;
import app.sdkerror.UiError;
import app.source.SourceResolver;
import app.stats.MapDataParser;
import app.store.IndexedStore;
import app.style.SystemBarStyle;
import app.support.*;
import app.surface.*;
import app.ui.UiListenerManager;
import app.util.ContextHolder;
import app.video.*;
import app.workqueue.WorkSpecId;
import app.wrapper.WrapperEntry;
import channel.EventSink;
import com.codermeta.lianyii.MainActivity;
import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import net.HttpClient;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import vendor.push.QqLoginListener;
import work.WorkScheduler;

@RunWith(RobolectricTestRunner.class)
public class AuthSdkClientTest {
   /**
    * Long.MIN_VALUE + 1. The code returns it where no time is known, such as the duration without
    * a range and the timestamp of a found pack, and treats it as meaning no pending seek.
    */
   static final long U = -9223372036854775807L;
   /**
    * ID is the app id that reports and preferences are keyed by. BAD is the text Rec produces for
    * a -4 error about malformed response data, followed by the raw input.
    */
   static final String ID = "YOUR_QQ_APP_ID", BAD = "err-4:服务器返回数据格式有误!:";
   /**
    * A bare instance passed as the first argument of the static parsers; passing null there throws
    * NullPointerException.
    */
   static final AuthSdkClient C = new AuthSdkClient();
   Application app;
   ReportDispatcher rd;

   // Keeps the one outcome a request gets.
   static final class Rec extends BaseCallback implements QqLoginListener {
      /**
       * Null until a callback fires; each callback overwrites it, with errors written as
       * code:message:detail.
       */
      String got;

      public void onComplete(JSONObject r) { got = "ok" + r; }
      public void onError(UiError e) { got = "err" + e.errorCode + ":" + e.errorMessage + ":" + e.errorDetail; }
      public void onCancel() { got = "cancel"; }
   }

   @Before
   public void setUp() {
      app = RuntimeEnvironment.getApplication();
      ContextHolder.appContext = app;
      // Clearing the cached instance makes createInstance and getAuthorities start with no
      // instance.
      AuthSdkClient.instance = null;
      // ReportDispatcher is a shared singleton, so its app id and both report lists are reset
      // here; otherwise reports from earlier tests would show up in reps().
      rd = ReportDispatcher.getInstance();
      rd.appId = null;
      rd.pending.clear();
      rd.reports.clear();
   }

   /**
    * Pending reports come first, then sent ones, each written as interface name/data/result.
    */
   List<String> reps() {
      List<String> out = new ArrayList<>();
      for (List<PendingReport> l : List.of(rd.pending, rd.reports)) {
         for (PendingReport r : l) {
            out.add(r.params.get("interface_name") + "/" + r.params.get("interface_data") + "/" + r.params.get("interface_result"));
         }
      }
      return out;
   }

   /**
    * Each entry is its numeric priority followed by its message and a newline, so 3 marks a debug
    * line and 6 an error line.
    */
   static String logs(String tag) {
      StringBuilder b = new StringBuilder();
      for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
         b.append(i.type).append(i.msg).append('\n');
      }
      return b.toString();
   }

   /**
    * Treats its arguments as key, value pairs, so it needs an even count.
    */
   static Intent in(String... kv) {
      Intent i = new Intent();
      for (int k = 0; k < kv.length; k += 2) {
         i.putExtra(kv[k], kv[k + 1]);
      }
      return i;
   }

   static Intent act(String a, String... kv) {
      return in(kv).putExtra("key_action", a);
   }

   /**
    * Routes one activity result through the static handler with a fresh Rec and returns its
    * outcome, or null when that listener was not called.
    */
   static String res(int req, int code, Intent d) {
      Rec r = new Rec();
      onActivityResultData(req, code, d, r);
      return r.got;
   }

   /**
    * Installs the package the login flow checks for, at version 9.0, which login and the
    * constructor then detect.
    */
   void installQq() {
      PackageInfo qq = new PackageInfo();
      qq.packageName = "com.tencent.mobileqq";
      qq.versionName = "9.0";
      shadowOf(app.getPackageManager()).installPackage(qq);
   }

   @Test
   public void reportEventJoinsPairsOrSendsNoDetails() {
      // Trailing arguments are key, value pairs joined as key:value with |; a lone key gives empty
      // data, as do no arguments at all.
      reportEvent("e", "appid", "x", "n", 3);
      reportEvent("odd", "k");
      reportEvent("none");
      assertEquals(List.of("e/appid:x|n:3/", "odd//", "none//"), reps());
   }

   @Test
   public void checkAuthActivitiesStopsAtFirstMissing() {
      // Robolectric registers the manifest's activities, so the check passes until one is removed;
      // each removal below makes it fail.
      assertTrue(checkAuthActivities(app));
      shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, "com.tencent.connect.common.AssistActivity"));
      assertFalse(checkAuthActivities(app));
      shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, "com.tencent.tauth.AuthActivity"));
      assertFalse(checkAuthActivities(app));
      // One error per failed check: AssistActivity's, then AuthActivity's alone.
      assertTrue(logs("openSDK_LOG.Tencent").matches("(?s)6AndroidManifest.xml \\S+AssistActivity\n[^6]*6AndroidManifest.xml \\S+AuthActivity[^6]*"));
   }

   // One letter per entry: U portraitUp, D portraitDown, L landscapeLeft, R landscapeRight.
   static int or(String n) {
      JSONArray a = new JSONArray();
      for (char c : n.toCharArray()) {
         // 'x' maps to the unknown name DeviceOrientation.x, which triggers the lookup error.
         a.put("DeviceOrientation." + Map.of('U', "portraitUp", 'D', "portraitDown", 'L', "landscapeLeft", 'R', "landscapeRight", 'x', "x").get(c));
      }
      return parseDeviceOrientations(C, a);
   }

   @Test
   public void parseDeviceOrientationsMapsMasks() {
      // Single entries give their own codes (U 1, D 9, L 0, R 8), duplicates collapse (DD 9), and
      // recognised sets give their own codes (UD 12, LR 11, ULR 2, UDLR 13). The tested mixed
      // pairs DL, LD, RD and UL give their first entry's code, so DL is 9 but LD is 0. No entries
      // gives -1.
      String[] in = {"", "U", "D", "L", "R", "DD", "UD", "LR", "ULR", "UDLR", "DL", "LD", "RD", "UL"};
      int[] want = {-1, 1, 9, 0, 8, 9, 12, 11, 2, 13, 9, 0, 8, 1};
      for (int i = 0; i < in.length; i++) {
         assertEquals(in[i], want[i], or(in[i]));
      }
      // The orientation error quotes the full string, prefix included.
      assertEquals("No such DeviceOrientation: DeviceOrientation.x", assertThrows(NoSuchFieldException.class, () -> or("Ux")).getMessage());
      assertThrows(NullPointerException.class, () -> parseDeviceOrientations(null, new JSONArray()));
   }

   @Test
   public void parseSystemUiOverlaysKeepsOrderAndDuplicates() throws Exception {
      // Each name maps to its constant in order, with duplicates kept; an empty array gives an
      // empty list, and unknown names are quoted exactly as given.
      JSONArray a = new JSONArray(List.of("SystemUiOverlay.bottom", "SystemUiOverlay.top", "SystemUiOverlay.bottom"));
      assertEquals(List.of(BOTTOM_OVERLAYS, TOP_OVERLAYS, BOTTOM_OVERLAYS),
            parseSystemUiOverlays(C, a));
      assertTrue(parseSystemUiOverlays(C, new JSONArray()).isEmpty());
      assertEquals("No such SystemUiOverlay: x",
            assertThrows(NoSuchFieldException.class, () -> parseSystemUiOverlays(C, new JSONArray(List.of("x")))).getMessage());
   }

   @Test
   public void parseSystemUiModeMapsNames() {
      // The four modes map to 1 through 4 in this order.
      String[] n = {"leanBack", "immersive", "immersiveSticky", "edgeToEdge"};
      for (int i = 0; i < 4; i++) {
         assertEquals(i + 1, parseSystemUiMode(C, "SystemUiMode." + n[i]));
      }
      assertEquals("No such SystemUiMode: x", assertThrows(NoSuchFieldException.class, () -> parseSystemUiMode(C, "x")).getMessage());
   }

   static String style(JSONObject j) throws Exception {
      SystemBarStyle s = parseSystemBarStyle(C, j);
      return s.statusBarColor + " " + s.statusBarIconBrightness + " " + s.statusBarContrastEnforced + " " + s.navigationBarColor + " "
            + s.navigationBarIconBrightness + " " + s.navigationBarDividerColor + " " + s.navigationBarContrastEnforced;
   }

   @Test
   public void parseSystemBarStyleReadsKeysOrDefaults() throws Exception {
      // Only the status bar keys lack the system prefix; Brightness.dark reads as 2 and
      // Brightness.light as 1. In the second case a JSON null colour and every missing key give
      // null, while a missing brightness gives 0.
      assertEquals("5 2 true 6 1 7 false", style(new JSONObject().put("statusBarColor", 5).put("statusBarIconBrightness", "Brightness.dark")
            .put("systemStatusBarContrastEnforced", true).put("systemNavigationBarColor", 6)
            .put("systemNavigationBarIconBrightness", "Brightness.light").put("systemNavigationBarDividerColor", 7)
            .put("systemNavigationBarContrastEnforced", false)));
      assertEquals("null 0 null null 0 null null", style(new JSONObject().put("statusBarColor", JSONObject.NULL)));
   }

   @Test
   public void createInstance2BuildsOnceAndSetsHubTimeouts() {
      // Timeouts come from the OpenConfig_ preferences for the app id: the HTTP value 5000 becomes
      // the connect timeout, and the socket value 7000 becomes both the read and write timeouts.
      app.getSharedPreferences("OpenConfig_" + ID, 0).edit().putInt("Common_HttpConnectionTimeout", 5000)
            .putInt("Common_SocketConnectionTimeout", 7000).commit();
      AuthSdkClient c = createInstance(app);
      assertSame(c, AuthSdkClient.instance);
      HttpClient h = (HttpClient) NativeLocationHub.sInstance.primary;
      assertEquals("5000 7000 7000", h.connectTimeout + " " + h.readTimeout + " " + h.writeTimeout);
      // The first call makes no getAppId report. The second returns the cached instance and adds
      // that report alongside the createInstance one.
      assertFalse(reps().contains("getAppId//" + ID));
      assertSame(c, createInstance(app));
      assertTrue(reps().containsAll(List.of("createInstance/appid:" + ID + "/", "getAppId//" + ID)));
      AuthSdkClient.instance = null;
      shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, "com.tencent.tauth.AuthActivity"));
      // Without AuthActivity the call returns null, even though an instance has been stored.
      assertNull(createInstance(app));
      assertNotNull(AuthSdkClient.instance);
   }

   @Test
   public void getAuthoritiesNeedsInstance() {
      // With no instance the result is null; once one is set, the call reports and returns its
      // extra.
      assertNull(getAuthorities());
      (AuthSdkClient.instance = new AuthSdkClient(app)).extra = "a.fileprovider";
      assertEquals("a.fileprovider", getAuthorities());
      assertTrue(reps().containsAll(List.of("getAuthorities/appid:" + ID + "/", "getAppId//" + ID)));
   }

   @Test
   public void getAppId2ReportsAppId() {
      assertEquals(ID, new AuthSdkClient(app).getAppId());
      assertEquals("getAppId//" + ID, reps().get(0));
      // An instance built without a context throws NullPointerException here.
      assertThrows(NullPointerException.class, C::getAppId);
   }

   @Test
   public void onActivityResultLoginAndOtherActions() {
      String L = "action_login", R = "key_response";
      // Request 11101 is login. Null data gives -6 and result code 0 cancels. key_response is
      // parsed as JSON, and a missing one gives {}. An error code extra brings its message and
      // detail, and unparsable JSON gives BAD plus the raw text.
      assertEquals("err-6:onActivityResult intent data is null.:onActivityResult intent data is null.", res(11101, -1, null));
      assertEquals("cancel", res(11101, 0, in()));
      assertEquals("ok{\"a\":1}", res(11101, -1, act(L, R, "{\"a\":1}")));
      assertEquals("ok{}", res(11101, -1, act(L)));
      assertEquals("err5:m:d", res(11101, -1, act(L, "key_error_msg", "m", "key_error_detail", "d").putExtra("key_error_code", 5)));
      assertEquals(BAD + "x{", res(11101, -1, act(L, R, "x{")));
      // Another request code needs no key_action: a response is parsed, no response gives {}, and
      // an error code with only a message gives a null detail.
      assertEquals("ok{\"b\":2}", res(7, -1, in(R, "{\"b\":2}")));
      assertEquals("ok{}", res(7, -1, act("action_other")));
      assertEquals("err7:m:null", res(7, -1, in("key_error_msg", "m").putExtra("key_error_code", 7)));
      assertEquals(BAD + "[", res(7, -1, in(R, "[")));
      // Each call is reported with its request and result codes.
      assertTrue(reps().contains("onActivityResultData/requestCode:11101|resultCode:-1/"));
   }

   @Test
   public void onActivityResultShareAndRegisteredListener() {
      String S = "action_share", R = "result", E = "error", C = "complete";
      // For request 10103, a result of cancel cancels for all four actions.
      for (String a : new String[] {S, "action_request_avatar", "action_request_dynamic_avatar", "action_request_set_emotion"}) {
         assertEquals("cancel", res(10103, -1, act(a, R, "cancel")));
      }
      // error maps to -6, with the response, if any, as the detail. complete returns the parsed
      // response, {"ret":0} when there is none, or -4 for bad JSON. No result calls no listener.
      assertEquals("err-6:unknown error:", res(10103, -1, act(S, R, E)));
      assertEquals("err-6:unknown error:r", res(10103, -1, act(S, R, E, "response", "r")));
      assertEquals("ok{\"ret\":0}", res(10103, -1, act(S, R, C)));
      assertEquals("ok{\"b\":2}", res(10103, -1, act(S, R, C, "response", "{\"b\":2}")));
      assertEquals("err-4:json error:bad", res(10103, -1, act(S, R, C, "response", "bad")));
      assertNull(res(10103, -1, act(S)));
      // A listener kept for the action wins over the one passed in, once.
      Rec reg = new Rec();
      UiListenerManager.getInstance().setListener(S, reg);
      // Result code 0 on 10104 goes to the listener stored for action_share and leaves the passed
      // Rec untouched; the stored one is used up, so the next call cancels the passed one.
      assertNull(res(10104, 0, in()));
      assertEquals("cancel", reg.got);
      assertEquals("cancel", res(10104, 0, in()));
      // With no stored listener and none passed, the handler only logs.
      onActivityResultData(10103, 0, in(), null);
      assertTrue(logs("openSDK_LOG.UIListenerManager").contains("onActivityResult can't find the listener"));
   }

   static File apk(int mark, String props) throws IOException {
      // A little-endian 26-byte block plus the properties: a marker int at 0, then at offset 20
      // the length 4 + properties, the mark, the properties length and the property bytes, all
      // written to a temporary .apk.
      byte[] p = props.getBytes();
      ByteBuffer b = ByteBuffer.allocate(26 + p.length).order(ByteOrder.LITTLE_ENDIAN);
      b.putInt(0x06054b50).position(20);
      b.putShort((short) (4 + p.length)).putShort((short) mark).putShort((short) p.length).put(p);
      File f = File.createTempFile("base", ".apk");
      Files.write(f.toPath(), b.array());
      return f;
   }

   @Test
   public void login2UsesApkChannelAndQqActivity() throws Exception {
      var a = Robolectric.buildActivity(MainActivity.class).setup().get();
      AuthSdkClient c = new AuthSdkClient(app);
      Rec r = new Rec();
      // Set beforehand to show that a failed login clears it.
      oemLogin = true;
      c.login(a, r);
      // Without the package installed, login fails with -6 and clears oemLogin, yet still reports
      // the requested scope.
      assertEquals("err-6:QQ login is not available:null", r.got);
      assertFalse(oemLogin);
      assertTrue(reps().contains("login_scope/scope:get_user_info/"));
      // Pointing sourceDir at an archive with this mark and channelNo=oem7 makes login take oem7
      // as both the install and the register channel.
      a.getApplicationInfo().sourceDir = apk(38651, "channelNo=oem7").getPath();
      installQq();
      c.login(a, r = new Rec());
      assertEquals("true oem7 oem7 null", oemLogin + " " + installChannel + " " + registerChannel + " " + businessId);
      var f = shadowOf(a).getNextStartedActivityForResult();
      assertEquals(11101, f.requestCode);
      assertEquals("com.tencent.open.agent.AgentActivity", f.intent.getComponent().getClassName());
      // The result goes to the listener that login stored, so this fresh Rec gets nothing while r
      // receives ok{}.
      assertNull(res(11101, -1, act("action_login", "key_response", "{}")));
      assertEquals("ok{}", r.got);
      // With a different mark, login ends with oemLogin false.
      a.getApplicationInfo().sourceDir = apk(1, "channelNo=oem7").getPath();
      c.login(a, r);
      assertFalse(oemLogin);
   }

   @Test
   public void logout2ClearsSession() {
      AuthSdkClient c = new AuthSdkClient(app);
      ShareContext sc = (ShareContext) ((ReportProtocol) c.delegate).shareContext;
      sc.accessToken = "t";
      ShareContext.getPreferences().edit().putString(ShareContext.tokenKey(), "t").putString(ShareContext.openIdKey(), "o")
            .putString("k", "v").commit();
      long t0 = System.currentTimeMillis();
      // logout nulls the token, stamps expireTime with the current time, removes only the token
      // and open id preferences, and reports logout.
      c.logout();
      assertNull(sc.accessToken);
      assertTrue(sc.expireTime >= t0 && sc.expireTime <= System.currentTimeMillis());
      assertEquals(Set.of("k"), ShareContext.getPreferences().getAll().keySet());
      assertTrue(reps().contains("logout//"));
   }

   @Test
   public void contextConstructorSetsUpQqAuthAndFlushesReports() {
      // Reports sent before any instance exists wait as pending until the constructor supplies the
      // app id, then move to the sent list in order.
      reportEvent("early");
      reportEvent("late");
      ReportProtocol p = (ReportProtocol) new AuthSdkClient(app).delegate;
      ShareContext sc = (ShareContext) p.shareContext;
      assertEquals(-1, sc.expireTime);
      assertSame(sc, ((LoginRequester) p.loginRequester).shareContext);
      assertFalse(MapDataParser.started);
      assertTrue(logs("OpenConfig").contains("start4QQConnect exception"));
      // The constructor stores the lite SDK version string in its shared preferences.
      assertEquals("3.5.3.lite", app.getSharedPreferences("BuglySdkInfos", 0).getString("bcb3903995", null));
      assertEquals(ID + " lianyii com.codermeta.lianyii 0", rd.appId + " " + rd.appName + " " + rd.packageName + " " + rd.qqInstalled);
      assertEquals(List.of("early//", "late//"), reps());
      Map<String, String> m = rd.reports.get(0).params;
      // Each flushed report carries the app name, the install flag 0, and a time_appid_openid
      // value made of the time, the app id and a null open id joined by underscores.
      assertEquals("lianyii 0 " + m.get("time") + "_" + ID + "_null", m.get("app_name") + " " + m.get("qq_install") + " " + m.get("time_appid_openid"));
      installQq();
      // Constructing again after installing the package updates the install flag to 1 and the
      // version to 9.0.
      new AuthSdkClient(app);
      assertEquals("1 9.0", rd.qqInstalled + " " + rd.qqVersion);
   }

   @Test
   public void handleMessageDecodesOrRepliesNull() throws Exception {
      var ch = new MessengerChannel();
      ch.name = "c";
      ch.codec = new BinaryCodec() {
         // The test codec decodes a buffer to m plus its remaining byte count and encodes a string
         // as its bytes, so a 3-byte message answered with an appended ! comes back as m3!.
         public Object decode(ByteBuffer b) { return "m" + b.remaining(); }
         public ByteBuffer encode(Object m) { return ByteBuffer.wrap(((String) m).getBytes()); }
      };
      ByteBuffer[] out = {null};
      new AuthSdkClient(ch, (MessageChannel) (m, r) -> r.reply(m + "!")).handleMessage(ByteBuffer.allocate(3), b -> out[0] = b);
      assertEquals("m3!", new String(out[0].array()));
      // A handler that throws yields a null reply and one error log under the channel's
      // BasicMessageChannel# tag.
      new AuthSdkClient(ch, (MessageChannel) (m, r) -> {
         throw new IllegalStateException();
      }).handleMessage(ByteBuffer.allocate(3), b -> out[0] = b);
      assertNull(out[0]);
      assertEquals("6Failed to handle message\n", logs("BasicMessageChannel#c"));
   }

   // A pack header with the given SCR (90 kHz) and no stuffing.
   static void pack(ByteArrayOutputStream o, long v) {
      // Start code 00 00 01 BA, then five bytes carrying the 33-bit SCR with marker bits, a byte
      // of 1 closing the SCR field, three zero mux-rate bytes and a zero stuffing length: 14 bytes
      // per pack.
      for (long x : new long[] {0, 0, 1, 0xBA, 0x44 | v >> 27 & 0x38 | v >> 28 & 3, v >> 20, v >> 12 & 0xF8 | 4 | v >> 13 & 3, v >> 5,
            v << 3 & 0xF8 | 4, 1, 0, 0, 0, 0}) {
         o.write((int) x);
      }
   }

   static String seek(byte[] d, long pos, long target) {
      ExtractorInput in = new ExtractorInput(d);
      in.position = pos;
      // The search must leave the input where it started; the result prints as
      // type,timestamp,offset, or as none.
      SeekResult r = new AuthSdkClient(new ShutdownAwareExecutor(), new TimestampAdjuster()).searchForTimestamp(in, target);
      assertEquals(pos, in.position);
      return r == SeekResult.NO_RESULT ? "none" : r.type + "," + r.timestamp + "," + r.offset;
   }

   @Test
   public void searchForTimestampFindsPackAroundTarget() {
      // Junk, pack 0 s, a packet whose payload looks like a 10 s pack, pack 1 s, pack 2 s; the window starts at 1.
      ByteArrayOutputStream o = new ByteArrayOutputStream();
      o.writeBytes(new byte[] {-1, -1, -1});
      pack(o, 0);
      o.writeBytes(new byte[] {0, 0, 1, (byte) 0xE0, 0, 14});
      pack(o, 900000);
      pack(o, 90000);
      pack(o, 180000);
      byte[] d = o.toByteArray();
      // Layout: junk at 0-2, the 0 s pack at 3-16, a packet header at 17 whose length 14 covers
      // the 10 s look-alike at 23-36, the 1 s pack at 37-50 and the 2 s pack at 51-64. SCR ticks
      // run at 90 kHz, so 90000 is 1,000,000 us. A target before every pack gives -1 with offset
      // 1.
      assertEquals("-1,0,1", seek(d, 1, -1));
      // Targets of 0.05, 1.5 and 2.05 s give type 0 at offsets 7, 41 and 55, four bytes past the
      // 0, 1 and 2 s packs, never inside the packet.
      assertEquals("0," + U + ",7", seek(d, 1, 50_000));
      assertEquals("0," + U + ",41", seek(d, 1, 1_500_000));
      assertEquals("0," + U + ",55", seek(d, 1, 2_050_000));
      // A target past the last pack gives -2 with that pack's 2,000,000 us and the data end, 65.
      // Cutting the data to 15 bytes truncates the first pack and gives -2 with 0 and 15.
      assertEquals("-2,2000000,65", seek(d, 1, 5_000_000));
      assertEquals("-2,0,15", seek(Arrays.copyOf(d, 15), 0, 5_000_000));
      // A packet header with no pack at all gives no result.
      assertEquals("none", seek(new byte[] {0, 0, 1, (byte) 0xE0, 5}, 0, 0));
      var b = new ShutdownAwareExecutor();
      b.reset(10);
      // writeDefaultData replaces the buffer with the shared empty array and zeroes the limit.
      new AuthSdkClient(b, null).writeDefaultData();
      assertSame(MathUtils.EMPTY_BYTES, b.data);
      assertEquals(0, b.limit);
   }

   @Test
   public void resolveSourceRestrictsToKeys() throws Exception {
      PlaylistSource src = new PlaylistSource();
      SourceResolver r = (u, p) -> src;
      // Null or empty keys return the resolved source itself; a non-empty list returns a copy
      // restricted to those keys.
      assertSame(src, new AuthSdkClient(r, null, true).resolveSource(Uri.EMPTY, null));
      assertSame(src, new AuthSdkClient(List.of(), r).resolveSource(Uri.EMPTY, null));
      var cp = (PlaylistSource) new AuthSdkClient(r, List.of("k"), true).resolveSource(Uri.EMPTY, null);
      assertNotSame(src, cp);
      assertEquals(List.of("k"), cp.keys);
   }

   @Test
   public void onSuccessHandsOutputToProcessorOrClosesIt() throws Exception {
      var h = new ExecutorHolder();
      var got = new LinkedBlockingQueue<CloseableResult>();
      h.processor = got::add;
      Cache k = new Cache();
      k.holder = h;
      AuthSdkClient c = new AuthSdkClient(k, new ConfigEntry());
      CloseableResult r = new CloseableResult();
      // onSuccess passes the output to the holder's processor, which may run on another thread,
      // hence the timed poll. Once the holder is closed, it closes the output instead, and a null
      // output throws.
      c.onSuccess(r);
      assertSame(r, got.poll(5, SECONDS));
      assertFalse(r.closed);
      h.closed.set(true);
      c.onSuccess(r);
      assertTrue(r.closed);
      assertThrows(NullPointerException.class, () -> c.onSuccess(null));
   }

   static AuthSdkClient target(int t) {
      ConfigEntry e = new ConfigEntry();
      e.target = t;
      return new AuthSdkClient(null, e);
   }

   @Test
   public void onFailureLogsExpectedCancellationAtDebug() {
      // Only a CancellationException for target 2 is logged at debug, as an expected VideoCapture
      // failure. Other exceptions or targets log an error naming the target: 2 as VIDEO_CAPTURE
      // and 1 as PREVIEW.
      target(2).onFailure(new CancellationException());
      target(2).onFailure(new IOException());
      target(1).onFailure(new CancellationException());
      assertEquals("3Downstream VideoCapture failed to provide Surface.\n"
            + "6Downstream node failed to provide Surface. Target: VIDEO_CAPTURE\n"
            + "6Downstream node failed to provide Surface. Target: PREVIEW\n", logs("SurfaceProcessorNode"));
   }

   @Test
   public void bindRemoteServiceBindsConnection() {
      AuthSdkClient c = new AuthSdkClient();
      // The binding succeeds, and the connection Robolectric records as bound is the client's
      // delegate.
      assertTrue(c.bindRemoteService(app, new Bundle(), new Intent("svc").setPackage("p")));
      assertTrue(shadowOf(app).getBoundServiceConnections().contains(c.delegate));
   }

   @Test
   public void getCachedMapSnapshotsOnce() {
      // Constructor argument 6 makes the delegate a map and leaves extra null.
      AuthSdkClient c = new AuthSdkClient(6);
      assertNull(c.extra);
      ((Map) c.delegate).put("a", 1);
      Map m = c.getCachedMap();
      ((Map) c.delegate).put("b", 2);
      // The first call snapshots the map. Later puts are not seen, the same object is returned
      // again, and the snapshot rejects changes.
      assertSame(m, c.getCachedMap());
      assertEquals(Map.of("a", 1), m);
      assertThrows(UnsupportedOperationException.class, () -> m.put("c", 3));
   }

   @Test
   public void dispatchPendingEventsFlushesInOrder() {
      AuthSdkClient c = new AuthSdkClient(0);
      List q = (List) c.extra;
      var pe = new PlainEvent();
      q.add(new ErrorEvent("boom"));
      q.add(pe);
      // With no event sink available, the queued events stay.
      c.dispatchPendingEvents();
      assertEquals(2, q.size());
      List<Object> got = new ArrayList<>();
      var t = new DataSourceTask();
      t.eventSink = new EventSink() {
         public void success(Object e) { got.add(e); }
         public void error(String code, String msg, Object d) { got.add(code + ":" + msg + ":" + d); }
      };
      c.delegate = t;
      c.dispatchPendingEvents();
      // Once a DataSourceTask with a sink is the delegate, the queue drains in order, with an
      // ErrorEvent becoming error VideoError carrying its message and null details.
      assertEquals(List.of("VideoError:boom:null", pe), got);
      assertTrue(q.isEmpty());
      AuthSdkClient k = new AuthSdkClient(16);
      // Argument 16 sets up an AtomicReference delegate and an IndexedStore extra instead.
      assertTrue(k.delegate instanceof AtomicReference && k.extra instanceof IndexedStore);
   }

   // A DESCRIBE response with the range (null: none) and one media section per encoding.
   static CallbackHolder desc(String range, String... enc) {
      SdpMessage sdp = new SdpMessage();
      // A null range stores a null attribute, which configureTracks treats as having no range.
      sdp.attributes.put("range", range);
      Object[] s = new Object[enc.length];
      for (int i = 0; i < s.length; i++) {
         (((MediaSection) (s[i] = new MediaSection())).rtpMap = new MediaSection.RtpMap()).encoding = enc[i];
      }
      sdp.mediaSections = CameraUtils.asList(s.length, s);
      CallbackHolder h = new CallbackHolder();
      h.message = sdp;
      return h;
   }

   /**
    * Wires up a session whose loaders should get callback cb and whose playback state notifies
    * published, then configures tracks from the description; the client built on the controller
    * uses a Handler as its delegate.
    */
   static MeetMapController tracks(CallbackHolder h, Runnable published) {
      MeetMapController m = new MeetMapController();
      RtpSession s = new RtpSession();
      s.loaderCallback = "cb";
      ((PlaybackState) s.timelineHolder.value).listener = published;
      (m.listener = new ErrorReporter()).session = s;
      AuthSdkClient c = new AuthSdkClient(m);
      assertTrue(c.delegate instanceof Handler);
      c.configureTracks(h);
      return m;
   }

   static PlaybackState state(MeetMapController m) {
      return (PlaybackState) ((RtpSession) m.listener.session).timelineHolder.value;
   }

   @Test
   public void configureTracksStartsPlayableTracks() {
      int[] pub = {0};
      // npt=1-61 gives a duration of 60,000,000 us, seekable and not live. x-foo is dropped, while
      // the other five encodings, in either letter case, become tracks, each loader reading its
      // track's format. The state is published once and the controller is marked prepared.
      MeetMapController m = tracks(desc("npt=1-61", "h264", "x-foo", "opus", "PCMA", "pcmu", "vp8"), () -> pub[0]++);
      List<TrackState> ts = ((RtpSession) m.listener.session).trackStates;
      assertEquals(5, ts.size());
      for (TrackState t : ts) {
         assertSame(t.track.format, t.loader.input);
         assertEquals("cb", t.loader.callback);
      }
      PlaybackState p = state(m);
      assertEquals("60000000 true false false 1 true", p.durationUs + " " + p.seekable + " " + p.live + " " + p.placeholder + " "
            + pub[0] + " " + m.prepared);
      // No range gives duration U, not seekable, and live.
      p = state(tracks(desc(null, "H265"), null));
      assertEquals(U + " false true", p.durationUs + " " + p.seekable + " " + p.live);
      // An unparsable range logs an SDP format error, and a description with no known encoding
      // logs No playable track; neither one prepares.
      assertFalse(tracks(desc("bogus", "H264"), null).prepared);
      assertFalse(tracks(desc("npt=0-", "x"), null).prepared);
      assertEquals("6SDP format error.\n6No playable track.\n", logs("RtspMediaPeriod"));
   }

   @Test
   public void resumePlaybackAppliesPendingSeek() {
      var m = new MeetMapController();
      m.state = 2;
      m.pausePending = true;
      m.pendingSeekPositionUs = 5_000_000;
      // From state 2, resume moves to state 1, clears pausePending, and converts the pending seek
      // of 5,000,000 us into a playStartMs of 5000.
      new AuthSdkClient(m).resumePlayback();
      assertEquals("1 false 5000", m.state + " " + m.pausePending + " " + m.playStartMs);
      // Resuming again from state 1 throws.
      assertThrows(IllegalStateException.class, () -> new AuthSdkClient(m).resumePlayback());
      m.state = 2;
      m.pendingSeekPositionUs = U;
      m.playStartMs = 7;
      // With no pending seek, playStartMs keeps its value.
      new AuthSdkClient(m).resumePlayback();
      assertEquals(7, m.playStartMs);
   }

   static ConstructorEntry entry() {
      ConstructorEntry e = new ConstructorEntry();
      e.keyClass = String.class;
      return e;
   }

   @Test
   public void registerConstructorRejectsNonEqualDuplicate() throws Exception {
      AuthSdkClient b = new AuthSdkClient(12);
      ConstructorEntry e = entry();
      // Registering the same entry twice is accepted. The key combines the entry's key class with
      // TargetPrimitive, and a distinct, non-equal entry for that key throws.
      b.registerConstructor(e);
      b.registerConstructor(e);
      assertEquals(Map.of(new ConstructorKey(String.class, TargetPrimitive.class), e), b.delegate);
      assertTrue(assertThrows(GeneralSecurityException.class, () -> b.registerConstructor(entry())).getMessage()
            .startsWith("Attempt to register non-equal PrimitiveConstructor object"));
      var oneSided = new ConstructorEntry() {
         public boolean equals(Object o) { return true; }
      };
      oneSided.keyClass = String.class;
      // Equality must hold both ways: a kept entry that equals everything does not admit another.
      var b2 = new AuthSdkClient(12);
      b2.registerConstructor(oneSided);
      assertThrows(GeneralSecurityException.class, () -> b2.registerConstructor(entry()));
      // A builder from a registry copies it: registering leaves the registry as it was.
      var reg = new EntryRegistry();
      reg.constructors.put(new ConstructorKey(String.class, TargetPrimitive.class), e);
      AuthSdkClient f = new AuthSdkClient(reg);
      assertThrows(GeneralSecurityException.class, () -> f.registerConstructor(entry()));
      ConstructorEntry i = entry();
      i.keyClass = Integer.class;
      f.registerConstructor(i);
      f.registerWrapper(() -> Long.class);
      assertTrue(reg.constructors.size() == 1 && reg.wrappers.isEmpty());
   }

   @Test
   public void registerWrapperRejectsNullAndNonEqualDuplicate() throws Exception {
      AuthSdkClient b = new AuthSdkClient(12);
      WrapperEntry w = () -> Integer.class;
      // Wrappers are keyed by the class they return. The same instance may be registered again,
      // but a different lambda for Integer throws, and null throws with its own message.
      b.registerWrapper(w);
      b.registerWrapper(w);
      assertEquals(Map.of(Integer.class, w), b.extra);
      assertThrows(GeneralSecurityException.class, () -> b.registerWrapper(() -> Integer.class));
      assertEquals("wrapper must be non-null", assertThrows(NullPointerException.class, () -> b.registerWrapper(null)).getMessage());
   }

   @Test
   public void stopWorkRemovesRunningWorkOnExecutor() throws Exception {
      var ws = new WorkScheduler();
      ws.running.putAll(Map.of("w1", "r1", "w2", "r2"));
      var ex = new MessengerChannel();
      AuthSdkClient c = new AuthSdkClient(ws, ex);
      // stopWork removes the work on the executor; the test waits for a task queued after it
      // before checking that only w1 is gone.
      c.stopWork(new WorkSpecId("w1"), 3);
      var done = new CountDownLatch(1);
      ex.execute(done::countDown);
      assertTrue(done.await(5, SECONDS));
      assertNull(ws.getRunning("w1"));
      assertEquals("r2", ws.getRunning("w2"));
      // Null arguments throw NullPointerException with the parameter's name as the message.
      assertEquals("workSpecId", assertThrows(NullPointerException.class, () -> c.stopWork(null, 0)).getMessage());
      assertEquals("processor", assertThrows(NullPointerException.class, () -> new AuthSdkClient(null, ex)).getMessage());
      assertEquals("workTaskExecutor", assertThrows(NullPointerException.class, () -> new AuthSdkClient(ws, null)).getMessage());
   }
}
