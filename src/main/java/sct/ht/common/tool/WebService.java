/*
 * HTTP helpers built on Apache HttpClient and HttpURLConnection, each call opening a new client or
 * connection. The form-post GetResponse unwraps a single <string> element through parserString,
 * while the no-argument overload returns the raw body. Further helpers fetch text, fetch or
 * download a bitmap, and send a multipart upload. getFileContent and postFile throw their errors;
 * the others print them and return null or "".
 */
package sct.ht.common.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class WebService {

	private static String parserString(String str){
		if(str.indexOf("service.example")>-1){
			String keyRead = "<string xmlns=\"http://service.example\">";
			int idxhi = str.indexOf(keyRead);
			if(idxhi>-1){
				int idxLow = str.indexOf("</string>");
				String readString = str.substring(idxhi+keyRead.length(), idxLow);
				return readString;
			}
		}
		return "";
	}

	
	/**
	 * Get Web File Content,UTF-8
	 * @param url
	 */
	public static String getFileContent(String url) throws Exception{
		String webContent = "";
		
		StringBuilder src = new StringBuilder();
		
		String newLine = "\n";
		
		HttpClient h=new DefaultHttpClient();
		
		HttpParams httpParams = h.getParams();	
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		
		HttpGet get=new HttpGet(url);
	
		HttpResponse response=h.execute(get);
		HttpEntity entity = response.getEntity();

		if(entity!=null){
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(),"UTF-8"),8192);
			String line = null;
			while((line = reader.readLine())!=null){
				src.append(line + newLine);
			}
			reader.close();
		}
		
		webContent = src.toString();
		
		return webContent;
	}
	
	public static String GetResponse(String url,List<NameValuePair> data)
	{
		HttpPost httpRequest =new HttpPost(url);	    
		String strResult = null;		
		
		try {
			
			if(data!=null)
				httpRequest.setEntity(new UrlEncodedFormEntity(data,HTTP.UTF_8));
			
			//超时
			httpRequest.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);		
			// Only status 200 produces a value; a null data list sends the POST with no body. Only
			// a 5000 ms connection timeout is set, with no read timeout.
			if(httpResponse.getStatusLine().getStatusCode() == 200) { 
				strResult = WebService.parserString(org.apache.http.util.EntityUtils.toString(httpResponse.getEntity()));
				
				return strResult; 
			}else {
				return null;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String GetResponse(String url)
	{
		HttpPost httpRequest =new HttpPost(url);	    		
		
		try {
			
			// Sends an empty UTF-8 form entity and sets no timeouts; on status 200 the body is
			// returned unparsed.
			httpRequest.setEntity(new UrlEncodedFormEntity(new java.util.ArrayList<NameValuePair>(),HTTP.UTF_8));
					
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);		
			if(httpResponse.getStatusLine().getStatusCode() == 200) { 
				
				return org.apache.http.util.EntityUtils.toString(httpResponse.getEntity());
			}else {
				return null;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 获取网络图片
	 * @param imageUrl
	 */
	public static Bitmap getHttpBitmap(String imageUrl){
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			// A value of 0 means connecting waits with no time limit. decodeStream returns null
			// for data it cannot decode, and any exception also leaves the result null.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 上传文件至Server的方法
	 * @param urlStr
	 * @param textMap
	 * @param fileMap
	 * @throws IOException 
	 */
	public static String postFile(String urlStr,Map<String,String> textMap,Map<String,File> fileMap) throws IOException{
		String res = "";
		HttpURLConnection conn = null;
		String BOUNDARY = java.util.UUID.randomUUID().toString(); //边界标识  随机生成 
		String PREFIX = "--" , LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; //内容类型
		
		URL url = new URL(urlStr);
		conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(5000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "UTF-8");
		conn.setRequestProperty("Content-Type",CONTENT_TYPE + ";boundary=" + BOUNDARY);
		
		//首先组拼文本类型的参数
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, String> entry : textMap.entrySet()){
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\""+LINE_END);
			sb.append("Content-Type: text/plain; charset="+"UTF-8"+LINE_END);
			sb.append("Content-Transfer-Encoding: 8bit"+LINE_END);
			sb.append(LINE_END);
			sb.append(entry.getValue());
			sb.append(LINE_END);
		}
		
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		InputStream in = null;
		try {
		out.write(sb.toString().getBytes());
		
		//发送文件数据
		if(fileMap!=null)
		for(Map.Entry<String,File> file : fileMap.entrySet()){
			StringBuilder sb1 = new StringBuilder();
			sb1.append(PREFIX);
			sb1.append(BOUNDARY);
			sb1.append(LINE_END);
			sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\""+file.getKey()+"\""+LINE_END);
			sb1.append("Content-Type: application/octet-stream; charset="+"UTF-8"+LINE_END);
			sb1.append(LINE_END);
			out.write(sb1.toString().getBytes());
			in = new FileInputStream(file.getValue());
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			while((bytes=in.read(bufferOut))!= -1){
				out.write(bufferOut,0,bytes);
			}
			in.close();
			out.write(LINE_END.getBytes());
		}
		
		//请求结束标志
		byte[] end_data = (PREFIX+BOUNDARY+PREFIX+LINE_END).getBytes();
		out.write(end_data);
		out.flush();
		
		// Response lines are joined with no separators. For error statuses, HttpURLConnection's
		// getInputStream throws an IOException, which is rethrown after cleanup.
		int  cah = conn.getResponseCode();
		InputStream is = conn.getInputStream();
		StringBuilder sb1 = new StringBuilder();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = "OK";
		
		while ((line = br.readLine()) != null)
		   res = res + line ;
		   
		   if (cah == 200) {
		      int ch;
		      
		      while ((ch = is.read()) != -1) {
		         sb1.append((char) ch);
		      }
		   }
		   out.close();
		   conn.disconnect();
		   
		   return res;
		} catch (IOException e) {
			// Closes whatever is open and disconnects before rethrowing the same exception, so
			// callers still see the original failure.
			if(in!=null) try { in.close(); } catch (IOException ignored) {}
			try { out.close(); } catch (IOException ignored) {}
			conn.disconnect();
			throw e;
		}
	}
	
	/**
	 * 
	 * @param url		网络图片路径
	 * @param path		存储本地路径   /sdcard/DCIM/
	 * @param fileName	文件名   photo.jpg\photo.png
	 */
	public static Bitmap downloadHttpBitmap(String url,String path,String fileName){
		Bitmap bitmap=null;
		InputStream is=null;
		FileOutputStream fos=null;

		try{
			// Backslashes in the URL are turned into forward slashes, and mkdirs creates the whole
			// directory chain.
			if(url.indexOf("\\")>-1)
			{
				url=url.replace("\\", "/");
			}
			//创建文件
			File file=new File(path);
			if(!file.exists()){				
				file.mkdirs();	//创建文件夹
			}
			HttpClient h=new DefaultHttpClient();
			
			HttpGet get=new HttpGet(url);
			HttpResponse response=h.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			is = entity.getContent();
			if (is != null) {
				
				File file1 = new File(path,fileName);
				
				fos = new FileOutputStream(file1);
				
				byte[] buf = new byte[1024];
				int ch;
				while ((ch = is.read(buf)) != -1) {
					fos.write(buf, 0, ch);
				}
			}
			fos.flush();	
			fos.close();			
			// The file is written to new File(path,fileName) but decoded from path+fileName, so
			// path must end with a separator for the two to name the same file. Any failure leaves
			// the result null.
			bitmap = BitmapFactory.decodeFile(path+fileName);
			
		}catch(Exception I){
			I.printStackTrace();
		}finally{
			try{ if(fos!=null) fos.close(); }catch(IOException e){}
			try{ if(is!=null) is.close(); }catch(IOException e){}
		}
		
		return bitmap;
	}
}
