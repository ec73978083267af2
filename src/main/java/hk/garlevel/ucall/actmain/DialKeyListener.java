/*
 * Turns dial-pad key taps into text. Each digit, * or # key inserts its character into
 * DialActivity's number box, and the delete key calls deleteInput(false). After any click,
 * including unknown ids, it posts message 11 with the view id in arg1 when uiHandler exists, so
 * DialHandler plays key feedback on the UI thread.
 */
package hk.garlevel.ucall.actmain;

import android.os.Message;
import android.view.View;

import hk.garlevel.qtt.R;

public final class DialKeyListener implements View.OnClickListener {
    final DialActivity activity;

    public DialKeyListener(DialActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        int clickId = view.getId();
        switch(clickId) {
        // Inserting at getSelectionEnd keeps typing at the cursor; if text is selected, the
        // character goes after the selection rather than replacing it. Each insert fires
        // DialInputWatcher, which refilters and checks for shortcuts.
        case R.id.tv_key_1: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "1"); break;
        case R.id.tv_key_2: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "2"); break;
        case R.id.tv_key_3: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "3"); break;
        case R.id.tv_key_4: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "4"); break;
        case R.id.tv_key_5: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "5"); break;
        case R.id.tv_key_6: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "6"); break;
        case R.id.tv_key_7: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "7"); break;
        case R.id.tv_key_8: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "8"); break;
        case R.id.tv_key_9: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "9"); break;
        case R.id.tv_key_xing: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "*"); break;
        case R.id.tv_key_0: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "0"); break;
        case R.id.tv_key_jing: activity.phoneNumberEdit.getText().insert(activity.phoneNumberEdit.getSelectionEnd(), "#"); break;
        case R.id.ibtn_key_del: activity.deleteInput(false); break;
        default: break;
        }

        if(DialActivity.uiHandler != null) {
            // arg1 carries the pressed key's view id so playKeyFeedback knows which key was used.
            Message message = new Message();
            message.what = 11;
            message.arg1 = view.getId();
            DialActivity.uiHandler.sendMessage(message);
        }
    }

}
