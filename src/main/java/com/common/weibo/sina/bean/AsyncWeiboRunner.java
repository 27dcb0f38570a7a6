/*
 * Runs a Weibo API request on a new background thread and reports the outcome to a
 * RequestListener, using the Weibo passed to the constructor and that Weibo's access token.
 */
package com.common.weibo.sina.bean;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {
    
    private Weibo mWeibo = Weibo.getInstance();

    public AsyncWeiboRunner(Weibo weibo) {
        mWeibo = weibo;
    }
    
    /**
     * Returns at once. The response or WeiboException reaches the listener on the worker thread,
     * so listeners must move any UI work back to the main thread themselves.
     */
    public void request(final Context context, final String url, final WeiboParameters params, 
            final String httpMethod, final RequestListener listener){
        new Thread(){
            @Override
            public void run(){
                String resp;
                try {
                    resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                }
            }
        }.start();
    }
    
    public interface RequestListener{
        
        public void onComplete(String response);

        public void onIOException(IOException e);
        
        public void onError(WeiboException e);
    }


}
