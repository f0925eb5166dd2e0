/*
 * Builds a confirm dialog with a title, a message and yes/no buttons from the kc_dialog_new
 * layout. The constructor inflates the view and creates the dialog; initUI fills the texts, binds
 * the buttons and sets the content view, and showDialog and closeDialog show or cancel it, so
 * initUI must run before showDialog. Each button cancels the dialog unless a listener has been set
 * for it.
 */
package sg.zalnenex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bribeno.coach.R;

public class KCYYMessageBox
{
  public View.OnClickListener yes_ok = new View.OnClickListener() {
    public void onClick(View view)
    {
      loadingDialog.cancel();
    }
  };
  public View.OnClickListener onClickListener_ok;
  public View.OnClickListener onClickListener_no;
  public View.OnClickListener cancel_click = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      loadingDialog.cancel();
    }
  };
  private Context mContext;
  private LayoutInflater layoutInflater;
  private View view;
  private TextView tv_title;
  private TextView tv_context;
  private TextView yes;
  private TextView no;
  /**
   * Static, so every new box replaces the dialog that all instances' showDialog, closeDialog and
   * default buttons act on.
   */
  private static Dialog loadingDialog;

  public KCYYMessageBox(Context mContext)
  {
    this.mContext = mContext;
    this.layoutInflater = LayoutInflater.from(mContext);
    onCreateView();
  }

  public void onCreateView() {
    this.view = this.layoutInflater.inflate(R.layout.kc_dialog_new, null);
    this.tv_title = ((TextView)this.view.findViewById(R.id.tv_eitTip));
    this.tv_context = ((TextView)this.view.findViewById(R.id.textView2));
    this.yes = ((TextView)this.view.findViewById(R.id.tv_ok));
    this.no = ((TextView)this.view.findViewById(R.id.tv_no));
    loadingDialog = new Dialog(this.mContext, R.style.loading_dialog);
  }

  public void showDialog() {
    loadingDialog.show();
  }

  public void closeDialog() {
    loadingDialog.cancel();
  }

  public void initUI(String title, String context, String positive, String negative)
  {
    this.tv_title.setText(title);
    this.tv_context.setText(context);
    this.no.setText(negative);
    this.yes.setText(positive);
    // Listeners set before initUI are used; otherwise each button falls back to a listener that
    // only cancels the dialog.
    if (this.onClickListener_ok != null)
      this.yes.setOnClickListener(this.onClickListener_ok);
    else {
      this.yes.setOnClickListener(this.yes_ok);
    }
    if (this.onClickListener_no != null)
      this.no.setOnClickListener(this.onClickListener_no);
    else {
      this.no.setOnClickListener(this.cancel_click);
    }
    loadingDialog.setContentView(this.view);
  }

  /**
   * Hides the no button; a later initUI call does not make it visible again.
   */
  public void btnGone() {
    this.no.setVisibility(View.GONE);
  }

  public void YesEntry()
  {
  }

  /**
   * Stores the listener and binds it at once, so it works both before and after initUI, and a
   * later initUI keeps it.
   */
  public void setOnClickListener(View.OnClickListener onClickListener)
  {
    this.onClickListener_ok = onClickListener;
    this.yes.setOnClickListener(this.onClickListener_ok);
  }

  public void setOnClickListener_no(View.OnClickListener onClickListener)
  {
    this.onClickListener_no = onClickListener;
    this.no.setOnClickListener(this.onClickListener_no);
  }
}
