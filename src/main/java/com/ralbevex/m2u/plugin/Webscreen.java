/*
 * Runs a payment page inside a WebView and reports how it ended back to the launching activity as
 * a result Intent whose "returnKey" extra is "c" or "i". A caller first calls initWebViewURL and
 * then show on the same instance, which builds the Intent carrying the URL that onCreate later
 * loads. While loading, a spinner dialog stays up and a background thread keeps updating it. The
 * WebViewClient sets the result from the finished page's URL, from a load error, or from the
 * Back-key dialog. Once a result is set from a finished page, a two-second countdown closes the
 * screen.
 */
package com.ralbevex.m2u.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * WebviewScreen. The purpose of this class is to load the payment page in a WebView,
 * display it to the screen and return the result status to the caller.
 * 
 */
public class Webscreen extends Activity {
	private final String logTag = this.getClass().getName();
	private WebviewDisplayTools urlTools = new WebviewDisplayTools();
	/**
	 * These view and status fields are static, so every instance of this class shares them, and
	 * each onCreate overwrites them.
	 */
	private static LinearLayout rootLayout ;
	private static boolean networkAvailable;
	private static String errorUrl = "";
	private static String currentUrl;
	/**
	 * Holds the same 'c' or 'i' that goes into the result extra; here it is only written and
	 * logged.
	 */
	private static char returnStatus;
	
	private static WebView webView;
	private static ImageView imageView;

    private static ProgressDialog progressDialog;
    /**
     * The added step per message: if the maximum is 100, five messages at 500 ms end the update
     * loop after about 2.5 seconds.
     */
    private static int progressStep = 20; 
    
    /**
     * Two seconds total with one-second ticks; onFinish closes the activity, so result pages stay
     * visible for about two seconds.
     */
    private MyCount countTimer = new MyCount(2000, 1000);
    /**
     * Volatile because onDestroy sets it on the UI thread while the progress thread reads it to
     * stop looping.
     */
    private volatile boolean destroyed = false;
 
