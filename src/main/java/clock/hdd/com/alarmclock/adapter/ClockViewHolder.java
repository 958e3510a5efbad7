/*
 * Holds the views of one item_clock row, looked up once when the row is inflated, so ClockAdapter
 * can fill them on each bind. ClockAdapter also uses openText as the row's on/off flag.
 */
package clock.hdd.com.alarmclock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clock.hdd.com.alarmclock.R;

public class ClockViewHolder extends RecyclerView.ViewHolder {
    public TextView timeText, modelText, openText;
    public ImageView clockImg;
    public RelativeLayout clockLayout;

    /**
     * Each field is set from the given itemView, so the layout must contain all five ids.
     */
    public ClockViewHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.text_time);
        modelText = itemView.findViewById(R.id.text_model);
        openText = itemView.findViewById(R.id.text_open);
        clockImg = itemView.findViewById(R.id.img_clock);
        clockLayout = itemView.findViewById(R.id.layout_clock);

    }
}
