/*
 * One-shot service connection. On connect, it puts the bundle in a Message, sends it through a
 * Messenger over the binder, logs a failed send, and then unbinds itself. The client and kind
 * arguments are not kept.
 */
package app.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.callback.AuthSdkClient;
import com.huawei.hms.support.log.HMSLog;

// Delivers the bundle to the remote service once bound, then unbinds.
public final class RemoteServiceConnection implements ServiceConnection {
   private final Bundle bundle;
   private final Context context;

   public RemoteServiceConnection(AuthSdkClient client, Bundle bundle, Context context, int kind) {
      this.bundle = bundle;
      this.context = context;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder service) {
      HMSLog.i("RemoteService", "remote service onConnected");
      Message message = Message.obtain();
      message.setData(bundle);
      try {
         new Messenger(service).send(message);
      } catch (RemoteException e) {
         HMSLog.i("RemoteService", "remote service message send failed");
      }
      // Runs after the try, so the binding is released whether or not the message was delivered.
      context.unbindService(this);
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      HMSLog.i("RemoteService", "remote service onDisconnected");
   }
}
