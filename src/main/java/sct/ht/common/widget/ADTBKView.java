/*
 * Builds a vertical banner strip and fills it with title and link pairs fetched on a background
 * thread, then cycles the titles with a slide-out, slide-in animation. The strip is a 50dp line of
 * centred text between two thin grey rules. initView must run first; it builds the view once and
 * later calls return the same one. Loading ends by posting message 1 to handler, which starts a
 * Timer. Each tick posts 2 to slide the text out and, 200 ms later, 3 to show the next title and
 * slide it in, while a click opens the ad currently shown.
 */
package sct.ht.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import sct.ht.common.tool.GetWebService;
import sct.ht.common.tool.Util;
import sct.ht.common.tool.WebService;

public class ADTBKView {
	private Context context;
	private int width;
	private String softId;
	private String bgColor = "", textColor = "";
	/**
	 * Milliseconds between rotations; initView multiplies the seconds it is given by 1000, so 5
	 * becomes 5000.
	 */
	private int intervalSecend = 0;
	/**
	 * Index of the next ad to show, not the one on screen; handler message 3 advances it and wraps
	 * it to 0.
	 */
	private int currentShow = 0;
	private TextView tv, tv2;
	/**
	 * Stays null until a load returns a non-empty reply; the click listener and startAd both check
	 * for null or empty before using it.
	 */
	private List<TbkAD> adList = null;
	private LinearLayout view = null, adLL;
	private Timer timer;

	/**
	 * Colours and width are read only while building, so after the first call the returned view
	 * keeps its first style even if other values are passed. intervalSecend must be at least 1,
	 * because Timer.schedule rejects a period that is not positive.
	 */
	public View initView(Context context, String bgColor, String textColor,
			int intervalSecend, String softId, int width) {
		this.context = context;
		this.bgColor = bgColor;
		this.textColor = textColor;
		this.softId = softId;
		this.width = width;
		this.intervalSecend = intervalSecend * 1000;

		if (view == null)
			init();
		return view;
	}

	/**
	 * 初始化控件
	 */
	protected void init() {
		// ad view
		view = new LinearLayout(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Util.ConvertColorToInt(bgColor));

		// ad top view
		tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Util
				.dip2px(context, 1)));
		tv.setBackgroundColor(Util.ConvertColorToInt("#CDCDCD"));
		view.addView(tv);

		// ad center view
		tv2 = new TextView(context);
		// The text line takes the caller's width rather than filling the parent, so the ad text is
		// centred within that width.
		tv2.setLayoutParams(new ViewGroup.LayoutParams(width,
				Util.dip2px(context, 50)));
		tv2.setTextSize(16);
		tv2.setGravity(Gravity.CENTER);
		view.addView(tv2);

		// ad bottom view
		TextView bottomLine = new TextView(context);
		bottomLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Util
				.dip2px(context, 1)));
		bottomLine.setBackgroundColor(Util.ConvertColorToInt("#CDCDCD"));
		view.addView(bottomLine);

		// Loading runs off the main thread and reports back through handler message 1, which
		// starts the rotation. The rotation ends when the view leaves its window with its screen.
		new LoadAdData().start();
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (timer != null)
					timer.cancel();
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adList == null || adList.size() == 0)
					return;
				// currentShow already points at the next ad, so open the one on screen.
				int shown = currentShow == 0 ? adList.size() - 1 : currentShow - 1;
				String str = adList.get(shown).getUrl();
				if (!str.startsWith("http://") && !str.startsWith("https://"))
					str = "http://" + str;

				Uri uri = Uri.parse(str);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
		});
	}

	/**
	 * 开始轮播广告
	 */
	protected void startAd() {
		// With no ads the Timer is never created, so the text stays blank and the detach listener
		// finds nothing to cancel.
		if (adList != null && adList.size() > 0) {
			timer = new Timer();
			// The first run is immediate, so the first title appears about 200 ms after loading
			// ends, then again every intervalSecend.
			timer.schedule(new AdChangeTimer(), 0, intervalSecend);
		}
	}

	/**
	 * 开始进入动作
	 */
	protected Animation inFromLeftAnimation() {
		// Slides the text in from one parent width to the left to its own place in 200 ms, the
		// same length as the wait in AdChangeTimer.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(200);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * 开始出去动作
	 */
	protected Animation outToRightAnimation() {
		// Slides the text from its place one parent width to the right in 200 ms, so the old title
		// leaves before message 3 replaces it.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(200);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * 广告轮播
	 * 
	 */
	private class AdChangeTimer extends TimerTask {
		/**
		 * Runs on the Timer's own thread, so the 200 ms wait on this task's monitor delays only
		 * the next message, not the UI; all view work happens in handler.
		 */
		@Override
		public void run() {
			handler.sendEmptyMessage(2);
			synchronized (this) {
				try {
					wait(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating this object, so ADTBKView
	 * must be constructed on the main thread for the view calls below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				tv2.startAnimation(outToRightAnimation());
				break;
			case 3:
				// Shows the ad at currentShow, then moves on; with three ads the titles go 0, 1, 2
				// and currentShow then wraps back to 0.
				tv2.setText(adList.get(currentShow).getTitle());

				if (currentShow >= (adList.size() - 1))
					currentShow = 0;
				else
					currentShow++;

				tv2.startAnimation(inFromLeftAnimation());
				break;
			case 1:
				startAd();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 加载广告
	 * 
	 */
	private class LoadAdData extends Thread {
		/**
		 * Sends softId as the only parameter and parses the reply as an object whose
		 * "PSC_Soft_TBKAd" array holds entries with the title under "T" and the link under "U".
		 */
		@Override
		public void run() {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("softId", softId));

				String result = WebService.GetResponse(GetWebService
						.loadGetAllTBKAdBySoftId(), params);

				if (result != null && result.length() > 0) {
					// The list is assigned before parsing, so if an entry fails the ads read
					// before it are kept; an empty or null reply leaves adList null.
					adList = new ArrayList<TbkAD>();
					JSONObject jList = new JSONObject(result);
					JSONArray jtempArray = jList.getJSONArray("PSC_Soft_TBKAd");

					for (int i = 0; i < jtempArray.length(); i++) {
						JSONObject jobj = (JSONObject) jtempArray.opt(i);
						TbkAD ad = new TbkAD();
						ad.setTitle(jobj.getString("T"));
						ad.setUrl(jobj.getString("U"));
						adList.add(ad);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 1 is sent even after an exception, so startAd runs once per load and decides
			// from whatever adList holds.
			handler.sendEmptyMessage(1);
			super.run();
		}
	}

	/**
	 * 广告类
	 * 
	 */
	public class TbkAD {
		private String title;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
