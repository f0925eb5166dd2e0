/*
 * Shows and cancels a waiting dialog built from the kc_dialog_wait layout, with optional message
 * text in its show_message view. Both constructors inflate the view and create the dialog at once.
 */
package sg.zalnenex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bribeno.coach.R;

public class ProgressMessage
{
    private Context mContext;

    private LayoutInflater layoutInflater;

    private View view;

    /**
     * Static, so creating another ProgressMessage replaces the dialog that every instance's
     * showDialog and closeDialog act on.
     */
    private static android.app.Dialog loadingDialog;

    public ProgressMessage(Context context)
    {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        onCreateView();
    }

    public ProgressMessage(Context context, String string)
    {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        onCreateView(string);
    }

    public void onCreateView()
    {
        view = layoutInflater.inflate(R.layout.kc_dialog_wait, null);
        loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setContentView(view);
    }

    public void onCreateView(String string)
    {
        view = layoutInflater.inflate(R.layout.kc_dialog_wait, null);
        // Only this overload sets the text; the other keeps whatever text the layout holds.
        TextView textView = (TextView) view.findViewById(R.id.show_message);
        textView.setText(string);
        loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setContentView(view);
    }

    public void showDialog()
    {
        loadingDialog.show();
    }

    public void closeDialog()
    {
        loadingDialog.cancel();
    }
}
