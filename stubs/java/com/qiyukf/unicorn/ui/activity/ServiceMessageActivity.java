// Stand-in for the QiYu customer-service SDK's chat screen: no chat cloud is here, so it shows its title, the visitor and the consult source it was opened with.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{in.getStringExtra("title"), Unicorn.userInfo == null ? null : "访客：" + Unicorn.userInfo.userId,
                "来源：" + in.getStringExtra("source"), in.getStringExtra("uri"), in.getStringExtra("custom")}) {
            TextView view = new TextView(this);
            view.setText(text);
            root.addView(view);
        }
        setContentView(root);
    }
}
