/*
 * Bridges a native game activity to Android services. Static entry points post numbered messages
 * to a Handler built in onCreate, and the handler does the work on the thread that created it:
 * preparing the external files directory, placing SMS purchase orders, reporting the version name
 * and code through jniHelper, vibrating, and showing redeem-code dialogs. The redeem flow goes
 * from the input dialog to DuihuanMa, which fetches the server reply on a worker thread and hands
 * it to ParseHttpString; the result goes to jniHelper and to a message dialog. handler, payCode
 * and picPath are static and shared, so every static entry point needs onCreate to have run first.
 */
package com.cynovio.fighter;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import mm.sms.purchasesdk.SMSPurchase;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Cocos2dxActivity extends NativeActivity{

	/**
	 * Last code typed into the redeem dialog; DuihuanMa stores it before starting the request
	 * thread, which reads it to build the query.
	 */
	public String duihuancode = "";
	/**
	 * Created in onCreate on the activity's thread; the static methods below dereference it with
	 * no null check, so calling them before onCreate throws NullPointerException.
	 */
	private static Handler handler = null;
	private static String picPath = "";

	/*
	 * mm.sms.purchasesdk
	 */
	private static final String APPID  = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	
	public SMSPurchase purchase;
	/**
	 * Written by buy and read only when message 2 is handled, so the order uses whatever code is
	 * stored at handling time.
	 */
	private static String payCode = "000000000";
	private IAPListener mListener;
	private Context context;
	
	private ProgressDialog mProgressDialog;
	private Vibrator vibrator;
	/**
	 * Text for the success dialog; ParseHttpString sets it before posting message 13, which shows
	 * it.
	 */
	public String duihuancoins;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		context = this;

		/*
		 * mm.sms.purchasesdk
		 */
		IAPHandler iapHandler = new IAPHandler(this);
		// The same listener is passed to smsInit and to every smsOrder call.
		mListener = new IAPListener(this, iapHandler);
		
		// 获取短信服务实例
		purchase = SMSPurchase.getInstance();
				
		// Each SDK call has its own try, so a failing setAppInfo still lets smsInit run; errors
		// are only printed.
		try {
			// 设置计费参数 appid, appkey, 购买模式
			purchase.setAppInfo(APPID, APPKEY, 2);
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
				
		try {
			purchase.smsInit(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		//创建Handler
		handler = new Handler(){
			// Message codes handled here: 1 directory, 2 order, 4 and 5 version name and code, 10
			// vibration, 11 input dialog, 12 error dialog, 13 success dialog.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:{
					// The app-specific external directory is created if missing, then its absolute
					// path is sent to the native side.
					String path = getExternalFilesDir(null).getAbsolutePath();
					File file = new File(path);
					  // 如果目标目录不存在，则创建
				    if (!file.exists())
				    {
				        file.mkdirs();
				    }
					jniHelper.SendVersionResource(path);
				}
					break;
				case 2: // 买点
		        	try {
	        			purchase.smsOrder(context, payCode, mListener);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					// 获取版本
					String version = getVersion(Cocos2dxActivity.this);
					jniHelper.SendVersionName(version);
					break;
				case 5:
					// 获取版本号
					int versionCode = getVersionCode(Cocos2dxActivity.this);
					jniHelper.SendVersionCode(versionCode);
					break;
				case 10:{
					vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
					// The pattern starts at once: 50 ms on, 50 off, 100 on, 50 off; repeat index
					// -1 plays it a single time.
					vibrator.vibrate(new long[] {0,50,50,100,50}, -1);
				}
					break;
				case 11:{
					// The positive button passes the typed text, possibly empty, to DuihuanMa.
					final EditText codeInput = new EditText(context);
					new AlertDialog.Builder(context)
					.setTitle("请输入兑换码").setView(codeInput)
					.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String duihuan = codeInput.getText().toString();
							DuihuanMa(duihuan);
						}
					}).setNegativeButton("取消", null).show();
				}
					break;
				case 12:{
					new AlertDialog.Builder(context)
					.setTitle("提示").setMessage("兑换码错误或没有网络连接。")
					.setPositiveButton("确定", null)
					.show();
				}
					break;
				// Shows the text ParseHttpString stored in duihuancoins.
				case 13:{
					new AlertDialog.Builder(context)
					.setTitle("提示").setMessage(duihuancoins)
					.setPositiveButton("确定", null)
					.show();
				}
				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		// 震动器只在第一次震动时创建
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onDestroy();
	}

	public void showProgressDialog(){
		// The dialog is built once and reused; the isShowing check keeps repeated calls from
		// calling show again.
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if(!mProgressDialog.isShowing())
			mProgressDialog.show();
	}
	
	public void dismissProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	public String getVersion(Context ctx){
		// Returns the empty string if the package lookup fails.
		String version = "";
		// 获取packagemanager的实例
		try {
			PackageManager packageManager = ctx.getPackageManager();   
			PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(),0);   
			version = packInfo.versionName; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}                 
		return version;
	}
	
	public int getVersionCode(Context ctx){
		// Returns 0 if the package lookup fails.
		int versioncode = 0;
		// 获取packagemanager的实例
		try {
			PackageManager packageManager = ctx.getPackageManager();   
			PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(),0);   
			versioncode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}            
		return versioncode;
	}
	
	/**
	 * Posts message 3 after 300 ms on a one-shot Timer that cancels itself when it fires.
	 */
	public static void rate() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {  
			public void run () {
				timer.cancel();
				Message msg = handler.obtainMessage();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(task, 300);
	}
	
	/**
	 * Tag 0 posts message 6; any other value posts 7.
	 */
	public static void showOrHideWait(int tag) {
		if(tag==0){
			Message msg = handler.obtainMessage();
			msg.what = 6;
			handler.sendMessage(msg);
		}
		else{
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Tag 0 requests the version name (message 4), any other value the version code (message 5);
	 * the answer returns through jniHelper.
	 */
	public static void getVersionName(int tag) {
		if(0 == tag){
			Message msg = handler.obtainMessage();
			msg.what = 4;
			handler.sendMessage(msg);
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 5;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Stores the path in the static picPath, then posts message 8 after 50 ms.
	 */
	public static void sharePic(String path1){
		final Timer timer = new Timer();
		picPath = path1;
		TimerTask task = new TimerTask() {  
			public void run () {
				timer.cancel();
				Message msg = handler.obtainMessage();
				msg.what = 8;
				handler.sendMessage(msg);
			}
		};
		// 0.05秒
		timer.schedule(task,50);
	}
	
	/**
	 * payCode is written before sendMessage so the handler reads the new code.
	 */
	public static void buy(String code) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		payCode = code;
		handler.sendMessage(msg);
	}
	
	public static void CreateFile(){
		// 创建文件夹
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	public static void MakeVibrator(){
		Log.i("MakeVibrator", "MakeVibrator");
		Message msg = handler.obtainMessage();
		msg.what = 10;
		handler.sendMessage(msg);
	}
	
	public static void DuiHuan(){
		Message msg = handler.obtainMessage();
		msg.what = 11;
		handler.sendMessage(msg);
	}
	
	/**
	 * Expects a reply whose character just before the first comma is a digit 1 to 6 (the reward
	 * type) and whose text between that comma and the first ']' is a nonzero integer amount.
	 * Example: "[1,500]" has its comma at index 2, giving type "1"; the slice from 3 to index 6
	 * gives 500, and the dialog reads 获得金币500. Each rejected reply posts message 12 and dismisses
	 * the progress dialog.
	 */
	public void ParseHttpString(String json){
		json = json.trim();
		if(json.length() == 0){
			Message msg = handler.obtainMessage();
			msg.what = 12;
			handler.sendMessage(msg);
			dismissProgressDialog();
			return;
		}
		int first = json.indexOf(",");
		if(first == -1){
			Message msg = handler.obtainMessage();
			msg.what = 12;
			handler.sendMessage(msg);
			dismissProgressDialog();
			return;
		}
		// Only one character is read as the type. A non-digit makes parseInt throw
		// NumberFormatException; when called from DuihuanMa's try block, that leads to
		// ParseHttpString("") and the error dialog.
		String typeStr = json.substring(first - 1, first); 
		int type = Integer.parseInt(typeStr);
		if(type < 1 || type > 6){
			Message msg = handler.obtainMessage();
			msg.what = 12;
			handler.sendMessage(msg);
			dismissProgressDialog();
			return;
		}
		int second = json.indexOf("]");
		if(second == -1){
			Message msg = handler.obtainMessage();
			msg.what = 12;
			handler.sendMessage(msg);
			dismissProgressDialog();
			return;
		}
		// The amount is not trimmed, so "[1, 500]" makes parseInt throw.
		String coinStr = json.substring(first + 1, second);
		int coin = Integer.parseInt(coinStr);
		if(coin == 0){
			Message msg = handler.obtainMessage();
			msg.what = 12;
			handler.sendMessage(msg);
			dismissProgressDialog();
			return;
		}
		
		// The reward is passed to the native side before the dialog text is chosen.
		jniHelper.DuiHuanResult(type,coin);
	
		switch (type) {
		case 1:
			duihuancoins = String.format("获得金币%d", coin);
			break;
		case 2:
			duihuancoins = String.format("获得陨石%d个", coin);
			break;
		case 3:
			duihuancoins = String.format("解锁僚机功能");
			break;
		case 4:
			duihuancoins = String.format("解锁霹雳战机");
			break;
		case 5:
			duihuancoins = String.format("解锁僚机巡航导弹");
			break;
		case 6:
			duihuancoins = String.format("获得豪华大礼包");
			break;
		default:
			break;
		}
		Message msg = handler.obtainMessage();
		msg.what = 13;
		handler.sendMessage(msg);
		dismissProgressDialog();
	}
	
	/**
	 * Network work runs on a new thread. Every outcome ends in ParseHttpString, with an empty
	 * string standing for no network or a failed request, which shows the error dialog.
	 */
	public void DuihuanMa(String dhcode){
		showProgressDialog();
		this.duihuancode = dhcode;
		Thread t = new Thread(){
			public void run() {
				ConnectivityManager connectivityManager = 
						(ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				if(connectivityManager == null){
					ParseHttpString("");
					return;
				}
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				boolean isAvailable = networkInfo != null
						&& networkInfo.isAvailable();
				if(!isAvailable){
					ParseHttpString("");
					return;
					}
				String url = "http://promo.example/gamesetting/promo/redeem.php?pwd=YOUR_PASSWORD&pid=p212&code=";
				HttpClient httpClient = new DefaultHttpClient(); 

				HttpResponse mHttpResponse;
				HttpEntity mHttpEntity;
				InputStream mInputstream = null; 

				try { 
					// The code is URL-encoded as UTF-8 and appended as the last query parameter.
					String configUrlMain = url + URLEncoder.encode(duihuancode, "UTF-8");
					HttpGet mHttpGet = new HttpGet(configUrlMain);
					mHttpResponse = httpClient.execute(mHttpGet); 

				     //获取返回对象 
					mHttpEntity = mHttpResponse.getEntity(); 
					mInputstream = mHttpEntity.getContent(); 

					//此处关心的content是http响应对应的内容
					BufferedReader bReader = new BufferedReader(new InputStreamReader(mInputstream));
					String content = "";
					String tempS = null;
					// readLine drops line breaks, so a multi-line reply is joined into one string
					// before parsing.
					while((tempS = bReader.readLine()) != null){
					    content += tempS;
					} 
					ParseHttpString(content);
				   } catch (Exception e) { 
					   e.printStackTrace(); 
					   ParseHttpString("");
				   }
				finally
				{
					// The progress dialog is dismissed here as well, covering any path that left
					// it open. Closing the stream and shutting down the client release the
					// connection.
					dismissProgressDialog();
					
					if (mInputstream != null) {
						try {
							mInputstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					httpClient.getConnectionManager().shutdown();
				}
			}
		};
		t.start();
	}
}
