/*
 * Host-side entry points the SDK calls to open screens and dialogs of other modules, such as idiom
 * answers, sign-in, the wheel and withdrawal. The host app registers an implementation and the SDK
 * looks it up by this interface; no method returns a result.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

/**
 * 打开其他模块页面（成语、签到、转盘、提现等）的服务，由宿主应用注册
 */
public interface ISupportService {

    void launchIdiomAnswer(Context context, Intent intent);

    void LaunchGeneralDialog(Context context, int style, String title, LaunchParams launchParams);

    void showZjtxNewUserDialog(String first);

    void openSignFuliActivity(Context context, Intent intent);

    /**
     * The sign-in dialog data arrives as a String here, while showQzxSignIn takes a
     * QzxSignInDialogBean.
     */
    void showSignInDialog(String signDialogBean, LaunchParams launchParams);

    void openWheel(Context context, Intent intent);

    void launchWithdrawActivity(Context context);

    void showQzxSignIn(QzxSignInDialogBean qzxSignInDialogBean, LaunchParams launchParams);
}
