/*
 * Callbacks from a Weibo dialog: completed values, dialog or Weibo errors, or a cancel.
 */
package com.common.weibo.sina.bean;

import android.os.Bundle;

public interface WeiboDialogListener {

    public void onComplete(Bundle values);

    public void onError(DialogError e);

    public void onCancel();
    
    public void onWeiboException(WeiboException e);
}
