package com.selviro.ai.constant;

/**
 * Lifecycle of a service: STARTING ends in RUNNING or START_FAILED, and STOPPING ends in STOPPED.
 */
public enum State {
    IDLE,  // 空闲状态
    STARTING,  // 正在启动服务
    RUNNING,  // 服务已启动
    START_FAILED,  // 服务启动失败
    STOPPING,  // 正在停止服务
    STOPPED  // 服务已停止
}
