/*
 * Shows the contact list inside a parent activity that it casts to MainFramentActivity, with
 * search, a tip bar, an overflow popup and a side letter strip. onCreate looks up the views,
 * builds a service-line default contact and attaches listener and adapter objects, each of which
 * is given this activity. The static helpers also take the activity and act on its fields, so
 * those objects and helpers share state through package-visible fields rather than through
 * arguments. buildLetterIndex must run after contacts is assigned, and it fills letterPositions
 * and indexLetters for the letter strip. A static handler is published in onCreate and cleared in
 * onDestroy.
 */
package hk.garlevel.ucall.actmain;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.model.AppSettings;
import hk.garlevel.ucall.model.TipInfo;
import hk.garlevel.ucall.model.Contact;
import hk.garlevel.ucall.util.PinyinUtil;
import hk.garlevel.ucall.view.ContactListLetterView;
import hk.garlevel.ucall.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ContactActivity extends Activity
{

    // Handler
    @SuppressWarnings("rawtypes")
    public static Handler handler = null;
    // ListView
    ListView contactList;
    // Adapter
    ContactListAdapter contactAdapter;
    // Header
    ImageView moreButton;
    @SuppressWarnings({ "unused" })
    private LinearLayout searchLayout;
    EditText searchEdit;
    // Empty view
    TextView emptyView;
    // Setting
    TextView networkSetView;
    // View index
    String[] indexLetters;
    int lastScrollIndex;
    int lastScrollCount;
    int selectedIndex = -1;
    // Settings
    AppSettings settings = UCallApplication.getInstance().getSettings();
    @SuppressWarnings({ "unused" })
    private AppSettings cachedSettings = UCallApplication.getInstance()
            .getSettings();

    // Contacts
    @SuppressWarnings("rawtypes")
    ArrayList contacts = null;
    private ContactListLetterView letterView = null;
    /**
     * Filled by buildLetterIndex: an upper-case letter string maps to the index of the first
     * contact in that letter's run.
     */
    HashMap letterPositions = new HashMap();
    TextView letterHint;
    // Default contact
    Contact defaultContact = null;
    private final String serviceLabel = "免费客服";
    String serviceNumber = "4001234567";
    // Data
    MainFramentActivity mainActivity = null;
    Dialog dialog = null;
    ListTouchHelper listTouchHelper;
    // Tip shown in the bar
    TipInfo tipMessage = null;
    /**
     * Reused buffer for getLocationOnScreen, so no new array is needed each time the popup opens.
     */
    int[] location = new int[2];
    PopupWindow placeholderPopup = null;
    PopupWindow morePopup = null;
    // Vibrator
    Vibrator vibrator;
    // Search
    String searchText = "";
    View.OnClickListener searchBackspaceListener = new SearchBackspaceListener(this);
    // Color
    int textColor = 0;
    int darkTextColor = 0;
    int normalBgColor = 0;
    int selectedBgColor = 0;
    int accentColor = 0;
    /**
     * Opaque ARGB colour (alpha ff) used by highlightMatch for the matched part of a search
     * result.
     */
    int highlightColor = 0xff95cc01;




    /**
     * OnItemTouchListener
     */
    View.OnTouchListener touchListener = new ContactTouchListener(this);

    /**
     * Find the position of a contact by name, -1 if absent
     */
    @SuppressWarnings("rawtypes")
    static int indexOfContact (String name, ArrayList list) {
        // Linear scan, so with duplicate names the first match wins; a null list, or an entry
        // whose name is null, throws NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            if (((Contact) list.get(i)).getName().equals(name))
                return i;
        }
        return -1;
    }

    /**
     * Show the login hint or a random tip
     */
    @SuppressWarnings("rawtypes")
    static void refreshTip (ContactActivity activity) {
        ArrayList tips = UCallApplication.getInstance().getMessageManager().getMessages("contact");
        // A missing account, meaning an empty account string, takes priority over any tips, so the
        // login prompt is shown even when tips exist.
        if (UCallApplication.getInstance().getUserSession().getAccount().length() <= 0) {
            activity.networkSetView.setText(R.string.logon_context);
            activity.networkSetView.setVisibility(View.VISIBLE);
        } else if (tips != null && tips.size() > 0) {
            // nextInt(size) yields 0..size-1; with 3 tips the index is 0, 1 or 2. The chosen tip
            // is kept in tipMessage.
            activity.tipMessage = (TipInfo) tips.get(new Random().nextInt(tips.size()));
            activity.networkSetView.setText(activity.tipMessage.content);
            activity.networkSetView.setVisibility(View.VISIBLE);
        } else {
            activity.networkSetView.setVisibility(View.GONE);
        }
    }

    /**
     * Show the more popup under the search box
     */
    static void showMorePopup (ContactActivity activity) {
        if (activity.placeholderPopup == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.dialpadmorepop_set, null);
            ((TextView) view.findViewById(R.id.tv_pop_tianjia))
                    .setOnClickListener(new AddContactListener(activity));
            ((TextView) view.findViewById(R.id.tv_pop_tongbu))
                    .setOnClickListener(new SyncContactListener(activity));
            activity.morePopup = new PopupWindow(view,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            activity.morePopup.setOutsideTouchable(true);
            activity.morePopup.setFocusable(true);
            // A non-null background is what lets the outside-touch setting dismiss the popup on
            // older Android versions.
            activity.morePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // The button's position is stored, but the popup is anchored to the search box.
        activity.moreButton.getLocationOnScreen(activity.location);
        DialogHelper.showPopupAt(activity.morePopup, activity.findViewById(R.id.edit_search), 4);
    }

    /**
     * Sync contacts when the network is available
     */
    static void syncContacts (ContactActivity activity) {
        // Offline shows the network dialog without checking login; the sync task starts only when
        // online and isLoggedIn returns true.
        if (AppUtils.isNetworkAvailable()) {
            if (MainFramentActivity.isLoggedIn(activity))
                new SyncContactsTask(activity).execute(new String[] { "" });
        } else {
            DialogHelper.showNetworkDialog(activity);
        }
    }

    /**
     * Highlight search text
     */
    final SpannableString highlightMatch (String text, String highlight) {
        // Only the first occurrence is coloured, and the match is case-sensitive; with text "Zhang
        // San" and highlight "San", indexOf gives 6 and characters 6 to 9 are coloured.
        final SpannableString ss = new SpannableString(text);
        // A null or empty highlight returns the text with no span.
        if (highlight != null && highlight.length() > 0) {
            final int index = text.indexOf(highlight);
            if (index >= 0)
                ss.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    index,
                    index + highlight.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    /**
     * Build letter index
     */

    @SuppressWarnings("unchecked")
    public final void buildLetterIndex () {
        if (contacts != null) {
            // Clear position list
            letterPositions.clear();
            // Has the same length as contacts; only the first position of each letter run gets a
            // label, and every other slot stays null.
            indexLetters = new String[contacts.size()];
            String label;
            char letter;
            char previous;
            // Save letter positions
            for (int i = 0; i < contacts.size(); i++) {
                letter = PinyinUtil
                        .getFirstLetter(((Contact) contacts.get(i))
                                .getSortKey());
                // A space stands in for "no previous contact", so the first contact always starts
                // a group unless its own letter is a space.
                previous = ' ';
                if (i > 0)
                    previous =
                        PinyinUtil
                                .getFirstLetter(((Contact) contacts.get(i - 1))
                                        .getSortKey());
                // Only the immediate predecessor is compared, so the index relies on contacts
                // being sorted by sort key; letters A, A, B give positions A→0 and B→2 and
                // indexLetters [A, null, B], and a letter that reappears in a later run overwrites
                // its position with the later index.
                if (letter != previous) {
                    label = (letter + "").toUpperCase();
                    letterPositions.put(label, i);
                    indexLetters[i] = label;
                }
            }
        }
    }

    @Override
    public void onBackPressed () {
        // Back handling goes to the parent activity, because this activity runs embedded in it.
        AppUtils.handleBack(getParent());
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Contacts view
        setContentView(R.layout.contact);
        // Parent activity
        mainActivity = (MainFramentActivity) getParent();
        // Initialize handler
        handler = new ContactHandler(this);
        // Header View
        searchEdit = (EditText) findViewById(R.id.edit_search);
        moreButton = (ImageView) findViewById(R.id.ib_contact_more);
        moreButton.setOnClickListener(new MoreButtonListener(this));
        searchLayout = (LinearLayout) findViewById(R.id.linear_search);
        // Content view
        contactList = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
        // The ListView shows this text view instead of the list whenever the adapter reports no
        // items.
        contactList.setEmptyView(emptyView);
        letterHint = (TextView) findViewById(R.id.tv_letter);
        // Default contact
        defaultContact = new Contact();
        defaultContact.setName(serviceLabel);
        defaultContact.setNumber(serviceNumber);
        PinyinUtil.fillPinyin(serviceLabel, defaultContact);
        // Letter view
        letterView = (ContactListLetterView) findViewById(R.id.letterView);
        letterView.setOnLetterSelectedListener(new LetterSelectListener(this));
        // Adapter
        contactAdapter = new ContactListAdapter(this);
        contactList.setAdapter(contactAdapter);
        contactList.setOnScrollListener(new ListScrollListener(this));
        listTouchHelper = new ListTouchHelper(this);
        contactList.setOnTouchListener(touchListener);
        // Vibrator
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Listen text changed
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // Set view
        networkSetView = (TextView) findViewById(R.id.tv_networkset);
        networkSetView.setVisibility(View.GONE);
        networkSetView.setOnClickListener(new NetworkSetListener(this));
        // Color
        Resources res = getResources();
        // Colours are read once here, so the fields stay 0 until onCreate has run.
        textColor = res.getColor(R.color.item_text);
        darkTextColor = res.getColor(R.color.item_darktext);
        normalBgColor = res.getColor(R.color.item_normal_bg);
        selectedBgColor = res.getColor(R.color.item_selected_bg);
        accentColor = res.getColor(R.color.ttugreen);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Clearing the static reference stops outside code from reaching the handler of a
        // destroyed activity.
        handler = null;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the activity leaves the foreground so it does not stay
        // over the next screen.
        AppUtils.hideSoftInput(searchEdit, UCallApplication.instance);
        super.onPause();
    }
}
