/*
 * Static helpers that share no state: XML parsing, drawable id lookup, hex colour parsing,
 * splitting "count,list" text, bitmap thumbnails and scaling, copying assets to storage, dp/px
 * conversion and date formatting through Date's deprecated getters. zoomImage is the one chained
 * path: mode 6 crops a square and hands it to mode 5, and mode 5 scales with mode 4 and then
 * centres the result on a white canvas. Most failures are printed and turned into null, 0 or "",
 * not thrown.
 */
package sct.ht.common.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class Util {
	/**
	 * Returns null on any parse or configuration failure, so callers must check for null; the
	 * factory runs with its default settings.
	 */
	public static Document loadXml(InputStream inStream)
	{
		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder b = factory.newDocumentBuilder();
			return b.parse(inStream);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			return null;
		}
	}
	
	public static int GetImageResIDInResouces(Context context,String resName)
	{
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		int resid = 0;
		try
		{
			// getIdentifier gives 0 when the app's own package has no drawable with that name, so
			// 0 means "not found" here as well as after an exception.
			resid = context.getResources().getIdentifier(resName, "drawable", applicationInfo.packageName);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return resid; 
	}

	/**
	 * Every '#' is removed, and only 6 digits (RRGGBB) or 8 digits (AARRGGBB) are parsed; any
	 * other length returns 0. For example "#FF8000" gives rgb(255,128,0), and "80FF0000" gives red
	 * at alpha 128. Non-hex characters throw NumberFormatException to the caller.
	 */
	public static int ConvertColorToInt(String colorForamtForARGB)
	{
		int color = 0;
		
		colorForamtForARGB = colorForamtForARGB.replace("#", "");
		int ColorCodeLen = colorForamtForARGB.length();
		
		if(ColorCodeLen == 6)
		{
			color = Color.rgb(Integer.valueOf(colorForamtForARGB.substring(0, 2),16), Integer.valueOf(colorForamtForARGB.substring(2, 4),16), Integer.valueOf(colorForamtForARGB.substring(4, 6),16));
		}
		else if(ColorCodeLen == 8)
		{
			color = Color.argb(Integer.valueOf(colorForamtForARGB.substring(0, 2),16), Integer.valueOf(colorForamtForARGB.substring(2, 4),16), Integer.valueOf(colorForamtForARGB.substring(4, 6),16), Integer.valueOf(colorForamtForARGB.substring(6, 8),16));
		}
		
		return color;
	}
	
	
	/**
	 * 数据格式： 行数,列表内容
	 */
	public static String[] getRowCountAndListStr(String allstr){
		String[] str = new String[2];
		// Splits at the first comma only, so the list part may itself contain commas. Passing the
		// count through Integer normalises it, so "007,a,b" gives {"7","a,b"}. With no comma, idx
		// is -1 and substring throws.
		int idx = allstr.indexOf(",");
		//rowCount
		str[0] = (Integer.valueOf(allstr.substring(0, idx)))+"";
		
		str[1] = allstr.substring(idx+1);
		
		return str;
	}
	
	/**
	 * Draws the source at the top-left of a fixed 340x205 canvas. The 437x210 fill rectangle is
	 * clipped to the canvas, so the whole background is black: a larger source is cut off and a
	 * smaller one leaves black margins.
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitMap,Context context) { 
		Bitmap canvasBitmap = Bitmap.createBitmap(340,205,Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas();
		canvas.setBitmap(canvasBitmap);
		
		
		Paint cpaint = new Paint();
		cpaint.setColor(Color.BLACK);
		cpaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, 437, 210, cpaint);
		
		canvas.drawBitmap(bitMap, 0, 0, cpaint);
		
        return canvasBitmap; 
    }
	
	/**
	 * Asset文件复制到sdcard中
	 * @param path	文件的文件夹路径
	 */
	public static void copyFileToSdcard(Context context,String fileName,String path){
		// mkdir creates only the last directory level. The target file is path+fileName with no
		// separator added, so path must end with one.
		File dir=new File(path);
		if(!dir.exists()){
			dir.mkdir();
		}
		AssetManager am = context.getAssets();
		FileOutputStream outputStream = null;
		InputStream in = null;
		try {
			//从assets文件中复制到SDcard
			byte[] b=new byte[1024];
			File file = new File(path+fileName);
			outputStream=new FileOutputStream(file);
			
            in = am.open(fileName);
		    int tr = 0;
	        while ((tr = in.read(b)) != -1) {
	        	outputStream.write(b,0,tr);
            }
	        outputStream.flush();
	        // The streams are closed here on success, and again null-checked in finally so that
	        // they are also closed after a mid-copy failure.
	        in.close();
	        outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (outputStream != null) outputStream.close(); } catch (Exception e) { e.printStackTrace(); }
		}	
	}
	

	/**
	 * 获取当前时间
	 * @param HasTime true 时间加日期，false 只获取日期
	 */
	public static String CurrentTimeStr(boolean HasTime)
	{
		String strtime = "";
		
		Date MyDate= new Date();  
		
		// getYear counts from 1900 and getMonth starts at 0, hence the +1900 and +1; each field
		// below 10 gets a leading zero by hand.
		String time_data= MyDate.getYear()+1900+"-";
		
		if(MyDate.getMonth()+1 < 10)
		{
			time_data += "0"+(MyDate.getMonth()+1)+"-";
		}
		else
		{
			time_data += (MyDate.getMonth()+1)+"-";
	    }
		
		if(MyDate.getDate()<10)
		{
			 time_data += "0"+MyDate.getDate();
		}
		else
		{
			time_data += MyDate.getDate();
	    }
		
		
		if(HasTime)
		{
			strtime = time_data + " ";
		
			if(MyDate.getHours() < 10)
			{
				strtime += "0" + MyDate.getHours()+":";
			}
			else
			{
				strtime += MyDate.getHours()+":";
			}
			
			if(MyDate.getMinutes() < 10)
			{
				strtime += "0" + MyDate.getMinutes()+":";
			}
			else
			{
				strtime += MyDate.getMinutes()+":";
			}
			
			if(MyDate.getSeconds() < 10)
			{
				strtime += "0" + MyDate.getSeconds();
			}
			else
			{
				strtime += MyDate.getSeconds();
			}
			
			return strtime;
		}
		else
		{
			return time_data;
		}
	}
	
	/**
	 * 时间差计算
	 */
	@SuppressWarnings("deprecation")
	public static String computeData(String dateStr){
		try {
			SimpleDateFormat dffrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date nowdate = new Date();
			// Input must match yyyy-MM-dd HH:mm:ss, otherwise "" is returned. The difference is
			// taken as an absolute value, so past and future times give the same wording.
			Date backdate = dffrom.parse(dateStr);
			
			long diffData = Math.abs(nowdate.getTime()-backdate.getTime());
			
			final long DATE=86400000;
			
			long day = diffData/(DATE);  //天数
			// Each unit is the total in that unit minus the larger units already counted. For 90
			// minutes: day=0, hh=5400000/3600000=1, mm=90-60=30. Only the largest non-zero unit is
			// returned, here "1 小时", and anything under a minute reports "1 分钟".
			long hh = diffData/(DATE/24)-day*24; //小时
			long mm = diffData/(DATE/24/60)-day*24*60-hh*60; //分钟
			
			if(day > 0){
				return day+" 天";
			}else{
				//天数为零
				if(hh > 0){
					return hh+" 小时";
				}else{
					//小时为零
					if(mm > 0){
						return mm+" 分钟";
					}else{
						//分钟为零
						return "1 分钟";
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 计算百分比，保留两位小数
	 * @param number 原 double 数字
	 * @return 百分比格式到字符串（ ？？.??%  ）
	 */
	public static String returnPercent(double number){
		DecimalFormat d = new DecimalFormat("##.00%");
		String  tmpStr = d.format(number);
		// The pattern multiplies by 100 and requires no integer digit, so 0.005 formats as ".50%"
		// and becomes "0.50%" here; 0.1234 gives "12.34%".
		if(tmpStr.indexOf(".") == 0){
			tmpStr = "0"+tmpStr;
		}
		return tmpStr;
	}
	
	/**  
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)  
     */  
    public static int dip2px(Context context, float dpValue) {    
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 11dp at
        // density 1.5 is 16.5, plus 0.5 is 17.
        return (int) (dpValue * scale + 0.5f);    
    }  
      
    /**  
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)  
     */  
    public static float dip2px2Float(Context context, float dpValue) {    
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (float) (dpValue * scale + 0.5f);    
    }  
    /**  
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp  
     */  
    public static int px2dip(Context context, float pxValue) {    
        final float scale = context.getResources().getDisplayMetrics().density;  
        // The inverse of dip2px with the same rounding: 17px at density 1.5 is about 11.33, giving
        // 11dp.
        return (int) (pxValue / scale + 0.5f);    
    }  
	
	/**
	 * 缩放图片
	 * @param context	
	 * @param bm	原 Bitmap图片
	 * @param scaleType	缩放类型
	 * 					{1:维持原比例，以宽度为基准，按指定宽度缩放图片,2:根据高度缩放图片,
	 * 					 3:宽高缩放,4:BitmapBG1自适应缩放模式,
	 * 					 5:BitmapBG2自适应缩放模式,6：以中心点,正方形，宽度为基准自适应}
	 * @param newWidth	新宽度  
	 * @param newHeight	新高度
	 */
	public static Bitmap zoomImage(Context context,Bitmap bm,int newWidth , int newHeight,int scaleType){
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		// 计算缩放比例
		float scaleWidth = 1;
		float scaleHeight = 1;
		
		// Mode 1 applies the width ratio to both axes and ignores newHeight: a 200x100 image with
		// newWidth 100 scales by 0.5 to 100x50. Mode 2 does the same with the height ratio.
		if(scaleType == 1){
			//维持原比例，按指定宽度缩放图片
			scaleWidth = ((float) newWidth) / width;
			return matrix(bm, scaleWidth, scaleWidth);			
		}else if(scaleType == 2){
			//维持原比例，按指定高度缩放图片
			scaleHeight = ((float) newHeight) / height;
			return matrix(bm, scaleHeight, scaleHeight);
		}else if(scaleType == 3){
			//以y，x轴方位同时缩放
			scaleWidth = ((float) newWidth) / width;
			scaleHeight = ((float) newHeight) / height;
			return matrix(bm, scaleWidth, scaleHeight);
		}else if(scaleType == 4){
			float scaleW = 1;
			// The shrink branch wins whenever either side is too large, even if the other side is
			// too small, so the result fits inside the target. For example, 400x200 into 100x100
			// steps down to about 0.25 and gives about 100x50; float steps can land slightly under
			// the exact ratio.
			if (width > newWidth || height > newHeight){
				//图片比控件大
				while (true){
					//按0.01的比例缩小，直到宽高都不超过目标尺寸
					if (width*scaleW <= newWidth && height*scaleW <= newHeight){
						break;
					}
					// Stops the search before a side would fall below one pixel and uses the exact
					// fitting ratio instead.
					if (width*(scaleW-0.01f) < 1 || height*(scaleW-0.01f) < 1){
						scaleW = Math.min((float) newWidth / width, (float) newHeight / height);
						break;
					}
					scaleW -= 0.01f;
				}
			}else if(width < newWidth || height < newHeight){
				//图片比控件小
				while (true){
					//按0.01的比例放大，直到宽高都不小于目标尺寸
					if (width*scaleW >= newWidth && height*scaleW >= newHeight){
						break;
					}
					scaleW += 0.01f;
				}
			}else{
				scaleW = 1;
			}
			return matrix(bm, scaleW, scaleW);
		}else if(scaleType == 5){
			Bitmap target = zoomImage(context, bm, newWidth, newHeight, 4);
			Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap) ;
			canvas.drawColor(0xffffffff);
			
			// Centres the mode-4 result on a white canvas of exactly the target size. When mode 4
			// grew the image past the target, x or y is negative and the overflow is clipped
			// evenly from both edges.
			int x = (newWidth-target.getWidth())/2;
			int y = (newHeight-target.getHeight())/2;
			canvas.drawBitmap(target, x, y, null);
			canvas.save(Canvas.ALL_SAVE_FLAG) ;
			canvas.restore() ;
			
			return bitmap;
		}else if(scaleType == 6){
			// Crops a square with the shorter side's length from the top-left corner; the identity
			// scale makes this a plain copy before mode 5 fits it.
			int size = width >= height ? height : width;
			Matrix matrix = new Matrix() ;
			matrix.postScale(1, 1) ;
			
			Bitmap reSizeBit = Bitmap.createBitmap(bm, 0, 0, size, size, matrix, true) ;
			return zoomImage(context, reSizeBit, newWidth, newHeight, 5);
		}
		
		// Any other scaleType returns the input bitmap itself, not a copy.
		return bm;
	}
	
	private static Bitmap matrix(Bitmap bm,float scaleWidth,float scaleHeight){
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The filter flag smooths pixels while the matrix rescales the whole source.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix,true);
	}
	
	// 获取日期是星期几,0:星期日...6:星期六
	public static String getStringInWeek(Date dateStr) {
		String w = "";
		// Date.getDay numbers weekdays with 0 as Sunday, matching the case order.
		switch (dateStr.getDay()) {
		case 0:
			w = "星期日";
			break;
		case 1:
			w = "星期一";
			break;
		case 2:
			w = "星期二";
			break;
		case 3:
			w = "星期三";
			break;
		case 4:
			w = "星期四";
			break;
		case 5:
			w = "星期五";
			break;
		case 6:
			w = "星期六";
			break;
		}
		return w;
	}

	/**
	 * The getters below return two-digit, zero-padded fields; getYear adds the 1900 offset, and
	 * getTime combines them into yyyy-MM-dd.
	 */
	public static String getMinuter(Date time) {
		int mm = time.getMinutes();
		if (mm < 10) {
			return "0" + mm;
		}
		return mm + "";
	}
	public static String getHour(Date time) {
		int hh = time.getHours();
		if (hh < 10) {
			return "0" + hh;
		}
		return hh + "";
	}
	public static String getDate(Date time) {
		int day = time.getDate();
		if (day < 10) {
			return "0" + day;
		}
		return day + "";
	}
	public static String getMonth(Date time) {
		int month = time.getMonth() + 1;
		if (month < 10) {
			return "0" + month;
		}
		return month + "";
	}
	public static String getYear(Date time) {
		return (time.getYear() + 1900) + "";
	}
	
	public static String getTime(){
		Date date = new Date();
		return getYear(date)+"-"+getMonth(date)+"-"+getDate(date);
	}
	
	public static Date ConvertStringToDate(String str){
		Date val = null;
		try {
			// Expects minute precision, unlike the seconds pattern in computeData. parse(String)
			// does not have to consume the whole input, so trailing text after the minutes is
			// ignored; unparseable input returns null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			val = sdf.parse(str);
		} catch (Exception e) {
			return null;
		}
		return val;
	}
	
	public static String convertDateToString(Date date)
	{
		// Produces yyyy-MM-dd HH:mm:ss, the same layout that computeData parses.
		return date.getYear()+1900+"-"+((date.getMonth()+1)<10?"0"+(date.getMonth()+1):(date.getMonth()+1))+"-"+(date.getDate()<10?"0"+date.getDate():date.getDate())+" "+(date.getHours()<10?"0"+date.getHours():date.getHours())+":"+(date.getMinutes()<10?"0"+date.getMinutes():date.getMinutes())+":"+(date.getSeconds()<10?"0"+date.getSeconds():date.getSeconds());
	}
}
