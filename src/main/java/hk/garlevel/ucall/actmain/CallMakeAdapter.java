/*
 * Feeds HaveMakeActivity.items into a list view, one row per CallMakeItem showing its icon, name
 * and number. Rows are recycled through a CallMakeViewHolder kept in each row's tag. Each row's
 * action area carries its position, so CallMakeClickListener can look the item up again on tap.
 */
package hk.garlevel.ucall.actmain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.qtt.R;

public final class CallMakeAdapter extends BaseAdapter {
    final HaveMakeActivity activity;

    public CallMakeAdapter(HaveMakeActivity a) {
        activity = a;
    }

    /**
     * The count reads activity.items directly, so changes to that list show only after the adapter
     * is notified.
     */
    public int getCount() {
        return activity.items.size();
    }

    /**
     * Returns the boxed position, not the item; callers that want the CallMakeItem read
     * activity.items themselves.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        CallMakeViewHolder holder;
        LinearLayout actionLayout;
        CallMakeItem item;
        // A fresh row is inflated only when there is no recycled view, and the holder caches the
        // four child views so later binds skip findViewById.
        if (convertView == null)
        {        
            row = LayoutInflater.from(this.activity).inflate(R.layout.callmake, null);
            holder = new CallMakeViewHolder();
            holder.iconView = ((ImageView)row.findViewById(R.id.tubiao_im));
            holder.nameText = ((TextView)row.findViewById(R.id.name_tv));
            holder.numberText = ((TextView)row.findViewById(R.id.number_tv));
            holder.actionLayout = ((LinearLayout)row.findViewById(R.id.dakai));
            row.setTag(holder);
        }
        else
        {
            row = convertView;
            holder = (CallMakeViewHolder)convertView.getTag();
        }
        actionLayout = holder.actionLayout;
        item = (CallMakeItem)this.activity.items.get(position);
        holder.nameText.setText(item.name);
        holder.numberText.setText(item.number);
        holder.iconView.setImageResource(item.iconRes);
        // The position tag is reset on every bind because a recycled row may have been showing
        // another item, and the click listener reads this tag to find its item.
        actionLayout.setTag(Integer.valueOf(position));
        actionLayout.setOnClickListener(new CallMakeClickListener(this));
        return row;
    }
}
