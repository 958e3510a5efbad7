/*
 * Shows the ringing alarm's time as four separate digits and handles the get-up button according
 * to the alarm mode passed in by whoever started it. The "time" and "model" extras are read once
 * in initView. In normal mode the button stops the player held by Params; in any other mode it
 * shows a ShutDownDialog, and the screen closes only after that dialog is dismissed.
 */
package clock.hdd.com.alarmclock.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.dialog.ShutDownDialog;
import clock.hdd.com.alarmclock.util.Params;

public class ClockActivity extends BaseActivity {

    private TextView time1Text,time2Text,time3Text,time4Text;

    private String  cModel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        initView();
    }

    private void initView() {
        String time = getIntent().getStringExtra("time");
        cModel = getIntent().getStringExtra("model");
        // The views and the listener are wired only when both extras are present, so if either is
        // missing the bare layout shows and the button does nothing.
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(cModel)) {
            time1Text = findViewById(R.id.text_time1);
            time2Text = findViewById(R.id.text_time2);
            time3Text = findViewById(R.id.text_time3);
            time4Text = findViewById(R.id.text_time4);
            findViewById(R.id.text_getup).setOnClickListener(this);
            // Expects the time as "HH:mm": for "07:30" the digits shown are 0, 7, 3 and 0,
            // skipping the colon at index 2.
            time1Text.setText(time.substring(0,1));
            time2Text.setText(time.substring(1,2));
            time3Text.setText(time.substring(3,4));
            time4Text.setText(time.substring(4,5));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_getup:
                // In normal mode the screen stays open after the sound is stopped.
                if (cModel.equals(getResources().getString(R.string.text_model_normal))) {
                    if (Params.getMediaPlayer() != null) {
                        Params.getMediaPlayer().stop();
                    }
                }else{
                    new ShutDownDialog(this, new ShutDownDialog.onDismissListener() {
                        @Override
                        public void dismiss() {
                            finish();
                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
