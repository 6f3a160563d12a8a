/*
 * Keeps one shared dialog helper. initDialog builds its view for a given activity, and
 * showKoulingDialog shows it. Each show sets the displayed text and rebinds both buttons, so OK
 * copies the latest share text. The dialog and its views stay tied to the activity last given to
 * initDialog.
 */
package com.pelvirel.free.byl_window;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.utils.DialogUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

/**
 * 口令 share: shows the share text; OK copies the text with the code and opens WeChat to paste it.
 */
public class KouLingDialog {

    private static KouLingDialog kouLingDialog;
    private Dialog dialog;
    private TextView kouling_content;
    private Button btn_ok;
    private Button btn_canel;

    /**
     * Creates the instance on the first call; there is no locking.
     */
    public static KouLingDialog initKoulingDialog() {
        if (kouLingDialog == null) {
            kouLingDialog = new KouLingDialog();
        }
        return kouLingDialog;
    }

    /**
     * Must run before showKoulingDialog, which uses the views set here.
     */
    public void initDialog(Activity activity) {
        View view = ViewUtils.getLayout(activity, R.layout.dialog_kouling);
        kouling_content = ViewUtils.find(view, R.id.kouling_content);
        btn_ok = ViewUtils.find(view, R.id.btn_ok);
        btn_canel = ViewUtils.find(view, R.id.btn_canel);
        dialog = DialogUtils.reviseDialog(activity, view, true);
    }

    public void showKoulingDialog(final Activity activity, String showContent, final String shareContent) {
        kouling_content.setText(showContent);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard receives shareContent, not the showContent that is displayed.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("kouling", shareContent));
                ToastUtils.showToast(activity, "口令已复制，去微信粘贴给好友吧");
                dialog.dismiss();
                // A null launch intent means the package is not installed or has no launcher
                // entry; the text stays copied and nothing opens.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        });
        btn_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
