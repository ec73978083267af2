/*
 * Backspace for the contact search field. When the field has text, it vibrates briefly, drops the
 * last character and keeps the cursor at the end. An empty field is left alone, without vibration.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

final class SearchBackspaceListener implements View.OnClickListener {
    final ContactActivity activity;
    
    SearchBackspaceListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final String searchString = activity.searchEdit.getText().toString();
        if (searchString.length() > 0) {
            activity.vibrator.vibrate(new long[] {0L, 40L}, -1);
            activity.searchEdit.setText(searchString.substring(0, searchString.length() - 1));
            // Moves the cursor to the end; setText by itself does not put it there.
            activity.searchEdit.setSelection(activity.searchEdit.getText().length());
        }
    }
}
