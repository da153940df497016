package app.feed;

import android.os.Handler;
import android.os.Message;

import com.cysanex.common.service.ServiceListUpdate;

/**
 * Uses the no-argument Handler constructor, so it runs on the looper of the thread that creates
 * it.
 */
public class ServiceMessageHandler extends Handler {

	final ServiceListUpdate listUpdate;
	
	public ServiceMessageHandler(ServiceListUpdate listUpdate) {
		super();
		this.listUpdate = listUpdate;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // register the client that sent the message
			// Duplicate registrations are not filtered here.
			ServiceListUpdate.getClients(listUpdate).add(msg.replyTo);
			break;
		case 2: // unregister the client that sent the message
			ServiceListUpdate.getClients(listUpdate).remove(msg.replyTo);
			break;
		default:
			// Other codes go to the base Handler, whose default does nothing.
			super.handleMessage(msg);
		}
	}
}
