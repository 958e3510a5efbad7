/*
 * Shows stored alarms as RecyclerView rows and lets each row switch its alarm on or off.
 * setClockList, addClockList and cleanData change the backing list and then call
 * notifyDataSetChanged so the rows redraw. onBindViewHolder fills a row's time, mode and week, and
 * sets its icon and background from the alarm's open flag. Tapping the icon flips the flag on both
 * the row and the AlarmClock and saves it through DBUtil. Tapping the row passes the alarm's id to
 * the OnTextViewClickListener given to the constructor.
 */
package clock.hdd.com.alarmclock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.util.DBUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ClockAdapter extends RecyclerView.Adapter<ClockViewHolder> implements View.OnClickListener {
    /**
     * Starts as an empty list, so getItemCount is 0 until data arrives; setClockList can replace
     * it with the caller's own list.
     */
    private List<AlarmClock> clockList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    private int cId;

    public ClockAdapter(Context context, OnTextViewClickListener onTextViewClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;

        this.onTextViewClickListener = onTextViewClickListener;
    }

    /**
     * Does nothing if a null list was set earlier through setClockList.
     */
    public void addClockList(AlarmClock newClock) {
        if (clockList != null) {
            clockList.add(newClock);
            System.out.print(clockList.size());
            //更新数据
            notifyDataSetChanged();
        }
    }

    public void setClockList(List<AlarmClock> clockList) {
        // Keeps a reference to the caller's list rather than a copy, so cleanData later empties
        // that same list.
        this.clockList = clockList;

        //更新数据
        notifyDataSetChanged();
    }

    @Override
    public ClockViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //自己填写的布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_clock, viewGroup, false);
        return new ClockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClockViewHolder holder, final int i) {
        // Held in a final local so both click handlers below act on this row's AlarmClock even
        // after the holder is reused.
        final AlarmClock clock = clockList.get(i);

        holder.timeText.setText(clock.getcTime());
        holder.modelText.setText(clock.getcModel() + "," + clock.getcWeek());
        // Only the exact string "1" counts as open; any other value, null included, shows the
        // closed look.
        if ("1".equals(clock.getcOpen())) {
            Picasso.with(mContext).load(R.mipmap.icon_clock_open).into(holder.clockImg);
            holder.clockLayout.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_clock_open));
            // openText mirrors the flag as "1" or "0", and the icon click handler reads it back to
            // decide which way to toggle.
            holder.openText.setText("1");
        } else {
            Picasso.with(mContext).load(R.mipmap.icon_clock_close).into(holder.clockImg);
            holder.clockLayout.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_clock_close));
            holder.openText.setText("0");
        }
        holder.clockImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the row's look, the model's flag and the stored record together, so all
                // three stay in step; e.g. "1" becomes "0" and the closed icon.
                if (holder.openText.getText().equals("1")) {
                    holder.clockLayout.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_clock_close));
                    Picasso.with(mContext).load(R.mipmap.icon_clock_close).into(holder.clockImg);
                    holder.openText.setText("0");
                    clock.setcOpen("0");
                    DBUtil.getInstance().updateById(clock);
                } else {
                    holder.clockLayout.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_clock_open));
                    Picasso.with(mContext).load(R.mipmap.icon_clock_open).into(holder.clockImg);
                    holder.openText.setText("1");
                    clock.setcOpen("1");
                    DBUtil.getInstance().updateById(clock);
                }
            }
        });

        holder.clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the alarm's stored id, not its list position, so the receiver can load
                // the record directly.
                onTextViewClickListener.dumpActivity(clock.getcId());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an alarm's id changes when rows before it are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return clockList.size();
    }

    /**
     * Empties the list in place and redraws; does nothing if the list is null.
     */
    public void cleanData() {
        if (clockList != null) {
            clockList.clear();
            //更新数据
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (onTextViewClickListener != null) {
            onTextViewClickListener.dumpActivity(cId);
        }
    }

    //声明监听器对象
    public OnTextViewClickListener onTextViewClickListener;
    //监听器回调
    public interface OnTextViewClickListener {
        void dumpActivity(int cId);
    }
}
