/*
 * Makes the user solve a multiplication before the dialog lets go. Two random numbers from 0 to 99
 * are shown, and the user builds the answer with digit buttons, using C to delete the last digit.
 * Every button routes through the single onClick switch. A correct answer on save closes the
 * dialog, calls onDismissListener, and stops the media player held by Params. A wrong or empty
 * answer only shows a toast. Back presses and outside taps are disabled, so solving the sum is how
 * the dialog closes itself.
 */
package clock.hdd.com.alarmclock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.util.Params;

import java.math.BigInteger;
import java.util.Random;

public class ShutDownDialog extends Dialog implements View.OnClickListener {

    public interface onDismissListener {
        void dismiss();
    }

    private onDismissListener onDismissListener;
    private Context mContext;
    /**
     * Filled in by initView from dialog_shutdown; no1Text and no2Text hold the factors, and
     * resultText holds the typed answer.
     */
    private TextView no1Text, no2Text,
            button1Text, button2Text, button3Text,
            button4Text, button5Text, button6Text,
            button7Text, button8Text, button9Text,
            button0Text, buttoncText,
            resultText;

    public ShutDownDialog(@NonNull Context context, onDismissListener onDismissListener) {
        super(context);
        this.onDismissListener = onDismissListener;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //加载布局文件前调用requestWindowFeature,表示没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shutdown);
        //禁止点击外部和返回键关闭
        setCancelable(false);

        // Has to run after setContentView, because it looks up views in that layout.
        initView();
    }

    private void initView() {
        no1Text = findViewById(R.id.text_no_1);
        no2Text = findViewById(R.id.text_no_2);
        button1Text = findViewById(R.id.text_button_1);
        button2Text = findViewById(R.id.text_button_2);
        button3Text = findViewById(R.id.text_button_3);
        button4Text = findViewById(R.id.text_button_4);
        button5Text = findViewById(R.id.text_button_5);
        button6Text = findViewById(R.id.text_button_6);
        button7Text = findViewById(R.id.text_button_7);
        button8Text = findViewById(R.id.text_button_8);
        button9Text = findViewById(R.id.text_button_9);
        button0Text = findViewById(R.id.text_button_0);
        buttoncText = findViewById(R.id.text_button_c);
        resultText = findViewById(R.id.text_result);

        // Every button, and the answer field too, shares this dialog's onClick, which tells them
        // apart by id.
        findViewById(R.id.text_button_save).setOnClickListener(this);
        button0Text.setOnClickListener(this);
        button1Text.setOnClickListener(this);
        button2Text.setOnClickListener(this);
        button3Text.setOnClickListener(this);
        button4Text.setOnClickListener(this);
        button5Text.setOnClickListener(this);
        button6Text.setOnClickListener(this);
        button7Text.setOnClickListener(this);
        button8Text.setOnClickListener(this);
        button9Text.setOnClickListener(this);
        buttoncText.setOnClickListener(this);
        resultText.setOnClickListener(this);

        // nextInt(100) gives 0 to 99, so the product is at most 9801 and fits in an int; for 12
        // and 34 the expected answer is 408.
        no1Text.setText(new Random().nextInt(100) + "");
        no2Text.setText(new Random().nextInt(100) + "");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_button_0:
            case R.id.text_button_1:
            case R.id.text_button_3:
            case R.id.text_button_2:
            case R.id.text_button_4:
            case R.id.text_button_5:
            case R.id.text_button_6:
            case R.id.text_button_8:
            case R.id.text_button_9:
            case R.id.text_button_7:
            // default shares the digit branch, but save, C and the answer field each have their
            // own case, so only digit buttons arrive here and append their label.
            default:
                TextView button = (TextView) view;
                resultText.setText(resultText.getText().toString() + button.getText().toString());
                break;
            case R.id.text_result:
                // Tapping the answer itself leaves it as it is.
                break;
            case R.id.text_button_c:
                if (!TextUtils.isEmpty(resultText.getText())) {
                    // Deletes the last character, so "408" becomes "40"; when the field is empty
                    // it is left alone.
                    resultText.setText(resultText.getText().toString().substring(0, resultText.getText().toString().length() - 1));
                }
                break;
            case R.id.text_button_save:
                // An empty answer is refused with a toast, because BigInteger cannot parse an
                // empty string.
                if (TextUtils.isEmpty(resultText.getText())) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.text_input_result), Toast.LENGTH_SHORT).show();
                } else {
                    // Leading zeros are accepted, e.g. "042" equals 42. A digit string beyond int
                    // range is read whole and is simply wrong.
                    if (new BigInteger(resultText.getText().toString()).equals(BigInteger.valueOf(Integer.parseInt(no1Text.getText().toString()) * Integer.parseInt(no2Text.getText().toString())))) {
                        // The dialog closes first, then the caller is told, and then any playing
                        // media is stopped.
                        dismiss();
                        onDismissListener.dismiss();
                        // Params may hold no player, so stop is called only when one exists.
                        if (Params.getMediaPlayer() != null) {
                            Params.getMediaPlayer().stop();
                        }
                    } else {
                        // A wrong answer keeps the same two numbers and the typed digits, so the
                        // user can fix it with C.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.text_error_result), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
