/*
 * Dialog that asks the user whether to update. It sets its content from the resource id passed as
 * themeResId and shows the given text as its title. Choosing OK or cancel dismisses the dialog,
 * then reports true or false with the version, force flag and download address to the owning
 * context's UpdataVersionListener. The dismiss view closes it without any callback.
 */
package com.dradelio.hjbus.untils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener{
    Context context;
    int layoutRes;

    private RelativeLayout dismiss;
    private TextView opertion_title;
    private TextView opertion_ok;
    private TextView opertion_canel;
    private String text;
    private String version;
    private int isMandaUp;//是否强制更新
    private String fileUrl;//更新链接地址
    private UpdataVersionListener mListener;

    public UpdateVersionDialog(Context context) {
        super(context);
    }

    public UpdateVersionDialog(Context context, int themeResId, String text, String versionNo, int isForce, String downUrl) {
        super(context, themeResId);
        this.context = context;
        // The same resource id serves as the dialog theme and, in onCreate, as the content layout.
        this.layoutRes = themeResId;
        this.text = text;
        this.version = versionNo;
        this.isMandaUp = isForce;
        this.fileUrl = downUrl;

        // The context must implement UpdataVersionListener, or this cast throws
        // ClassCastException. The other constructors leave mListener null and layoutRes 0.
        mListener = (UpdataVersionListener) context;
    }

    protected UpdateVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        dismiss = findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are ignored, which guards against double
                // dismissal.
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });

        opertion_title = findViewById(R.id.opertion_title);
        opertion_ok = findViewById(R.id.opertion_ok);
        opertion_canel = findViewById(R.id.opertion_canel);


        opertion_ok.setOnClickListener(this);
        opertion_canel.setOnClickListener(this);
        opertion_title.setText(text);

    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so the listener is not called twice for one choice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.opertion_canel:
                // The dialog closes before the listener runs, so the listener can start the
                // download or exit on a forced update without the dialog still on screen.
                dismiss();
                mListener.UpdataVersion(false,version,isMandaUp,fileUrl);
                break;
            case R.id.opertion_ok:
                dismiss();
                mListener.UpdataVersion(true,version,isMandaUp,fileUrl);
                break;

        }
    }
}
