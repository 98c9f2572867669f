/*
 * Hosts the Cocos2d-x GL surface and carries out Android-side work for the game. The static entry
 * points store any argument in a static field and post a numbered message to one static Handler;
 * that Handler runs each job on the main thread: storage path, purchase order, store page, version
 * info, wait dialog, picture share, vibration, redeem-code dialog and analytics event. The Handler
 * is created in onCreate, so no static entry point may run before it. Redeeming a code runs
 * DuiHuan, then the input dialog, then DuihuanMa on a background thread, then ParseHttpString,
 * which posts message 12 (error) or 13 (reward text).
 */
package com.cynovio.fighter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;

import com.chinaMobile.MobileAgent;
import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import mm.purchasesdk.Purchase;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{ 
	
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";	
	public static Context mcontext;
	
	public Purchase purchase = Purchase.getInstance();	
	private Context context;
	private IAPListener mListener;
	private ProgressDialog mProgressDialog;  
	
	/**
	 * Last redeem code typed by the user, read by the HTTP thread in DuihuanMa.
	 */
	public String duihuancode = "";
	/**
	 * Reward text built by ParseHttpString and shown by message 13, so it must be set before that
	 * message is posted.
	 */
	public String  duihuancoins;

	private Vibrator vibrator; 
 
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
  
        // Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
 
    
    protected void onDestroy() {
    	if (vibrator != null) {
    		vibrator.cancel(); //停止震动  
    	}
    	super.onDestroy();
    }
	
	protected void onResume()
	{
		super.onResume();
		// The analytics resume calls pair with the pause calls in onPause, so both must change
		// together.
		MobileAgent.onResume(this);
		TCAgent.onResume(this);
	}
	
	protected void onPause()
	{
		super.onPause();
		MobileAgent.onPause(this);
		TCAgent.onPause(this);
	}
	/**
	 * Stays null until onCreate runs; every static entry point dereferences it.
	 */
	private static Handler handler = null;
	public static String eventID = "闯关结果";
	/**
	 * Written by dealGuanKaInfo and read later by message 14, so a second call before that message
	 * is handled replaces the first values.
	 */
	public static String eventLable = "";
	public static int eventResult = 0;
	/**
	 * Set by sharePic before message 8 reads it.
	 */
	private static String picPath = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	

		TCAgent.init(this);
	   	context = this;
	   	IAPHandler iapHandler = new IAPHandler(this);
		purchase = Purchase.getInstance();
	   	context = this;
	   	// IAPListener casts this context to AppActivity, so it must be given the activity itself.
	   	mListener = new IAPListener(this,iapHandler);
		 // Purchase setup failures are only printed, so the activity still starts without billing.
		 try {
				purchase.setAppInfo(APPID, APPKEY, 1);
			} catch (Exception e1) {
				e1.printStackTrace();
			}    
		 try {
				purchase.init(context, mListener);
			} catch (Exception e) {     
				e.printStackTrace();
			}
		// Created with no Looper argument, so it binds to the thread running onCreate (the main
		// thread), and every case below runs there.
		handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				
				// Gets the app-specific external files directory and creates it if missing before
				// passing its path to native code.
				String resourcePath = AppActivity.this.getExternalFilesDir(null).getAbsolutePath();
				File resourceDir = new File(resourcePath);
				if (!resourceDir.exists()) {
					resourceDir.mkdirs();
				}
				jniHelper.SendVersionResource(resourcePath);
				break;

			case 2:
				//buy one
				try {
					// payCode is the static field that buy() sets just before posting this
					// message.
					purchase.order(AppActivity.this.context, payCode, mListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;
				
			case 3:
				// A market: URI opens this package's page in the installed app store.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				break;

			case 4:
				  //实际上返回字符串
				String version = getVersion(AppActivity.this);			
				jniHelper.SendVersionName(version); 			 
				break;   

			case 5:
				int codeversion = getVersionCode(AppActivity.this);
				jniHelper.SendVersionCode(codeversion); 	
				break; 

			case 6:
				showProgressDialog();
				break;

			case 7:
				dismissProgressDialog();
				break;

			case 8:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				// picPath was stored by sharePic before its timer posted this message.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
				startActivity(Intent.createChooser(share, "分享"));
				break;
					
			case 10:
	 
				//震动
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				 
				 
				// Pattern is 0 ms wait, 50 ms on, 50 ms off, 100 ms on, 50 ms off (250 ms total);
				// repeat index -1 plays it once.
				long pattern[] = {0,50,50,100,50};   //停止 开启 停止 开启
				vibrator.vibrate(pattern,-1);
			break;     
	
			case 11:
				
	        // Pressing the positive button sends the typed text to DuihuanMa; the negative button
	        // does nothing.
	        final EditText et = new EditText(context);
	        new AlertDialog.Builder(context).setTitle("请输入兑换码").setView(et)
	            .setPositiveButton("完成", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value = et.getText().toString();
						DuihuanMa(value);
						return;
					}
				})
	            .setNegativeButton("取消",  null).show();

			break;     	 
			
			case 12:     
				 
		        // Shown for every redeem failure: no network, request error, empty body or a reply
		        // that fails the format checks.
		        new AlertDialog.Builder(context).setTitle("提示")
		            .setMessage("兑换码错误或没有网络连接。")
		            
		            .setPositiveButton("确定",  null).show(); 	
			break;
			
			case 13:     
				 
		        new AlertDialog.Builder(context).setTitle("提示")
		            .setMessage(duihuancoins)
		            
		            .setPositiveButton("确定",  null).show(); 	
			break;          	
			
			case 14:
			
				// eventLable is passed as the event ID and eventResult, as text, as the event
				// label.
				TCAgent.onEvent(AppActivity.this, eventLable, Integer.toString(eventResult));
	        	 
				break; 
				
	
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Creates one indeterminate dialog on first use and reuses it; the isShowing check stops
	 * repeated calls from showing it twice.
	 */
	public void showProgressDialog() {  
        if (mProgressDialog == null) {  
            mProgressDialog = new ProgressDialog(this);  
            mProgressDialog.setIndeterminate(true);  
          
            mProgressDialog.setMessage("请稍候......"); 
        }  
        if (!mProgressDialog.isShowing()) {  
            mProgressDialog.show();  
        }  
    }  
    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissProgressDialog() {  
        if (mProgressDialog != null && mProgressDialog.isShowing()) {  
            mProgressDialog.dismiss();  
        }  
    }	
	
	
	/**
	 * Returns the package versionName, or "" if the package lookup fails.
	 */
	public String getVersion(Context context) {
		String version = "";

		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Returns the package versionCode, or 0 if the package lookup fails.
	 */
	public int getVersionCode(Context context) {
		int codeversion = 0;

		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			codeversion = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return codeversion;

	}
	
	/**
	 * Posts message 3 after 300 ms; the task cancels its own Timer so the timer thread ends after
	 * that one run.
	 */
	public static void rate() {
		TimerTask task = null;
		final Timer timer = new Timer();
		 	 
		task = new TimerTask() {
			public void run() {
				timer.cancel();

				Message message = handler.obtainMessage();
				message.what = 3;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 300);
	}
	

  
	/**
	 * Tag 0 shows the wait dialog; any other value hides it.
	 */
	public static void showOrHideWait(int tag){
		if (tag == 0){
			Message message = handler.obtainMessage(); 
            message.what =6; 
            handler.sendMessage(message); 
		}
		else{
			Message message = handler.obtainMessage(); 
            message.what =7; 
            handler.sendMessage(message); 
		}
		
	}
	
	
	public static void dealGuanKaInfo(String guankaName,int result){
		eventLable = guankaName;
		eventResult = result;
		Message message = handler.obtainMessage(); 
        message.what =14; 
        handler.sendMessage(message); 
		
	}
	
	

	/**
	 * Any non-zero tag, not just 1, asks for the version code.
	 */
	public static void getVersionName(int tag){  //0表示获取VersionName,1表示获取versioncode
		if (tag == 0){
			Message message = handler.obtainMessage(); 
	        message.what =4; 
	        handler.sendMessage(message); 
		}
		else{
			Message message = handler.obtainMessage(); 
	        message.what =5; 
	        handler.sendMessage(message); 
		}
		
	}
	  
	
	/**
	 * Stores the path first, then posts message 8 after 50 ms.
	 */
	public static void sharePic(String tmppicPath)
	{
		TimerTask task = null;
		final Timer timer = new Timer();
		
		 
		picPath = tmppicPath;
		 
		task = new TimerTask() {
			public void run() {
				timer.cancel();

				Message message = handler.obtainMessage();
				message.what = 8;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 50);
		 
	}
	private static String payCode = "000000000";
	/**
	 * Copies the code into the static payCode that message 2 reads.
	 */
	public static void buy(String payCode1) {
        Message message = handler.obtainMessage();
        message.what = 2;
        payCode = payCode1;
        handler.sendMessage(message);
        
    }

	
	/**
	 * Message 1 creates the external files directory and sends its path to native code.
	 */
	public static void CreateFile(){
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }
	
	public static void MakeVibrator() {
		Message message = handler.obtainMessage();
        message.what = 10;
        handler.sendMessage(message);
    }
	
	public static void DuiHuan() {
		Message message = handler.obtainMessage();
        message.what = 11;
        handler.sendMessage(message);
    }
	

	   
	
	/**
	 * Expects a reply whose character just before the first comma is a reward type 1–6 and whose
	 * text between that comma and the first ']' is an amount. Example: "[3,100]" gives n=2,
	 * code=3, m=6, coins=100, so native gets DuiHuanResult(3,100) and the dialog reads the type-3
	 * text. A non-numeric part throws; when called from DuihuanMa that exception is caught and
	 * becomes ParseHttpString(""), which shows the error dialog.
	 */
	public void ParseHttpString(String str){
		
		str.trim();
		
		if (str.length() == 0){
			  Message message = handler.obtainMessage(); 
	          message.what =12; 
	          handler.sendMessage(message); 
		}
		else{
			int n = str.indexOf(",");
			if (n != -1){  //-1说明没找到,
				// Takes only the single character before the comma, so types above 9 cannot be
				// expressed.
				String httpstr = str.substring(n-1, n);
				int code = Integer.parseInt(httpstr);
				if (code < 1 || code > 6){
					  Message message = handler.obtainMessage(); 
				      message.what =12; 
				      handler.sendMessage(message); 
				}
				else{
					int m = str.indexOf("]");
					if (m == -1){
						  Message message = handler.obtainMessage(); 
					      message.what =12; 
					      handler.sendMessage(message);  
					}
					else{
						int coins = Integer.parseInt(str.substring(n+1, m));
						// An amount of 0 counts as a failed redemption even when the type is
						// valid.
						if (coins != 0){
							
							
							// Native code receives the reward before the dialog text is built and
							// shown.
							jniHelper.DuiHuanResult(code, coins);
							
							switch (code) {
							case 1:
								duihuancoins = String.format("获得金币%d", coins);							 
								break;
							case 2:
								duihuancoins = String.format("获得陨石%d个",coins);							 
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

							  Message message = handler.obtainMessage(); 
						      message.what =13; 
						      handler.sendMessage(message);	
						}
						else{
							  Message message = handler.obtainMessage(); 
						      message.what =12; 
						      handler.sendMessage(message);
						}
					}
				}
			}
			else{
				  Message message = handler.obtainMessage(); 
			      message.what =12; 
			      handler.sendMessage(message);
			}	
		}
		// Runs on every path, so each reply, valid or not, hides the wait dialog.
		dismissProgressDialog();		
	}
	
	
	
	
	/**
	 * Shows the wait dialog, stores the code and does the network request on a new thread, since
	 * Android forbids network I/O on the main thread. Each outcome ends in ParseHttpString, which
	 * posts the result dialog through the Handler.
	 */
	public void DuihuanMa(String code) {
		 
		
		showProgressDialog(); 
		
		duihuancode = code;
		
		
		final Thread threadhttp = new Thread() { 
			public void run() {
				
				ConnectivityManager manager;   
				
		        // With no connectivity service or no available active network, no request is made
		        // and the empty-string path shows the error dialog.
		        manager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
		        if (manager == null) {
		        	ParseHttpString("");           
		        }
		        else {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();   
		         if (networkinfo != null && networkinfo.isAvailable()) {

				String str = "http://www.game-server.example/gamesetting/promo/redeem.php?pwd=YOUR_REDEEM_PASSWORD" + "&pid=" + "p212" + "&code=";
				 
				
				// 兑换码是用户输入，需编码后再拼接到地址中
				HttpGet httpGet = new HttpGet(str + Uri.encode(duihuancode));		 

	            HttpClient httpClient = new DefaultHttpClient();
	            InputStream inputStream = null;    
	            
	            
	            try {        
	                 HttpResponse mHttpResponse = httpClient.execute(httpGet);
	                 HttpEntity mHttpEntity = mHttpResponse.getEntity();
	                 inputStream = mHttpEntity.getContent();

	                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

	                 String result = "";     
                  
	             String line = "";  
	            
	             // Lines are joined with no separator, so the parser sees the whole body as one
	             // line.
	             while ((line = bufferedReader.readLine()) != null) {     
	                 result += line;      
	             }  
	             ParseHttpString(result); 
	           
	            } catch (Exception e) { 
	            	e.printStackTrace();          
	             
	             // Any request, read or parse exception becomes an empty reply, so the user still
	             // gets the error dialog.
	             ParseHttpString("");        
	             
	            } finally {
	             
	            	// Closes the stream and shuts down this request's client on every path; the
	            	// client is never reused.
	            	dismissProgressDialog(); 
	            	
	            	if (inputStream != null) {  
	         try {  
	                      inputStream.close();  
	         } catch (IOException e) {     
	          e.printStackTrace(); 
	         }   
	            	}
	            	httpClient.getConnectionManager().shutdown();

	            }
	            
		         } 
		        else 
		        { 
		        	
		        	ParseHttpString("");    
		        }
		        }
			}
		}
		;
		threadhttp.start();
          
	}
}
