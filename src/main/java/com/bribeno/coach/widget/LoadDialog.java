/*
 * Shows a single, app-wide loading dialog with an optional message and dims the screen behind it.
 * The static show overloads create and show a new dialog only when the given activity isn't
 * finishing and no dialog is already visible. dismiss closes it and clears the shared reference,
 * so callers pair each show with a dismiss. While canNotCancel is set, the back key is consumed
 * and the message is shown as a toast; otherwise it is handled as usual.
 */
package com.bribeno.coach.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bribeno.coach.R;
import com.bribeno.coach.utils.ToastUtils;

public class LoadDialog extends Dialog {

      /**
       * Shared by every show and dismiss call. Each dismiss path resets it to null, including the
       * exception path, so the next show builds a fresh dialog.
       */
      private static LoadDialog loadDialog;
      private String tipMsg;
      private boolean canNotCancel;
      private TextView mShowMessage;

      public LoadDialog(@NonNull Context context, boolean canNotCancel, String str) {
            super(context);
            this.canNotCancel = canNotCancel;
            this.tipMsg = str;
            // The theme is set before setContentView so that the layout is inflated with the
            // transparent style.
            getContext().setTheme(R.style.AppTheme_Transparent);
            setContentView(R.layout.layout_dialog_loading);
            mShowMessage = findViewById(R.id.show_message);
            if (!TextUtils.isEmpty(this.tipMsg)) {
                  mShowMessage.setVisibility(View.VISIBLE);
                  mShowMessage.setText(this.tipMsg);
            } else {
                  mShowMessage.setVisibility(View.GONE);
            }
            Window window = this.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The assignment replaces the flags already in the attributes with dim-behind alone; a
            // dimAmount of 0.5 darkens the content behind by half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      }

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
                  case KeyEvent.KEYCODE_BACK:
                        if (this.canNotCancel) {
                              ToastUtils.normal(this.tipMsg);
                              return true;
                        }
                        break;
            }
            return super.onKeyDown(keyCode, event);
      }

      public static void show(Context activity) {
            show(activity, null, false);
      }

      public static void show(Context activity, String tipMsg) {
            show(activity, tipMsg, false);
      }

      private static void show(Context activity, String tipMsg, boolean canNotCancel) {
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).isFinishing()) {
                  return;
            }

            // A visible dialog is kept as it is, so a second show with a different message does
            // not change its text.
            if (loadDialog != null && loadDialog.isShowing()) {
                  return;
            }
            loadDialog = new LoadDialog(activity, canNotCancel, tipMsg);
            loadDialog.show();
      }

      public static void dismiss(Context activity) {
            try {
                  if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).isFinishing()) {
                        loadDialog = null;
                        return;
                  }

                  if (loadDialog != null && loadDialog.isShowing()) {
                        Context context = loadDialog.getContext();
                        // When the dialog's own activity is finishing, the reference is dropped
                        // without calling dismiss on it.
                        if (context != null && context instanceof AppCompatActivity && ((AppCompatActivity) context).isFinishing()) {
                              loadDialog = null;
                              return;
                        }
                        loadDialog.dismiss();
                        loadDialog = null;
                  }
            } catch (Exception e) {
                  e.printStackTrace();
                  loadDialog = null;
            }

      }
}
