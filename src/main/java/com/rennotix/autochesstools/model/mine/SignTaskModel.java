package com.rennotix.autochesstools.model.mine;

/**
 * 签到任务（仅由 CacheDataManage 缓存）
 */
public class SignTaskModel {
}
