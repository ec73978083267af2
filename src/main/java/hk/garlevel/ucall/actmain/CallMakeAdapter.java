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

    public int getCount() {
        return activity.items.size();
    }

    /**
     * Returns the position rather than the CallMakeItem. Callers read activity.items directly.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View localView;
        CallMakeViewHolder localViewHolder;
        LinearLayout localLinearLayout;
        CallMakeItem localCallMakeItem;
        // Child views are looked up and cached only for a new row. A recycled row reuses the
        // holder from its tag.
        if (view == null)
        {        
            localView = LayoutInflater.from(this.activity).inflate(R.layout.callmake, null);
            localViewHolder = new CallMakeViewHolder();
            localViewHolder.iconView = ((ImageView)localView.findViewById(R.id.tubiao_im));
            localViewHolder.nameText = ((TextView)localView.findViewById(R.id.name_tv));
            localViewHolder.numberText = ((TextView)localView.findViewById(R.id.number_tv));
            localViewHolder.actionLayout = ((LinearLayout)localView.findViewById(R.id.dakai));
            localView.setTag(localViewHolder);
        }
        else
        {
            localView = view;
            localViewHolder = (CallMakeViewHolder)view.getTag();
        }
        localLinearLayout = localViewHolder.actionLayout;
        localCallMakeItem = (CallMakeItem)this.activity.items.get(i);
        localViewHolder.nameText.setText(localCallMakeItem.name);
        localViewHolder.numberText.setText(localCallMakeItem.number);
        localViewHolder.iconView.setImageResource(localCallMakeItem.iconRes);
        // CallMakeClickListener reads this position back from the tag. It is reset on every bind
        // because rows are recycled.
        localLinearLayout.setTag(Integer.valueOf(i));
        localLinearLayout.setOnClickListener(new CallMakeClickListener(this));
        return localView;
    }
}
