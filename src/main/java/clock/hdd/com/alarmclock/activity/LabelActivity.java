/*
 * Lets the user type an alarm label and hands it back to the screen that started this one for a
 * result. Save is refused with a toast while the field is empty, and cancel just closes.
 */
package clock.hdd.com.alarmclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import clock.hdd.com.alarmclock.R;

public class LabelActivity extends BaseActivity {

    private EditText labelText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        initView();
    }

    private void initView() {
        // Cancel and save both route to onClick below, which switches on the view id.
        findViewById(R.id.text_cancle).setOnClickListener(this);
        findViewById(R.id.layout_save).setOnClickListener(this);
        labelText = findViewById(R.id.edt_label);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_cancle:
                finish();
                break;
            case R.id.layout_save:
                // TextUtils.isEmpty treats both null and zero-length text as empty, so a blank
                // label is never returned, though text made only of spaces still passes.
                if (TextUtils.isEmpty(labelText.getText())) {
                    Toast.makeText(this,getResources().getString(R.string.text_input_label),Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("label",labelText.getText().toString());
                    // The caller receives the label under the "label" extra with result code
                    // LABELVALUE.
                    // Cancel finishes without setResult, so the caller gets RESULT_CANCELED and no
                    // data.
                    setResult(NewClockActivity.LABELVALUE,intent);
                    finish();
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
