/*
 * Collects fixed string keys and builds variable keys by appending the decimal hashCode of a
 * device or user identifier to a fixed prefix. The four static builders read only constants
 * declared in this class, and String.hashCode is fixed for a given string, so the same input
 * always yields the same key. The mode groups below are kept apart by their distinct text.
 */
package com.selviro.ai.constant;

public class SpConstant {

  /**
   * This prefix is private, so within the code shown only getUserDiscount reads it, unlike the
   * public license prefixes further down.
   */
  private static final String USER_DISCOUNT_SP_KEY = "user_discount";

  /**
   * Appends mac.hashCode() to LICENSE_SP_KEY: for mac "a" (hashCode 97) the key is
   * "license_validate97". A negative hashCode keeps its minus sign, and a null mac throws
   * NullPointerException.
   */
  public static String getLicenseSpKey(String mac) {
    return LICENSE_SP_KEY + mac.hashCode();
  }

  /**
   * Same scheme with the LICENSE_SP_TYPE prefix, so a given mac yields the same suffix here as in
   * getLicenseSpKey.
   */
  public static String getLicenseSpType(String mac) {
    return LICENSE_SP_TYPE + mac.hashCode();
  }

  /**
   * Same scheme again with LICENSE_SP_ACTIVE_TIME, giving a third key that shares the device's
   * hash suffix.
   */
  public static String getLicenseSpActiveTime(String mac) {
    return LICENSE_SP_ACTIVE_TIME + mac.hashCode();
  }

  /**
   * For uid "ab" the hashCode is 97*31+98 = 3105, so the key is "user_discount3105"; a null uid
   * throws NullPointerException.
   */
  public static String getUserDiscount(String uid) {
    return USER_DISCOUNT_SP_KEY + uid.hashCode();
  }

  public static final String SERVER_TYPE           = "server_type";
  public static final String SHARED_PREFERENCES_NAME = "shared_preferences_ai";

  /**
   * These three prefixes are the bases of the license key builders above, so changing one changes
   * every key those builders derive.
   */
  public static final String LICENSE_SP_TYPE        = "license_type";
  public static final String LICENSE_SP_KEY         = "license_validate";
  public static final String LICENSE_SP_ACTIVE_TIME = "license_active_time";

  public static final String BROADCAST_PREFERENCE = "broadcast_preference";
  public static final String AUTO_BROADCAST       = "auto_broadcast";


  public static final String VOICE_WAKE_UP    = "voice_wake_up";

  public static final String USER_INFO        = "user_info";
  public static final String USER_TOKEN       = "user_token";

  public static final String AI_CHAT_CACHE    = "ai_chat_cache";
  public static final String FREE_TALK_CACHE  = "free_talk_cache";
  public static final String CONV_TRANS_CACHE = "conv_trans_cache";
  public static final String VOICE_TRANS_CACHE = "voice_trans_cache";
  public static final String AI_DRAW_CACHE    = "ai_draw_cache";
  public static final String SIMUL_INTERP_CACHE = "simul_interp_cache";

  // AI聊天播放类型
  public static final String AI_CHAT_PLAY_TYPE = "ai_chat_play_type";


  /**
   * Each letter group pairs an input and an output language key; CT, VT and MT also have a play
   * type key, SI has a record time key, and CAT and FT have neither.
   */
  public static final String CT_LANG_IN        = "ct_lang_in";

  public static final String CT_LANG_OUT       = "ct_lang_out";

  public static final String CT_PLAY_TYPE      = "ct_play_type";


  public static final String VT_LANG_IN        = "vt_lang_in";


  public static final String VT_LANG_OUT       = "vt_lang_out";


  public static final String VT_PLAY_TYPE      = "vt_play_type";

  public static final String CAT_LANG_IN        = "cat_lang_in";

  public static final String CAT_LANG_OUT       = "cat_lang_out";


  public static final String MT_LANG_IN        = "mt_lang_in";


  public static final String MT_LANG_OUT       = "mt_lang_out";


  public static final String MT_PLAY_TYPE      = "mt_play_type";

  public static final String FT_LANG_IN        = "ft_lang_in";

  public static final String FT_LANG_OUT       = "ft_lang_out";

  public static final String SI_LANG_IN        = "si_lang_in";

  public static final String SI_LANG_OUT       = "si_lang_out";

  public static final String SI_RECORD_TIME    = "si_record_time";

  public static final String TTS_VOICE_SPEED   = "tts_voice_speed";

}
