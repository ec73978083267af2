/*
 * Binds the dial screen's search results to list rows and handles each row's action buttons.
 * getView reads activity.pendingItems by position and fills a recycled DialViewHolder. It colours
 * the row by call type and shows the action strip only on the row equal to
 * activity.selectedPosition, which RowClickListener toggles. The row container and every button
 * carry their position as an Integer tag. onClick reads that tag back, checks it against the
 * current size of pendingItems, and dispatches on the button id to call, text, delete or add a
 * contact. A delete posts message 8 to DialActivity.uiHandler and does not change the list itself.
 */
package hk.garlevel.ucall.actmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.util.AreaLookup;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.model.CallLogItem;
import hk.garlevel.ucall.model.CallLogStore;
import hk.garlevel.ucall.model.Contact;
import hk.garlevel.ucall.util.PinyinUtil;
import hk.garlevel.ucall.view.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for the dial screen's result list. Rows come from activity.pendingItems, each a
 * DialListItem whose kind marks the payload: 0 is a CallLogItem, any other value a
 * Contact.
 */
final class CallLogAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * Owning activity; it supplies the rows, the filter text, the selected position, the vibrator
     * and the highlight and call helpers.
     */
    final DialActivity activity;

    /**
     * Name and number colour for missed calls. RowTouchListener also reads it to restore colours
     * after a press.
     */
    int missedColor = 0;

    /**
     * Number colour for non-missed rows. RowTouchListener also uses it for the area and date text.
     */
    int textColor = 0;

    /**
     * Name colour for every row that is not a missed call.
     */
    int darkTextColor = 0;

    /**
     * Background for rows other than the selected one.
     */
    int normalBgColor = 0;

    /**
     * Background for the row at activity.selectedPosition.
     */
    int selectedBgColor = 0;

    /**
     * Pressed background, applied by RowTouchListener on ACTION_DOWN.
     */
    int greenColor = 0;
    /**
     * Scratch value for the call-type icon; it only means something during one getView pass for a
     * kind 0 row.
     */
    private int iconRes = 0;
    
    
    /**
     * All colours are resolved once here, so getView and RowTouchListener work with plain ints
     * instead of looking up resources for each row.
     */
    public CallLogAdapter(DialActivity activity) {
        this.activity = activity;
        this.missedColor =
                activity.getResources().getColor(R.color.calllogmissed);
        this.textColor =
                activity.getResources().getColor(R.color.item_text);
        this.darkTextColor =
                activity.getResources().getColor(R.color.item_darktext);
        this.normalBgColor =
                activity.getResources().getColor(R.color.item_normal_bg);
        this.selectedBgColor =
                activity.getResources().getColor(R.color.item_selected_bg);
        this.greenColor =
                activity.getResources().getColor(R.color.ttugreen);
    }
    
    @Override
    public final int getCount() {
        // The count is read live from pendingItems each time the list asks, so it follows whatever
        // DialSearchThread last put there.
        return activity.pendingItems.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return null;
    }
    
    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when pendingItems is refilled.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        DialViewHolder holder;
        // With no recycled view, one is inflated and its child views are cached in a holder stored
        // as the view's tag. Later calls reuse both, so every property set below must be set for
        // each row and not only on inflation.
        if (convertView == null) {
            holder = new DialViewHolder(this);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.call_log_list_item, null);
            
            holder.containerLayout =
                    (LinearLayout) convertView.findViewById(R.id.rl_calllog);
            holder.avatarView =
                    (ImageView) convertView.findViewById(R.id.img_icon);
            holder.nameText =
                    (TextView) convertView.findViewById(R.id.txt_name);
            holder.numberText =
                    (TextView) convertView.findViewById(R.id.txt_callnum);
            holder.dateText =
                    (TextView) convertView.findViewById(R.id.txt_time);
            holder.areaText =
                    (TextView) convertView.findViewById(R.id.txt_area);
            holder.actionLayout =
                    (LinearLayout) convertView.findViewById(R.id.linear_other);
            holder.callButton =
                    (ImageButton) convertView.findViewById(R.id.ib_item_call);
            holder.messageButton =
                    (ImageButton) convertView.findViewById(R.id.ib_item_sms);
            holder.deleteButton =
                    (ImageButton) convertView.findViewById(R.id.ib_item_delete);
            holder.addContactButton =
                    (ImageButton) convertView.findViewById(R.id.ib_item_addcontact);
            convertView.setTag(holder);
        } else {
            holder = (DialViewHolder) convertView.getTag();
        }
        DialListItem item =
                (DialListItem) activity.pendingItems.get(position);
        String phoneNumber = "";
        String contactName = "";
        // kind 0 is a call-log entry; every other value is cast to Contact.
        if (item.kind == 0) {
            phoneNumber = ((CallLogItem) item.payload).getNumber();
            contactName = ((CallLogItem) item.payload).getName();
        } else {
            phoneNumber = ((Contact) item.payload).getNumber();
            contactName = ((Contact) item.payload).getName();
        }
        
        // A name that is empty or only repeats the number shows as 未知. For example, name "123"
        // with number "123" displays 未知.
        if ("".equals(contactName) || phoneNumber.equals(contactName)) {
            contactName = "未知";
        }
        
        // Both lines highlight where the current filter text matches: the name through pinyin
        // matching, the number directly.
        holder.nameText.setText(
                activity.highlightPinyinMatch(contactName, activity.filterText));
        holder.numberText.setText(
                activity.highlightMatch(phoneNumber, activity.filterText));
        String area = AreaLookup.getArea(phoneNumber);
        
        // An area of "" or "-1" counts as none. The text still becomes 未知, but the view is hidden.
        if ("".equals(area) || "-1".equals(area)) {
            area = "未知";
            holder.areaText.setVisibility(View.GONE);
        } else {
            holder.areaText.setVisibility(View.VISIBLE);
        }
        holder.areaText.setText(area);

        // Only call-log rows show a timestamp and a call-type icon. The switch also sets the text
        // colours: a missed call uses missedColor for both lines, and outgoing or any other type
        // falls to the default branch.
        if (item.kind == 0) {
            holder.dateText.setVisibility(View.VISIBLE);
            // getDate() is passed to Date(long), so it is taken as milliseconds since the epoch
            // and shown as year-month-day with a 24-hour time.
            final SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.dateText
                    .setText(sdf.format(new Date(((CallLogItem) item.payload).getDate())));
            switch (((CallLogItem) item.payload).getType()) {
                case CallLog.Calls.INCOMING_TYPE:
                    iconRes = R.drawable.call_log_img_item_incoming;
                    holder.nameText.setTextColor(darkTextColor);
                    holder.numberText.setTextColor(textColor);
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    iconRes = R.drawable.call_log_img_item_missed;
                    holder.nameText.setTextColor(missedColor);
                    holder.numberText.setTextColor(missedColor);
                    break;
                default:
                    iconRes = R.drawable.call_log_img_item_outgoing;
                    holder.nameText.setTextColor(darkTextColor);
                    holder.numberText.setTextColor(textColor);
                    break;
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are
            // set to its minimum size first. It is then placed at the right of the date text.
            final Drawable drawable =
                    activity.getResources().getDrawable(iconRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.dateText.setCompoundDrawables(null, null, drawable,
                    null);
        } else {
            // Contact rows hide the date and get the normal colours, which undoes whatever a
            // recycled call-log row left behind.
            holder.dateText.setVisibility(View.GONE);
            holder.nameText.setTextColor(darkTextColor);
            holder.numberText.setTextColor(textColor);
        }
        
        // A recycled view drops any stale highlight because the background is set for every row.
        holder.containerLayout.setBackgroundColor(activity.selectedPosition == position ?
                selectedBgColor : normalBgColor);
        
        // 点击item加事件
        holder.containerLayout.setOnClickListener(new RowClickListener(this, position));
        
        // RowTouchListener reads this tag to find the item now in the row when it restores
        // colours.
        holder.containerLayout.setTag(Integer.valueOf(position));
        holder.containerLayout.setOnTouchListener(new RowTouchListener(this, holder));
        
        // Only the selected row shows its buttons, so at most one action strip is open.
        holder.actionLayout.setVisibility(activity.selectedPosition == position ? View.VISIBLE
                : View.GONE);
        
        // The buttons share this adapter as listener; their position tags are how onClick finds
        // the item.
        holder.callButton.setTag(Integer.valueOf(position));
        holder.callButton.setOnClickListener(this);
        
        holder.messageButton.setTag(Integer.valueOf(position));
        holder.messageButton.setOnClickListener(this);
        
        holder.deleteButton.setTag(Integer.valueOf(position));
        holder.deleteButton.setOnClickListener(this);
        holder.addContactButton.setTag(Integer.valueOf(position));
        holder.addContactButton.setOnClickListener(this);
        
        // Only kind 1 hides delete. onClick deletes only when kind is 0, so other
        // values show the button but do nothing.
        if (item.kind == 1) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        
        // Unnamed names have already become 未知 above, so that test is the one that matches.
        // Contacts (kind 1) never get the add button.
        if ((contactName.equals("") || contactName.equals("未知")) && item.kind != 1) {
            holder.addContactButton.setVisibility(View.VISIBLE);
        } else {
            holder.addContactButton.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
    @Override
    public final void onClick(View view) {
        // The tag is the position set in getView. The range check drops clicks for rows that no
        // longer exist after pendingItems shrank.
        final Integer tag = (Integer) view.getTag();
        if (tag.intValue() >= 0
                && tag.intValue() < activity.pendingItems.size()) {
            final DialListItem item =
                    (DialListItem) activity.pendingItems
                            .get(tag);
            switch (view.getId()) {
            // 拨打电话
                case R.id.ib_item_call:
                    // Vibration pattern: no initial delay, then 40 ms on; -1 means it does not
                    // repeat.
                    activity.vibrator.vibrate(new long[] {0L, 40L}, -1);
                    if (item.kind == 0) {
                        activity.placeCall(((CallLogItem) item.payload).getNumber());
                    } else {
                        activity.placeCall(((Contact) item.payload).getNumber());
                    }
                    break;
                // 发送短信
                case R.id.ib_item_sms:
                    String receiver = "";
                    if (item.kind == 0) {
                        receiver = ((CallLogItem) item.payload).getNumber();
                    } else {
                        receiver = ((Contact) item.payload).getNumber();
                    }
                    // ACTION_SENDTO with an smsto: URI opens a message composer addressed to the
                    // number.
                    final Intent intent =
                            new Intent(
                                    Intent.ACTION_SENDTO, Uri.parse("smsto:"
                                            + receiver));
                    activity.startActivity(intent);
                    break;
                // 删除记录
                case R.id.ib_item_delete:
                    // Only call-log entries are deleted; for any other kind this case does
                    // nothing.
                    if (item.kind == 0) {
                        final CallLogItem log = (CallLogItem) item.payload;
                        String who = log.getName();
                        if ("".equals(who) || log.getNumber().equals(who)) {
                            who = "未知";
                        }
                        
                        final String message = who + "(" + log.getNumber() + ")\n是否删除此条通话记录？";
                        final int option =
                                DialogHelper.showTwoButtonDialog(activity,
                                        "提示", message, "删除", "取消");
                        // Only a dialog result of 1 deletes; any other result leaves the entry.
                        if (option == 1) {
                            // The entry is removed by id and type. If the dial screen's handler
                            // exists, message 8 is posted to it.
                            CallLogStore.delete(log.getId(), log.getType());
                            if (DialActivity.uiHandler != null) {
                                DialActivity.uiHandler
                                        .sendEmptyMessage(8);
                            }
                        }
                    }
                    break;
                // 添加未知号码到通讯录
                case R.id.ib_item_addcontact:
                    if (item.kind == 0) {
                        final CallLogItem log = (CallLogItem) item.payload;
                        final String number = log.getNumber();
                        // Starts contact creation with an empty name and this entry's number;
                        // non-log rows are skipped.
                        PinyinUtil.addContact(activity, "", number);
                    }
                    break;
            }
        }
    }
}
