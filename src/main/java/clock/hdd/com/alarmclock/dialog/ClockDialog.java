/*
 * Asks for a non-empty label in a dialog without a title that back presses and outside taps cannot
 * close. Save stores the text under the key "mark" in the private preferences file "mark", calls
 * the caller's onDismissListener, and then closes. Cancel closes the dialog without calling the
 * listener. Because LabelDialog writes the same key, the label saved last wins.
 */
package clock.hdd.com.alarmclock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import clock.hdd.com.alarmclock.R;

public class ClockDialog extends Dialog {

    public interface onDismissListener {
        void dismiss();
    }

    private onDismissListener onDismissListener;

    public ClockDialog(@NonNull Context context, onDismissListener onDismissListener) {
        super(context);
        this.onDismissListener = onDismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //加载布局文件前调用requestWindowFeature，表示没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, or the window feature cannot be
        // applied.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_label);
        //禁止点击外部和返回键关闭
        setCancelable(false);

        findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel path skips onDismissListener, so the caller hears only about saves.
                dismiss();
            }
        });

        findViewById(R.id.text_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText markEdt = findViewById(R.id.edt_mark);
                String mark = markEdt.getText().toString();
                // On empty input it only shows a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(mark)) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.text_no_empty_mark), Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences share = getContext().getSharedPreferences("mark", getContext().MODE_PRIVATE);
                    // commit writes at once on the calling thread and overwrites any earlier label
                    // under the same key.
                    share.edit().putString("mark", mark).commit();
                    // The listener runs before the dialog closes, so the caller can read the saved
                    // label at once.
                    ClockDialog.this.onDismissListener.dismiss();
                    dismiss();
                }
            }
        });
    }
}
