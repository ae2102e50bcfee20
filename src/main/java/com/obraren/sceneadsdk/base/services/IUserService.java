/*
 * One host-registered user-module call that takes LaunchParams and returns nothing.
 */
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

/**
 * 用户模块的服务，由宿主应用注册
 */
public interface IUserService {

    void addJddFirstCoin(LaunchParams launchParams);
}
