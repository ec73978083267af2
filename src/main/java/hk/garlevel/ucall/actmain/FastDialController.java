/*
 * Drives DialActivity's nine-slot fast-dial panel. bindListeners wires each slot row for tap and
 * long press and each slot key for tap, then refreshSlots loads contacts from FastDialStore and
 * paints names, numbers and add or delete icons. Tapping a filled row copies its number into the
 * number box, and tapping a filled slot's key removes the contact and saves the list; either tap
 * on an empty slot opens AddFastContactActivity for that slot. lookupFastDial serves
 * DialInputWatcher's "#n" shortcut from the same cached list.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actother.AddFastContactActivity;
import hk.garlevel.ucall.data.FastDialContact;
import hk.garlevel.ucall.data.FastDialStore;

import java.util.Iterator;
import java.util.List;

/**
 * Runs nine fast-dial slots numbered 1 to 9. slotRowIds[n - 1] is the row for slot n and
 * slotKeyIds[n - 1] is its add or delete key, so both arrays must keep the same order and
 * length.
 */
public final class FastDialController implements View.OnClickListener {
    int slotKeyIds[];
    final DialActivity activity;
    /**
     * Cached fast-dial list, filled by refreshSlots and edited in place by deleteFastSlot. It is
     * null until the first refresh, and lookupFastDial returns null while it is.
     */
    List contacts;
    int[] slotRowIds;

    public FastDialController(DialActivity a) {
        activity = a;
        this.slotRowIds = (new int[]{
           R.id.fastdial_1, R.id.fastdial_2, R.id.fastdial_3, R.id.fastdial_4, R.id.fastdial_5, R.id.fastdial_6, R.id.fastdial_7, R.id.fastdial_8, R.id.fastdial_9
        });
        this.slotKeyIds = (new int[]{
           R.id.fastopkey_1, R.id.fastopkey_2, R.id.fastopkey_3, R.id.fastopkey_4, R.id.fastopkey_5, R.id.fastopkey_6, R.id.fastopkey_7, R.id.fastopkey_8, R.id.fastopkey_9
        });
        contacts = null;
    }

