/*
 * Background search loop for the dial screen. It waits on activity.eventQueue for search strings
 * and takes the oldest one. It then rebuilds activity.pendingItems from matching contacts (kind 1)
 * and call-log entries (kind 0) and posts message 14 to DialActivity.uiHandler. Producers must add
 * to eventQueue and call notify under its lock to wake the thread. The loop stops when
 * activity.running is false at the top of an iteration, then resets the activity's search state
 * and search view.
 */
package hk.garlevel.ucall.actmain;

import hk.garlevel.ucall.model.CallLogItem;
import hk.garlevel.ucall.model.Contact;
import hk.garlevel.ucall.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class DialSearchThread extends Thread {
    final DialActivity activity;
    
    DialSearchThread(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // running is checked only here, so a thread blocked in wait() leaves only after it is
        // woken.
        do {
            if (!activity.running)
                break;
            // Any exception in this block, including InterruptedException from wait(), is caught
            // and ignored, and the loop continues.
            try {
                final String searchText;
                synchronized (activity.eventQueue) {
                    if (activity.eventQueue.size() == 0) {
                        activity.eventQueue.wait();
                    }
                    searchText = (String) activity.eventQueue.remove(0);
                }
                // Contacts are added before call-log entries.
                activity.pendingItems.clear();
                if (activity.dialSettings.isContactSearchEnabled()) {
                    final ArrayList<Contact> contactList =
                            PinyinUtil.getContacts(false);
                    if (contactList != null) {
                        Iterator<Contact> i = contactList.iterator();
                        while (i.hasNext()) {
                            final Contact contact = i.next();
                            // The tests run as number, then full search key, then short search
                            // key. The else-if chain adds each contact at most once even when
                            // several keys match.
                            if (contact.getNumber().indexOf(searchText) != -1) {
                                activity.addPendingItem(1, contact);
                            } else if (contact.getSearchKey().indexOf(searchText) != -1) {
                                activity.addPendingItem(1, contact);
                            } else if (contact.getShortSearchKey().indexOf(searchText) != -1) {
                                activity.addPendingItem(1, contact);
                            }
                        }
                    }
                }
                if (activity.dialSettings.isCallLogEnabled()) {
                    if (activity.allLogs != null) {
                        final Iterator<CallLogItem> i = activity.allLogs.iterator();
                        while (i.hasNext()) {
                            final CallLogItem log = i.next();
                            // Call-log entries match on number only; indexOf >= 0 is the same
                            // substring test used for contacts.
                            if (log.getNumber().indexOf(searchText) >= 0) {
                                activity.addPendingItem(0, log);
                            }
                        }
                    }
                }
                // Sent after every completed search, including one that matched nothing.
                DialActivity.uiHandler.sendEmptyMessage(14);
            } catch (Exception ex) {
            }
        } while (true);
        // Reached only after running becomes false.
        DialActivity.resetSearchState(activity);
        DialActivity.resetSearchView(activity);
    }
}
