/*
 * Collects a non-empty label text in a dialog without a title that cannot be dismissed by a back
 * press or an outside tap. On save it writes the text to the private preferences file "mark" under
 * the key "mark", calls onDismissListener, then closes. Cancel closes the dialog without notifying
 * anyone. ClockDialog uses the same layout and the same key, so either dialog overwrites what the
 * other saved.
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

public class LabelDialog extends Dialog {

    public interface onDismissListener {
        void dismiss();
    }

    private onDismissListener onDismissListener;

    public LabelDialog(@NonNull Context context, onDismissListener onDismissListener) {
        super(context);
        this.onDismissListener = onDismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //加载布局文件前调用requestWindowFeature，表示没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request is placed before the content view is set, which is the order
        // Android requires.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_label);
        //禁止点击外部和返回键关闭
        setCancelable(false);

        findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the stored label as it was and does not call onDismissListener.
                dismiss();
            }
        });

        findViewById(R.id.text_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText markEdt = findViewById(R.id.edt_mark);
                String mark = markEdt.getText().toString();
                if (TextUtils.isEmpty(mark)) {
                    // An empty label is refused with a toast, and the dialog stays open.
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.text_no_empty_mark), Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences share = getContext().getSharedPreferences("mark", getContext().MODE_PRIVATE);
                    // The value is written at once, so a reader called from the listener below
                    // already sees the new label.
                    share.edit().putString("mark", mark).commit();
                    LabelDialog.this.onDismissListener.dismiss();
                    dismiss();
                }
            }
        });
    }

}
