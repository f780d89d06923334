/*
 * Sends one-off HTTP requests with the loopj AsyncHttpClient, creating a new client per call: a
 * GET whose response body is shown as a toast, and a POST with form parameters whose body is
 * printed. Both decode the body as UTF-8 only when the status is exactly 200; nothing is returned
 * to the caller.
 */
package com.garlanor.cancanwan.Json;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class Async_http {
	
	public static void requestNetForGetLogin(final Context context,final Handler handler,String url){
		try {
			AsyncHttpClient client=new AsyncHttpClient();
			
			// get returns at once and the handler's methods run later, so this try covers only
			// setting up the request, not handling the response.
			client.get(url, new AsyncHttpResponseHandler() {

	            // A success with any status other than 200, such as 204, is ignored.
	            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	                if(arg0==200){
	                    try {
	                        String netdata = new String(arg2,"utf-8");
	                        Toast.makeText(context, netdata, Toast.LENGTH_SHORT).show();
	                    } catch (UnsupportedEncodingException e) {

	                        e.printStackTrace();
	                    }}

	            }

	           
	            public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
	                System.out.println("...............onFailure");


	            }


	        });

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	public static void requestNetForPost(final Context context,String url,RequestParams requestParams){
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(url, requestParams, new AsyncHttpResponseHandler() {

            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if(arg0==200){
                    try {
                        String netdata = new String(arg2,"utf-8");
                        System.out.println(netdata);

                               }  catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }
                }

            }


            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }


        });
	}
}
