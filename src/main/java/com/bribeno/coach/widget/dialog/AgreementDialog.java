package com.bribeno.coach.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bribeno.coach.App;
import com.bribeno.coach.R;
import com.bribeno.coach.event.AgreementEvent;
import com.bribeno.coach.ui.OriginWebViewActivity;
import com.bribeno.coach.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * First-run consent to the user service agreement and privacy policy; both titles in the text open
 * the documents. Agreeing stores "isAgreed", starts the consent-gated SDKs and tells the login
 * screen; declining only closes the dialog, so login stays blocked until the box is ticked.
 */
public class AgreementDialog extends Dialog {

    private static final String SERVICE_URL = "https://portal.example/ui/shops/vipCoach/coach/agreement?type=1";
    private static final String PRIVACY_URL = "https://portal.example/ui/shops/vipCoach/coach/agreement?type=2";

    public AgreementDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvDisagree = view.findViewById(R.id.tvDisagree);
        TextView tvAgree = view.findViewById(R.id.tvAgree);

        SpannableStringBuilder content = new SpannableStringBuilder("欢迎使用！请您在使用前仔细阅读");
        appendLink(content, "《用户服务协议》", SERVICE_URL, "用户服务协议");
        content.append("和");
        appendLink(content, "《隐私协议》", PRIVACY_URL, "隐私协议");
        content.append("，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。");
        tvContent.setText(content);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);

        tvDisagree.setOnClickListener(v -> dismiss());
        tvAgree.setOnClickListener(v -> {
            SpUtils.putBoolean(getContext(), "isAgreed", true);
            App.initSecret();
            EventBus.getDefault().post(new AgreementEvent(true));
            dismiss();
        });

        // Only the two buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    /**
     * The documents open in the system WebView page, since the X5 kernel starts only after
     * consent.
     */
    private void appendLink(SpannableStringBuilder builder, String text, String url, String title) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                OriginWebViewActivity.startActivity(getContext(), url, title);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
