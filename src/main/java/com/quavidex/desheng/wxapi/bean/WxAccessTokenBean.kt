package com.quavidex.desheng.wxapi.bean

/**
 * WeChat OAuth reply (sns/oauth2/access_token); the app reads none of its fields.
 */
class WxAccessTokenBean