    /**
     * Blanks the labels of a slot from 1 to 9 and sets its key to the add icon; out-of-range
     * positions and a missing row are ignored.
     */
    private void clearSlot(int position) {
        if(position <= 0 || position > slotRowIds.length) {
            return;
        } else {
            View slotRow = activity.findViewById(slotRowIds[position - 1]);
            if(slotRow != null) {
                TextView nameLabel = (TextView)slotRow.findViewById(R.id.txt_name);
                TextView phoneLabel = (TextView)slotRow.findViewById(R.id.txt_tel);
                ImageView editOp = (ImageView)activity.findViewById(slotKeyIds[position - 1]);
                nameLabel.setText("");
                phoneLabel.setText("");
                editOp.setBackgroundResource(R.drawable.add);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Rereads the store. A null or empty list clears every slot. Otherwise each contact paints its
     * own slot, showing the number as the name when the name is empty, and null entries or
     * positions outside 1 to 9 are skipped.
     */
    final void refreshSlots() {
        contacts = FastDialStore.getFastContacts();
        if(contacts == null || contacts.size() == 0) {
            int i;
            for(i = 1; i <= slotRowIds.length; i++) {
                clearSlot(i);
            }
            return;
        }
        Iterator iterator = contacts.iterator();
        while(iterator.hasNext()) {
            FastDialContact contactInfo = (FastDialContact)iterator.next();
            if(contactInfo == null || contactInfo.position <= 0 || contactInfo.position > slotRowIds.length) {
                continue;
            }
            View slotRow = activity.findViewById(slotRowIds[contactInfo.position - 1]);
            if(slotRow != null) {
                TextView nameLabel = (TextView)slotRow.findViewById(R.id.txt_name);
                TextView phoneLabel = (TextView)slotRow.findViewById(R.id.txt_tel);
                ImageView editOp = (ImageView)activity.findViewById(slotKeyIds[contactInfo.position - 1]);
                if(contactInfo.name == null || contactInfo.name.length() == 0)
                    nameLabel.setText(contactInfo.number);
                else
                    nameLabel.setText(contactInfo.name);
                phoneLabel.setText(contactInfo.number);
                editOp.setBackgroundResource(R.drawable.delete);
            }
        }
    }

    /**
     * Copies the first matching contact's trimmed number into filterText and the box, with the
     * cursor at the end, which triggers DialInputWatcher. Example: tapping row 4 with a contact at
     * position 4 fills in its number, and with no such contact the add screen opens for slot 4.
     */
    private void dialFastSlot(int slotIdx) {
        boolean isMatched = false;
        int i=0;
        if(contacts == null || contacts.size() == 0)
        {
            openAddContact(slotIdx);
            return;
        }
        for(i = 0; i < contacts.size(); i++)
        {
            if(((FastDialContact)contacts.get(i)).position != slotIdx) 
                continue;
            activity.filterText = ((FastDialContact)contacts.get(i)).number.trim();
            activity.phoneNumberEdit.setText(activity.filterText);
            activity.phoneNumberEdit.setSelection(activity.filterText.length());
            isMatched = true;
            break;
        }

        if(!isMatched)
           openAddContact(slotIdx);
        return;
    }

    /**
     * Removes the first contact at this position, saves the shortened list through FastDialStore
     * and blanks the slot. When no contact holds the slot, the same key opens the add screen
     * instead, matching the add icon that clearSlot gives empty slots.
     */
    private void deleteFastSlot(int position) {
        if(contacts == null || contacts.size() == 0) {
            openAddContact(position);
            return;
        }
        boolean isFound = false;
        int i=0;
        for(i = 0; i < contacts.size(); i++) {
            if(((FastDialContact)contacts.get(i)).position != position)
                continue;

            // The break right after removing by index stops the loop from reading the shifted
            // list.
            contacts.remove(i);
            FastDialStore.saveFastContacts(contacts);
            clearSlot(position);
            isFound = true;
            break;
        }
        if(!isFound)
            openAddContact(position);
    }
   
    private void openAddContact(int slotIdx) {
        Intent intent = new Intent(activity, AddFastContactActivity.class);
        intent.putExtra("position", slotIdx);
        // false marks an add started from the panel, while a typed "#n" shortcut passes true.
        intent.putExtra("fast_fromdial", false);
        activity.startActivity(intent);
        return;
    }

    /**
     * Returns the number for a two-character "#n" key. It returns null when the key has another
     * shape, the list is null or empty, no contact holds slot n, or n is not a digit, because
     * parseInt throws and the catch falls through. Example: "#7" with a contact at position 7
     * returns that contact's number.
     */
    public final String lookupFastDial(String keyStr) {
        if(keyStr != null && keyStr.startsWith("#") && keyStr.length() == 2 && contacts != null) {
            int contacts_size = contacts.size();
            try {
                if(contacts_size > 0) {
                    int slot = Integer.parseInt(keyStr.substring(1, 2));
                    Iterator iterator = contacts.iterator();

                    // Loops until a match returns its number or the iterator runs out and null is
                    // returned.
                    do {
                        if(!iterator.hasNext()) {
                            return null;
                        }
                        FastDialContact contact = (FastDialContact)iterator.next();
                        if(contact.position == slot) {
                            return contact.number;
                        }
                    }
                    while(true);
                }
            } catch(Exception _ex) { }
        }
        
        return null;
    }

    /**
     * The panel views must already exist, since the findViewById results are used directly. The
     * method ends with refreshSlots, so the panel shows stored contacts at once.
     */
    public final void bindListeners() {
        for (int i : this.slotRowIds) {
            this.activity.findViewById(i).setOnClickListener(this);
            // A long press on any row goes to FastDialLongClickListener, which passes it to the
            // dial pane layout whatever the slot.
            this.activity.findViewById(i).setOnLongClickListener(new FastDialLongClickListener(this));
        }
        for (int i : this.slotKeyIds) {
            this.activity.findViewById(i).setOnClickListener(this);
        }
        refreshSlots();
        return;
    }

    /**
     * Row ids dial or open the add screen, and key ids delete or open it; each maps its id to
     * slots 1 to 9 in the same order as slotRowIds and slotKeyIds.
     */
    public final void onClick(View view) {
        int id = view.getId();
        switch(id) {
        case R.id.fastdial_1: dialFastSlot(1); break;
        case R.id.fastopkey_1: deleteFastSlot(1); break;
        case R.id.fastdial_2: dialFastSlot(2); break;
        case R.id.fastopkey_2: deleteFastSlot(2); break;
        case R.id.fastdial_3: dialFastSlot(3); break;
        case R.id.fastopkey_3: deleteFastSlot(3); break;
        case R.id.fastdial_4: dialFastSlot(4); break;
        case R.id.fastopkey_4: deleteFastSlot(4); break;
        case R.id.fastdial_5: dialFastSlot(5); break;
        case R.id.fastopkey_5: deleteFastSlot(5); break;
        case R.id.fastdial_6: dialFastSlot(6); break;
        case R.id.fastopkey_6: deleteFastSlot(6); break;
        case R.id.fastdial_7: dialFastSlot(7); break;
        case R.id.fastopkey_7: deleteFastSlot(7); break;
        case R.id.fastdial_8: dialFastSlot(8); break;
        case R.id.fastopkey_8: deleteFastSlot(8); break;
        case R.id.fastdial_9: dialFastSlot(9); break;
        case R.id.fastopkey_9: deleteFastSlot(9); break;
        default: break;
        }
        return;
    }
}
