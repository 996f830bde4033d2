package com.to.base.network2;

/**
 * AppConfig.networkClient 的类型，无成员被读取
 */
public class NetworkClient {
}