    /* Intent extra key of the URL to load */
	public static final String URL = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle icicle) {
    	
        super.onCreate(icicle);
        setContentView(R.layout.webscreen);
        String action = getIntent().getStringExtra(URL);
        // Starts empty so the contains checks in onKeyDown work before any page has finished
        // loading.
        currentUrl = "";
        // Created once and reused by every onReceivedError call in this activity.
        final AlertDialog alertDialog =  new AlertDialog.Builder(this).create();
        
        // Show progress bar
        progressDialog = new ProgressDialog(Webscreen.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        
        final Thread thread = new Thread(new Runnable() {
			  public void run() {
				  try {
					  	// The thread never touches the dialog's progress directly; each message is
					  	// handled on the handler's thread, which applies the increment.
					  	while (!destroyed && progressDialog.getProgress() < progressDialog.getMax()) {
						Thread.sleep(500);
						progressHandler.sendMessage(progressHandler.obtainMessage());
					}
				} catch (InterruptedException e) {
					Log.v(logTag, "Exception dialog");
				}
			}
		});
		thread.start();
        
        /* Check if network is available or not*/
        networkAvailable = isNetworkAvailable(this);
        Log.v(logTag, "THE NETWORK CONNECTION:  " + networkAvailable);
        
        rootLayout = (LinearLayout) findViewById(R.id.ly);
        imageView = (ImageView) findViewById(R.id.imageview);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override 
            public void onLoadResource(WebView view, String url) { 
                Log.i(logTag, "onLoadResource -> url : " + url);
                
            } 
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	  progressDialog.show();
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
            	progressDialog.dismiss();
            	
				// Every finished page is recorded here, so the Back key and its dialog decide 'c'
				// or 'i' from the last page that finished loading.
				currentUrl = url;
	            Log.v(logTag, "trackUrl" + currentUrl);
	            
	            // Confirmation 
	            if(currentUrl.contains("m2uThankYou.do")){
		            returnStatus = 'c';
		            Intent output = new Intent();
		            output.putExtra("returnKey", "c");
		            setResult(RESULT_OK, output);
	            	countTimer.start();
	            }
	            
	            
	            // This check runs independently of the thank-you check, so a URL matching both
	            // ends with 'i', because this result is set last.
	            if(currentUrl.contains("mbbSessionHandler.html") ||
	            			currentUrl.contains("mtpsSessionHandlerDPE.html") ||
	            			currentUrl.contains("ErrorLogout.do") ||
	            			currentUrl.contains("m2uFwdErrorLogout.do")){
	            	returnStatus = 'i';
	      
	            	Intent output = new Intent();
	            	output.putExtra("returnKey", "i");
	            	setResult(RESULT_OK, output);
	            	countTimer.start();
	            }
     
	            webView.requestFocus(View.FOCUS_DOWN);
	           	// The listener is set again on every finished page, replacing the previous one;
	           	// returning false lets the WebView still handle the touch.
	           	webView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							// Focus is requested on press and release so form fields in the page
							// can take keyboard input.
							if (!v.hasFocus()) {
								v.requestFocus();
							}
							break;
						}
						return false;
					}
	           	});
	           	
	           	rootLayout.setVisibility(View.VISIBLE);
		      	webView.setVisibility(View.VISIBLE);
		      	imageView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
            	errorUrl = failingUrl;
	   			// The WebView is removed from the layout, so later page callbacks no longer show
	   			// it on screen.
	   			rootLayout.removeView(webView);
				rootLayout.setVisibility(View.INVISIBLE);
            	
            	Log.v(logTag, "ERROR INFORMATON view:" + view);
            	Log.v(logTag, "ERROR INFORMATON errorCode:" + errorCode);
            	Log.v(logTag, "ERROR INFORMATON description:" + description);
            	Log.v(logTag, "ERROR INFORMATON failingUrl:" + failingUrl);
            	
              	alertDialog.setTitle("Error");
            	alertDialog.setCancelable(false);
              	alertDialog.setMessage(description);
              	alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
              	{
              		public void onClick(DialogInterface dialog, int which) {

              			// A failure on the thank-you URL still counts as confirmed ('c'); any
              			// other failing URL gives 'i', and the activity then closes.
              			if((errorUrl.contains("m2uThankYou.do"))){
              				returnStatus = 'c';
              	            Intent output = new Intent();
              	            output.putExtra("returnKey", "c");
              	            setResult(RESULT_OK, output);
              			}else{
              				returnStatus = 'i';
	              	      	Intent output = new Intent();
	              	        output.putExtra("returnKey", "i");
	              	        setResult(RESULT_OK, output);
              			}
              	     	dialog.dismiss();
              	     	finish();
              		}
                });
              	alertDialog.show();
            }
            
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            	// Any certificate error cancels the request, so such pages never load.
            	handler.cancel(); 
            	}
         });
       
        webView.loadUrl(action);
    }
    
    /**
     * Created along with the activity on the thread that builds it, so incrementProgressBy runs
     * there and not on the sleeping thread.
     */
    Handler progressHandler = new Handler () {
    	   @Override
    	   public void handleMessage(Message msg) {
    		   progressDialog.incrementProgressBy(progressStep);
    		}
    };
    
    @Override
    protected void onDestroy() {
    	destroyed = true;
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		Log.v(logTag, "KEYCODE_BACK" + keyCode);
    		
    		// On a confirmed page the result is set to 'c' and the key falls through to the
    		// default Back handling. On any other page the key is consumed and the user must
    		// confirm in a dialog.
    		if(currentUrl.contains("m2uTicketsPaymentTACConfirmed.do") || 
    				currentUrl.contains("m2uThankYou.do")) {
    			            returnStatus = 'c';
    			            Intent output = new Intent();
    			            output.putExtra("returnKey", "c");
    			            setResult(RESULT_OK, output);
    		 }else {
    				openBackDialog();
    				return true;
    			}
    		
    	}
     	return super.onKeyDown(keyCode, event);
    }
    	

    /**
   	 * The purpose of this method is to determine if the network is available or not.
   	 */
   	public boolean isNetworkAvailable(Context context) {
   		// Counts as available whenever any active network is reported, whether or not it is
   		// connected; the result is only logged.
   		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
   		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
   		
   		if(activeNetworkInfo == null){
   			return false;
   		}else{
   			return true;
   		}
   	}
    
    /**
     * Must be called before show on the same instance, since show reads the URL that urlTools
     * assembled here.
     */
    public void initWebViewURL(String baseURL, String ACI, boolean _isEasyPass, float totalAmount, 
    		 boolean  isAirline, String couponCode, boolean isSeat, String sourceForm, String id){
    	urlTools.setM2UURL(baseURL, ACI, _isEasyPass, totalAmount, isAirline, couponCode,
    				isSeat, sourceForm, id);
    }
    
    /**
     * Returns an Intent naming this class; the activity it starts is a new instance that reads the
     * URL extra in onCreate.
     */
    public Intent show(Context ctx) {
        Intent i = new Intent(ctx, Webscreen.class);
        i.putExtra(URL, urlTools.getM2UURL());
        return i;
    }
    
    public void openBackDialog(){
    	try {
			final AlertDialog backBtnMessage =  new AlertDialog.Builder(this).create();
			backBtnMessage.setMessage("Hitting the back button will close the payment page, Are you sure you want to proceed?");
			backBtnMessage.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 backBtnMessage.dismiss();
				 
				 /* If user choose YES option at the dialog, application will return
		    			returnStatus = 'c' on the confirmed pages, otherwise 'i' */
		    	 
		    	 if(currentUrl.contains("m2uTicketsPaymentTACConfirmed.do") || 
		    				currentUrl.contains("m2uThankYou.do")) {
		    			            returnStatus = 'c';
		    			            Intent output = new Intent();
		    			            output.putExtra("returnKey", "c");
		    			            setResult(RESULT_OK, output);
		    	}else {
			    		returnStatus = 'i';
			   	    	Intent output = new Intent();
				        output.putExtra("returnKey", "i");
				        setResult(RESULT_OK, output);
		    		}
		    	Log.v(logTag, "THE RETURN STATUS:---- " + returnStatus);
		    	  finish();
				 }
			});
			backBtnMessage.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 backBtnMessage.dismiss();
			 }
			});	
			backBtnMessage.show();
			
		} catch(Exception e) {
			Log.e(logTag, "Exception inside openBackDialog() : " + e);
			e.printStackTrace();
		}
    }
    
    /* Purpose: Create a CountDownTimer, with 1 second count down interval. */
    public class MyCount extends CountDownTimer {
    	 public MyCount(long millisInFuture, long countDownInterval) {
    		 super(millisInFuture, countDownInterval);
    	 }
    	 
    	 @Override
    	 public void onFinish() {
    		 Log.v(logTag, "TIMES UP!!!!!!!!!");
    		 // Cancelling here leaves the timer stopped, since finish is called from the timer's
    		 // last callback.
    		 countTimer.cancel();
    		 finish();
    	 }
    	 
    	 @Override
    	 public void onTick(long millisUntilFinished) {
    	 }
    }
    
}
