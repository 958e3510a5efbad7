/*
 * Lets the user pick between the get-up and normal alarm modes. The current mode arrives as the
 * "model" extra and only sets the starting highlight. Each tap marks one row yellow with the
 * select icon, resets the other row, and records the choice at once in the "model" shared
 * preferences as the booleans "getUp" and "normal". Save reports only MODELVALUE, so the choice
 * itself travels solely through those preferences.
 */
package clock.hdd.com.alarmclock.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import clock.hdd.com.alarmclock.R;

public class ModelActivity extends BaseActivity {

    private LinearLayout normalLayout,getupLayout;
    private ImageView normalImg,getUpImg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model);
        initView();
    }

    private void initView() {
        findViewById(R.id.layout_get_up).setOnClickListener(this);
        findViewById(R.id.layout_normal).setOnClickListener(this);
        findViewById(R.id.text_cancle).setOnClickListener(this);
        findViewById(R.id.layout_save).setOnClickListener(this);
        getUpImg = findViewById(R.id.img_get_up);
        normalImg = findViewById(R.id.img_normal);
        normalLayout = findViewById(R.id.layout_normal);
        getupLayout = findViewById(R.id.layout_get_up);
        String model = getIntent().getStringExtra("model");
        // With no extra, neither row is highlighted; any value other than the get-up string
        // highlights the normal row.
        if (!TextUtils.isEmpty(model)) {
            if (model.equals(getResources().getString(R.string.text_model_getup))) {
                getUpImg.setImageResource(R.drawable.icon_select);
                getupLayout.setBackgroundColor(getResources().getColor(R.color.color_yellow));
            }else{
                normalImg.setImageResource(R.drawable.icon_select);
                normalLayout.setBackgroundColor(getResources().getColor(R.color.color_yellow));
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The preferences are opened on every click, including cancel and save, though only the
        // two mode rows write to them.
        SharedPreferences sharedPreferences = getSharedPreferences("model",Context.MODE_PRIVATE);
        switch (view.getId()){
            case R.id.layout_get_up:
                getUpImg.setImageResource(R.drawable.icon_select);
                // Both keys are written on each tap, each with its own commit, so once both
                // commits finish exactly one key is true; commit writes synchronously on the UI
                // thread.
                sharedPreferences.edit().putBoolean("getUp",true).commit();
                normalImg.setImageResource(R.drawable.icon_un_select);
                sharedPreferences.edit().putBoolean("normal",false).commit();
                getupLayout.setBackgroundColor(getResources().getColor(R.color.color_yellow));
                normalLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;
            case R.id.layout_normal:
                normalImg.setImageResource(R.drawable.icon_select);
                sharedPreferences.edit().putBoolean("normal",true).commit();
                getUpImg.setImageResource(R.drawable.icon_un_select);
                sharedPreferences.edit().putBoolean("getUp",false).commit();
                normalLayout.setBackgroundColor(getResources().getColor(R.color.color_yellow));
                getupLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;
            case R.id.text_cancle:
                finish();
                break;
            case R.id.layout_save:
                // Save returns MODELVALUE with no data. The choice already lives in preferences,
                // written on tap, so cancel does not undo taps made before it.
                setResult(NewClockActivity.MODELVALUE);
                finish();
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
