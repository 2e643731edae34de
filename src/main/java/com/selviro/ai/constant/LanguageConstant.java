/*
 * Defines the language codes the app works with. When the class loads, it builds LanguageListItem
 * lists for each feature group (TEXT_TRANS, RTASR, RAASR and FREE_TALK) and for each server region
 * (CN, SG and EU). The four list getters and getLanguageSpokesman read the server type and oversea
 * flag from SettingsManager, turn an automatic server type into SG when oversea is set, and then
 * choose between the CN, SG and EU lists. Several region fields point at one list object rather
 * than at copies, so callers share the same mutable static lists. The lookup helpers walk these
 * lists in a fixed order and return the first entry whose getLang() equals the given code.
 */
package com.selviro.ai.constant;

import android.content.Context;

import com.selviro.ai.R;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the lists are filled by the static block below, which Java runs
 * before any static method of this class can execute, so no getter ever sees a half-built list.
 */
public class LanguageConstant {

    public static final String TAG = "LanguageConstant";

    /**
     * These strings are the keys the lookup methods match with String.equals, which is
     * case-sensitive, so a caller must pass exactly the constant's value; a code that differs only
     * in case finds no entry and takes the method's fallback.
     */
    public static final String AFRIKAANS = "af"; //南非荷兰语
    public static final String AMHARIC = "am"; //阿姆哈拉语
    public static final String ARABIC = "ar"; //阿拉伯语
    public static final String ARMENIAN = "hy"; //亚美尼亚语
    public static final String AZERBAIJANI = "az"; //阿塞拜疆语
    /**
     * The SG text-translation entry built from this constant also gets setItsLang("kk"), while the
     * CN text-translation entry built from it gets no setItsLang call at all.
     */
    public static final String KAZAKH = "kka"; //哈萨克斯坦语
    public static final String BENGALI = "bn"; //孟加拉语
    public static final String BULGARIAN = "bg"; //保加利亚语
    public static final String BURMESE = "my"; //缅甸语
    public static final String CATALAN = "ca"; //加泰罗尼亚语
    public static final String CHINESE = "cn"; //中文
    public static final String CROATIAN = "hr"; //克罗地亚语
    public static final String CZECH = "cs"; //捷克语
    public static final String DANISH = "da"; //丹麦语
    /**
     * Among the text-translation entries, the Cantonese entries in both CN and SG get
     * setItsLang("yue"), and the Chinese entry gets setItsLang("zh") only in the SG list.
     */
    public static final String CN_CANTONESE = "cn_cantonese"; //广东话
    public static final String DUTCH = "nl"; //荷兰语
    public static final String ENGLISH = "en"; //英语
    public static final String FINNISH = "fi"; //芬兰语
    public static final String FRENCH = "fr"; //法语
    public static final String GEORGIAN = "ka"; //格鲁吉亚语
    public static final String GERMAN = "de"; //德语
    public static final String GREEK = "el"; //希腊语
    public static final String HINDI = "hi"; //印地语
    public static final String HEBREW = "he"; //希伯来语
    public static final String HUNGARIAN = "hu"; //匈牙利语
    public static final String ICELANDIC = "is"; //冰岛语
    public static final String INDONESIAN = "id"; //印尼语
    public static final String ITALIAN = "it"; //意大利语
    public static final String JAPANESE = "ja"; //日语
    public static final String JAVANESE = "jv"; //爪哇语
    public static final String KHMER = "km"; //高棉语
    public static final String KOREAN = "ko"; //韩语
    public static final String LAO = "lo"; //老挝语
    public static final String LATVIAN = "lv"; //拉脱维亚语
    public static final String LITHUANIAN = "lt"; //立陶宛语
    public static final String MALAY = "ms"; //马来西亚语
    public static final String NEPALI = "ne"; //尼泊尔语
    public static final String PERSIAN = "fa"; //法尔西语
    public static final String POLISH = "pl"; //波兰语
    public static final String PORTUGUESE = "pt"; //葡萄牙语
    public static final String ROMANIAN = "ro"; //罗马尼亚语
    public static final String RUSSIAN = "ru"; //俄语
    public static final String SERBIAN = "sr"; //塞尔维亚语
    public static final String SINHALESE = "si"; //僧加罗语
    public static final String SLOVAK = "sk"; //斯洛伐克语
    public static final String SLOVENIAN = "sl"; //斯洛文尼亚语
    public static final String SUNDANESE = "su"; //巽他语
    public static final String SPANISH = "es"; //西班牙语
    public static final String SWAHILI = "sw"; //斯瓦希里语
    public static final String SWEDISH = "sv"; //瑞典语
    public static final String TAGALOG = "tl"; //菲律宾语(塔加路语)
    public static final String TAMIL = "ta"; //泰米尔语
    public static final String TELUGU = "te"; //泰卢固语
    public static final String THAI = "th"; //泰语
    public static final String TURKISH = "tr"; //土耳其语
    public static final String TURKMEN = "tk"; //土库曼语
    public static final String TAJIK = "tg"; //塔吉克
    public static final String UKRAINIAN = "uk"; //乌克兰语
    public static final String URDU = "ur"; //乌尔都语
    public static final String UZBEK = "uz"; //乌兹别克
    public static final String VIETNAMESE = "vi"; //越南语
    /**
     * Only the CN text-translation list has an entry for this code. The SG list lacks it, the EU
     * list is the SG list, and the RTASR EU list lacks it too, so in SG or EU mode
     * getLanguageSpokesman returns the empty string for it.
     */
    public static final String BOKMAL_NORWEGIAN = "nb"; //标准挪威语（书面挪威语）
    public static final String ZULU = "zu"; //南非祖鲁语

    /**
     * Of these six codes, OUTER_MONGOLIAN is the only one missing from the SG text-translation
     * list. The other five have entries in both the CN and SG text-translation lists.
     */
    public static final String INNER_MONGOLIAN = "mn"; //蒙古语（内蒙）
    public static final String MALAYALAM = "ml"; //马拉雅拉姆
    public static final String MARATHI = "mr"; //马拉地语
    /**
     * Like BOKMAL_NORWEGIAN, this code appears only in the CN text-translation list, so the SG and
     * EU paths of getLanguageSpokesman fall through to the empty-string result for it.
     */
    public static final String OUTER_MONGOLIAN = "nm"; //蒙古语（外蒙）
    public static final String PASHTO = "ps"; //普什图语
    public static final String HAUSA = "ha"; //豪萨语

    /**
     * Holds 12 entries. The static block later makes RAASR_LANGUAGE_LIST_CN point at this same
     * list, so anything added to or removed from either one shows up in both.
     */
    private static List<LanguageListItem> RTASR_LANGUAGE_LIST_CN = new ArrayList<>();
    private static List<LanguageListItem> RTASR_LANGUAGE_LIST_SG = new ArrayList<>();
    /**
     * Holds 31 entries, each built with the seven-argument constructor. getRtasrLanguageList
     * returns this list for both the SG and EU server types, and getLanguageSpokesman also
     * searches it in both of those modes.
     */
    private static List<LanguageListItem> RTASR_LANGUAGE_LIST_EU = new ArrayList<>();

    /**
     * The empty ArrayList made by this initializer is replaced in the static block, which runs
     * after the field initializers because it comes later in the source. From then on this field
     * refers to RTASR_LANGUAGE_LIST_CN.
     */
    private static List<LanguageListItem> RAASR_LANGUAGE_LIST_CN = new ArrayList<>();
    /**
     * Filled with 10 entries built with the five-argument constructor. RAASR_LANGUAGE_LIST_EU is
     * later made to refer to this same object.
     */
    private static List<LanguageListItem> RAASR_LANGUAGE_LIST_SG = new ArrayList<>();
    /**
     * Reassigned in the static block to the SG list, so SG and EU recording-transcription callers
     * get one shared list instead of this initial empty one.
     */
    private static List<LanguageListItem> RAASR_LANGUAGE_LIST_EU = new ArrayList<>();

    /**
     * Holds 69 entries, one for each language constant in this class and no code twice. Because of
     * this, getLanguageStr and getLanguageListItem(String) resolve every constant in their first
     * loop, whatever the server type.
     */
    private static List<LanguageListItem> TEXT_TRANS_LANGUAGE_LIST_CN = new ArrayList<>();
    /**
     * Holds 67 entries: the CN set minus BOKMAL_NORWEGIAN and OUTER_MONGOLIAN, with many entries
     * built with different extra strings than their CN counterparts.
     */
    private static List<LanguageListItem> TEXT_TRANS_LANGUAGE_LIST_SG = new ArrayList<>();
    /**
     * The static block reassigns this field to the SG list object, so the EU and SG
     * text-translation lists are identical and any change to one is a change to both.
     */
    private static List<LanguageListItem> TEXT_TRANS_LANGUAGE_LIST_EU = new ArrayList<>();

    /**
     * The static block fills only the CN list, with 33 entries, and then points the SG and EU
     * fields at that same object, so the two initial empty lists made here are dropped.
     */
    private static List<LanguageListItem> FREE_TALK_LANGUAGE_LIST_CN = new ArrayList<>();
    private static List<LanguageListItem> FREE_TALK_LANGUAGE_LIST_SG = new ArrayList<>();
    private static List<LanguageListItem> FREE_TALK_LANGUAGE_LIST_EU = new ArrayList<>();

    static {
        /**
         * 文本翻译-中国区
         */
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_chinese, CHINESE, "x4_lingxiaolu_en"));
        // Built as a local so setItsLang can be called before the entry is added. It is the only
        // entry in the CN text-translation list that gets a setItsLang call.
        LanguageListItem yueCnItem = new LanguageListItem(R.drawable.ic_country_cn, R.string.cn_cantonese, CN_CANTONESE, "x_xiaomei");
        yueCnItem.setItsLang("yue");
        TEXT_TRANS_LANGUAGE_LIST_CN.add(yueCnItem);
        // Entries are added in display order, and getTextTransLanguageList returns this exact
        // sequence. Because each code appears once here, first-match lookups do not depend on the
        // order.
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_gb, R.string.ai_language_english, ENGLISH, "x4_enus_catherine_profnews"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_jp, R.string.ai_language_japanese, JAPANESE, "x2_jajp_zhongcun"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ru, R.string.ai_language_russian, RUSSIAN, "x2_ruru_keshu"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_fr, R.string.ai_language_french, FRENCH, "x2_mariane"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_spanish, SPANISH, "x2_spes_aurora"));

        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_sa, R.string.ai_language_arabic, ARABIC, "x2_aren_rania"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_it, R.string.ai_language_italian, ITALIAN, "x2_itit_anna"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_tr, R.string.ai_language_turkish, TURKISH, "x2_trtr_ersoy"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_vn, R.string.ai_language_vietnamese, VIETNAMESE, "x2_vivn_thuhien"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_th, R.string.ai_language_thai, THAI, "yingying"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_kr, R.string.ai_language_korean, KOREAN, "x2_kokr_miya"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_de, R.string.ai_language_german, GERMAN, "x2_dede_christiane"));

        // From here on, several entries use the three-argument constructor and carry no extra
        // string. For these, getLanguageSpokesman returns whatever getSpokesman() gives for an
        // item built that way.
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_kz, R.string.ai_language_kazakh, KAZAKH));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_za, R.string.ai_language_afrikaans, AFRIKAANS));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_et, R.string.ai_language_amharic, AMHARIC));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_az, R.string.ai_language_azerbaijani, AZERBAIJANI));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_bd, R.string.ai_language_bengali, BENGALI, "x2_bnbd_elmy"));
        // Flag icons are shared between languages (ic_country_es here and for Spanish;
        // ic_country_in for Hindi, Malayalam, Marathi and Telugu; ic_country_id for Indonesian,
        // Javanese and Sundanese). Only the code identifies an entry, never the icon.
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_catalan, CATALAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_cz, R.string.ai_language_czech, CZECH, "x2_cscz_petra"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_dk, R.string.ai_language_danish, DANISH));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_gr, R.string.ai_language_greek, GREEK, "x2_elgr_dimitra"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ir, R.string.ai_language_persian, PERSIAN, "x2_fair_saheli"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_fi, R.string.ai_language_finnish, FINNISH));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_il, R.string.ai_language_hebrew, HEBREW));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_hindi, HINDI, "x2_hiin_mohita"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_hr, R.string.ai_language_croatian, CROATIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_hu, R.string.ai_language_hungarian, HUNGARIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_am, R.string.ai_language_armenian, ARMENIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_indonesian, INDONESIAN, "x2_IdId_Fira"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_is, R.string.ai_language_icelandic, ICELANDIC));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ph, R.string.ai_language_tagalog, TAGALOG, "x2_tlph_grace"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ro, R.string.ai_language_romanian, ROMANIAN, "x2_roro_miruna"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ge, R.string.ai_language_georgian, GEORGIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_kh, R.string.ai_language_khmer, KHMER));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_la, R.string.ai_language_lao, LAO));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_lt, R.string.ai_language_lithuanian, LITHUANIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_lv, R.string.ai_language_latvian, LATVIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_malayalam, MALAYALAM));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_marathi, MARATHI));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_no, R.string.ai_language_bokmal_norwegian, BOKMAL_NORWEGIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_np, R.string.ai_language_nepali, NEPALI));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_nl, R.string.ai_language_dutch, DUTCH, "x2_nlnl_robin"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_pl, R.string.ai_language_polish, POLISH, "x2_natali"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_pt, R.string.ai_language_portuguese, PORTUGUESE, "maria"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_lk, R.string.ai_language_sinhalese, SINHALESE));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_sk, R.string.ai_language_slovak, SLOVAK));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_javanese, JAVANESE));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_si, R.string.ai_language_slovenian, SLOVENIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_rs, R.string.ai_language_serbian, SERBIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_sundanese, SUNDANESE));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_se, R.string.ai_language_swedish, SWEDISH, "x2_svse_michaela"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_tz, R.string.ai_language_swahili, SWAHILI, "x2_swtz_hamdan"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_lk, R.string.ai_language_tamil, TAMIL, "x2_tain_udaya"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_telugu, TELUGU));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_my, R.string.ai_language_malay, MALAY, "x2_msmy_hashim"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ua, R.string.ai_language_ukrainian, UKRAINIAN, "x2_ukua_halyna"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_pk, R.string.ai_language_urdu, URDU, "baili"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_za, R.string.ai_language_zulu, ZULU));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_inner_mongolian, INNER_MONGOLIAN));

        // These last eight entries close the list at 69 items. OUTER_MONGOLIAN and BURMESE are
        // among the codes with no extra string.
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_mm, R.string.ai_language_burmese, BURMESE));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_mn, R.string.ai_language_outer_mongolian, OUTER_MONGOLIAN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_af, R.string.ai_language_pashto, PASHTO));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ng, R.string.ai_language_hausa, HAUSA, "x2_hang_zainab"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_uz, R.string.ai_language_uzbek, UZBEK, "x2_uzuz_nigina"));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_tm, R.string.ai_language_turkmen, TURKMEN));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_tj, R.string.ai_language_tajik, TAJIK));
        TEXT_TRANS_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_bg, R.string.ai_language_bulgarian, BULGARIAN, "x2_bgbg_zlati"));

         /*
         * 文本翻译-国际（新加坡）
         */
        LanguageListItem zhSgItem = new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_chinese, CHINESE, "x_xiaoyan");
        // Only the SG Chinese entry receives this call. getLanguageListItem(CHINESE) searches only
        // the CN lists, so it returns the CN Chinese entry, which has no setItsLang call, not this
        // one.
        zhSgItem.setItsLang("zh");
        TEXT_TRANS_LANGUAGE_LIST_SG.add(zhSgItem);
        // The SG list gives Cantonese the same setItsLang value as the CN list, but builds it with
        // a different extra string.
        LanguageListItem yueSgItem = new LanguageListItem(R.drawable.ic_country_cn, R.string.cn_cantonese, CN_CANTONESE, "x3_xiaoyue");
        yueSgItem.setItsLang("yue");
        TEXT_TRANS_LANGUAGE_LIST_SG.add(yueSgItem);

        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_gb, R.string.ai_language_english, ENGLISH, "x_Catherine"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_jp, R.string.ai_language_japanese, JAPANESE, "x2_zhongcun"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_ru, R.string.ai_language_russian, RUSSIAN, "x2_ruru_keshu"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_fr, R.string.ai_language_french, FRENCH, "mariane"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_spanish, SPANISH, "x2_spes_aurora"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_sa, R.string.ai_language_arabic, ARABIC, "x2_aren_rania"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_it, R.string.ai_language_italian, ITALIAN, "x2_ItIt_Anna"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_tr, R.string.ai_language_turkish, TURKISH, "x2_trtr_ersoy"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_vn, R.string.ai_language_vietnamese, VIETNAMESE, "x2_vivn_thuhien"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_th, R.string.ai_language_thai, THAI, "x2_thth_suparut"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_kr, R.string.ai_language_korean, KOREAN, "x2_KoKr_Miya"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_de, R.string.ai_language_german, GERMAN, "leonie"));
        // Kazakh is built as a local here, unlike in the CN list, because it needs the extra
        // setItsLang call before it is added.
        LanguageListItem kkkItem = new LanguageListItem(R.drawable.ic_country_kz, R.string.ai_language_kazakh, KAZAKH);
        kkkItem.setItsLang("kk");
        TEXT_TRANS_LANGUAGE_LIST_SG.add(kkkItem);
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_za, R.string.ai_language_afrikaans, AFRIKAANS));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_et, R.string.ai_language_amharic, AMHARIC));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_az, R.string.ai_language_azerbaijani, AZERBAIJANI));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_bd, R.string.ai_language_bengali, BENGALI, "x2_BnBd_Elmy"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_catalan, CATALAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_cz, R.string.ai_language_czech, CZECH, "x2_CsCz_Petra"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_dk, R.string.ai_language_danish, DANISH));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_gr, R.string.ai_language_greek, GREEK, "x2_ElGr_Dimitra"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_ir, R.string.ai_language_persian, PERSIAN, "x2_FaIr_Saheli"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_fi, R.string.ai_language_finnish, FINNISH));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_il, R.string.ai_language_hebrew, HEBREW));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_hindi, HINDI, "x2_hiin_mohita"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_hr, R.string.ai_language_croatian, CROATIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_hu, R.string.ai_language_hungarian, HUNGARIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_am, R.string.ai_language_armenian, ARMENIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_indonesian, INDONESIAN, "x2_idid_kris"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_is, R.string.ai_language_icelandic, ICELANDIC));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_ph, R.string.ai_language_tagalog, TAGALOG, "x2_tlph_grace"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_ro, R.string.ai_language_romanian, ROMANIAN, "x2_RoRo_Miruna"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_ge, R.string.ai_language_georgian, GEORGIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_kh, R.string.ai_language_khmer, KHMER));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_la, R.string.ai_language_lao, LAO));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_lt, R.string.ai_language_lithuanian, LITHUANIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_lv, R.string.ai_language_latvian, LATVIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_malayalam, MALAYALAM));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_marathi, MARATHI));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_np, R.string.ai_language_nepali, NEPALI));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_nl, R.string.ai_language_dutch, DUTCH, "x2_NlNl_Robin"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_pl, R.string.ai_language_polish, POLISH, "x2_PlPl_Malgorzata"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_pt, R.string.ai_language_portuguese, PORTUGUESE, "x2_PtPt_Pedro"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_lk, R.string.ai_language_sinhalese, SINHALESE));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_sk, R.string.ai_language_slovak, SLOVAK));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_javanese, JAVANESE));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_si, R.string.ai_language_slovenian, SLOVENIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_rs, R.string.ai_language_serbian, SERBIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_sundanese, SUNDANESE));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_se, R.string.ai_language_swedish, SWEDISH, "x2_SvSe_Michaela"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_tz, R.string.ai_language_swahili, SWAHILI, "x2_swtz_hamdan"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_lk, R.string.ai_language_tamil, TAMIL, "x2_TaIn_Udaya"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_telugu, TELUGU));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_my, R.string.ai_language_malay, MALAY, "x2_msmy_hashim"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_ua, R.string.ai_language_ukrainian, UKRAINIAN, "x2_ukua_halyna"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_pk, R.string.ai_language_urdu, URDU, "x2_urpk_noreen"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_za, R.string.ai_language_zulu, ZULU));

        // The SG list jumps from INNER_MONGOLIAN to BURMESE and has no OUTER_MONGOLIAN entry;
        // BOKMAL_NORWEGIAN is also absent above. That is why this list ends with 67 entries
        // instead of 69.
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_inner_mongolian, INNER_MONGOLIAN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_mm, R.string.ai_language_burmese, BURMESE));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_af, R.string.ai_language_pashto, PASHTO));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_ng, R.string.ai_language_hausa, HAUSA, "x2_hang_zainab"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_uz, R.string.ai_language_uzbek, UZBEK, "x2_uzuz_nigina"));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_tm, R.string.ai_language_turkmen, TURKMEN));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_tj, R.string.ai_language_tajik, TAJIK));
        TEXT_TRANS_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_bg, R.string.ai_language_bulgarian, BULGARIAN, "x2_BgBg_Zlati"));

        /*
         * 文本翻译-国际（欧洲段）
         */
        TEXT_TRANS_LANGUAGE_LIST_EU = TEXT_TRANS_LANGUAGE_LIST_SG;

         /**
         * 实时转写-中国段
         */
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_chinese, CHINESE));
        // The CN real-time list follows the Chinese entry above. Most of its 12 entries use the
        // three-argument constructor; only Cantonese, Korean, Vietnamese, Spanish, Italian and
        // Arabic are given a fourth string.
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.cn_cantonese, CN_CANTONESE, "x_xiaomei"));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_gb, R.string.ai_language_english, ENGLISH));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_fr, R.string.ai_language_french, FRENCH));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_de, R.string.ai_language_german, GERMAN));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_jp, R.string.ai_language_japanese, JAPANESE));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_kr, R.string.ai_language_korean, KOREAN, "zhimin"));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ru, R.string.ai_language_russian, RUSSIAN));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_vn, R.string.ai_language_vietnamese, VIETNAMESE, "ThuHien"));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_spanish, SPANISH, "gabriela"));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_it, R.string.ai_language_italian, ITALIAN, "Anna"));
        RTASR_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_sa, R.string.ai_language_arabic, ARABIC, "x2_aren_rania"));

        /**
         * 实时转写-新加坡段
         */
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_chinese, CHINESE, "x_xiaoyan", "zh_cn", "mandarin", "ist_open"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.cn_cantonese, CN_CANTONESE, "x3_xiaoyue", "zh_cn", "cantonese", "ist"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_gb, R.string.ai_language_english, ENGLISH, "x_Catherine", "en_us", "mandarin", "ist_open"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_fr, R.string.ai_language_french, FRENCH, "mariane", "fr_fr", "mandarin", "ist_open"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_de, R.string.ai_language_german, GERMAN, "leonie", "de_de", "mandarin", "ist_cbb"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_jp, R.string.ai_language_japanese, JAPANESE, "x2_zhongcun", "ja_jp", "mandarin", "ist"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_kr, R.string.ai_language_korean, KOREAN, "x2_KoKr_Miya", "ko_kr", "mandarin", "ist"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_vn, R.string.ai_language_vietnamese, VIETNAMESE, "x2_vivn_thuhien", "vi_vn", "mandarin", "ist_open"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_spanish, SPANISH, "gabriela", "es_es", "mandarin", "ist"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_sa, R.string.ai_language_arabic, ARABIC, "x2_aren_rania", "ar_il", "mandarin", "ist_huanyu"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_th, R.string.ai_language_thai, THAI, "x2_thth_suparut", "th_TH", "mandarin", "ist_open"));
        RTASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_indonesian, INDONESIAN, "x2_idid_kris", "id_id", "mandarin", "ist_hy"));

         /*
         * 实时转写-国际（欧洲段）
         */
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_chinese, CHINESE, "x_xiaoyan", "zh_cn", "mandarin", "ist_mul_sp"));
        // Every entry in the EU real-time list is built with seven arguments, and in every entry
        // the sixth and seventh strings are "mandarin" and "ist_mul_sp"; only the first five
        // arguments vary.
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.cn_cantonese, CN_CANTONESE, "x3_xiaoyue", "zh_YUE", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_gb, R.string.ai_language_english, ENGLISH, "x_Catherine", "en_us", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_jp, R.string.ai_language_japanese, JAPANESE, "x2_zhongcun", "ja_jp", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_ru, R.string.ai_language_russian, RUSSIAN, "x2_ruru_keshu", "be_BY", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_fr, R.string.ai_language_french, FRENCH, "mariane", "fr_fr", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_spanish, SPANISH, "x2_spes_aurora", "es_es", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_sa, R.string.ai_language_arabic, ARABIC, "x2_aren_rania", "ar_il", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_it, R.string.ai_language_italian, ITALIAN, "x2_ItIt_Anna", "it_IT", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_tr, R.string.ai_language_turkish, TURKISH, "x2_trtr_ersoy", "tr_TR", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_vn, R.string.ai_language_vietnamese, VIETNAMESE, "x2_vivn_thuhien", "vi_VN", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_th, R.string.ai_language_thai, THAI, "x2_thth_suparut", "th_TH", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_kr, R.string.ai_language_korean, KOREAN, "x2_KoKr_Miya", "ko_kr", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_de, R.string.ai_language_german, GERMAN, "leonie", "de_DE", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_bd, R.string.ai_language_bengali, BENGALI, "x2_BnBd_Elmy", "bn_BD", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_cz, R.string.ai_language_czech, CZECH, "x2_CsCz_Petra", "cs_CZ", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_gr, R.string.ai_language_greek, GREEK, "x2_ElGr_Dimitra", "el_GR", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_ir, R.string.ai_language_persian, PERSIAN, "x2_FaIr_Saheli", "fa_IR", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_hindi, HINDI, "x2_hiin_mohita", "hi_IN", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_indonesian, INDONESIAN, "x2_idid_kris", "id_ID", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_ro, R.string.ai_language_romanian, ROMANIAN, "x2_RoRo_Miruna", "ro_RO", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_nl, R.string.ai_language_dutch, DUTCH, "x2_NlNl_Robin", "nl_NL", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_pl, R.string.ai_language_polish, POLISH, "x2_PlPl_Malgorzata", "pl_PL", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_pt, R.string.ai_language_portuguese, PORTUGUESE, "x2_PtPt_Pedro", "pt_PT", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_se, R.string.ai_language_swedish, SWEDISH, "x2_SvSe_Michaela", "sv_SE", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_tz, R.string.ai_language_swahili, SWAHILI, "x2_swtz_hamdan", "sw_KE", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_lk, R.string.ai_language_tamil, TAMIL, "x2_TaIn_Udaya", "ta_IN", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_my, R.string.ai_language_malay, MALAY, "x2_msmy_hashim", "ms_MY", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_ua, R.string.ai_language_ukrainian, UKRAINIAN, "x2_ukua_halyna", "uk_UA", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_pk, R.string.ai_language_urdu, URDU, "x2_urpk_noreen", "ur_IN", "mandarin", "ist_mul_sp"));
        RTASR_LANGUAGE_LIST_EU.add(new LanguageListItem(R.drawable.ic_country_bg, R.string.ai_language_bulgarian, BULGARIAN, "x2_BgBg_Zlati", "bg_BG", "mandarin", "ist_mul_sp"));

         /**
         * 实时录音转写-中国段，与实时转写-中国段共用
         */
        RAASR_LANGUAGE_LIST_CN = RTASR_LANGUAGE_LIST_CN;

        /**
         * 实时录音转写-新加坡段
         */
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_chinese, CHINESE, "", "iflyrec_voice_cn_10m_ed"));
        // This follows the first SG recording-transcription entry (Chinese) above. Each of the 10
        // entries takes five arguments, and the Chinese and English entries share the same fifth
        // string. Because of the alias that follows, EU callers see exactly these entries.
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_cn, R.string.cn_cantonese, CN_CANTONESE, "x_xiaomei", "iflyrec_voice_yueyu_24h"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_gb, R.string.ai_language_english, ENGLISH, "", "iflyrec_voice_cn_10m_ed"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_fr, R.string.ai_language_french, FRENCH, "", "iflyrec_voice_fr_fr_24h"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_de, R.string.ai_language_german, GERMAN, "", "iflyrec_voice_de_de_24h"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_jp, R.string.ai_language_japanese, JAPANESE, "", "iflyrec_voice_ja_jp_24h"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_kr, R.string.ai_language_korean, KOREAN, "zhimin", "iflyrec_voice_ko_kr_24h"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_spanish, SPANISH, "gabriela", "iflyrec_voice_es_es_24h"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_vn, R.string.ai_language_vietnamese, VIETNAMESE, "x2_vivn_thuhien", "iflyrec_voice_vi_vn_vais_24h"));
        RAASR_LANGUAGE_LIST_SG.add(new LanguageListItem(R.drawable.ic_country_th, R.string.ai_language_thai, THAI, "x2_thth_suparut", "iflyrec_voice_th_th_sp_24h"));

        /**
         * 实时录音转写-国际（欧洲段），与新加坡段共用
         */
        RAASR_LANGUAGE_LIST_EU = RAASR_LANGUAGE_LIST_SG;


        /**
         * 自由说
         */
        LanguageListItem zhItem = new LanguageListItem(R.drawable.ic_country_cn, R.string.ai_language_chinese, CHINESE, "x4_lingxiaolu_en");
        // Only this free-talk entry gets setAiAsrLang. The other 32 entries added below are built
        // directly inside the add call with four arguments.
        zhItem.setAiAsrLang("zh");
        FREE_TALK_LANGUAGE_LIST_CN.add(zhItem);
        // The free-talk list has no Cantonese entry. So getLanguageListItem(CN_CANTONESE,
        // getFreeTalkLanguageList()) returns null even though the other feature lists contain that
        // code.
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_gb, R.string.ai_language_english, ENGLISH, "x4_enus_catherine_profnews"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_jp, R.string.ai_language_japanese, JAPANESE, "x2_jajp_zhongcun"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ru, R.string.ai_language_russian, RUSSIAN, "x2_ruru_keshu"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_fr, R.string.ai_language_french, FRENCH, "x2_mariane"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_es, R.string.ai_language_spanish, SPANISH, "x2_spes_aurora"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_it, R.string.ai_language_italian, ITALIAN, "Anna"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_sa, R.string.ai_language_arabic, ARABIC, "x2_aren_rania"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_tr, R.string.ai_language_turkish, TURKISH, "x2_trtr_ersoy"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_vn, R.string.ai_language_vietnamese, VIETNAMESE, "x2_vivn_thuhien"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_th, R.string.ai_language_thai, THAI, "yingying"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_kr, R.string.ai_language_korean, KOREAN, "x2_kokr_miya"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_de, R.string.ai_language_german, GERMAN, "x2_dede_christiane"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_bd, R.string.ai_language_bengali, BENGALI, "x2_bnbd_elmy"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_cz, R.string.ai_language_czech, CZECH, "x2_cscz_petra"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_gr, R.string.ai_language_greek, GREEK, "x2_elgr_dimitra"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ir, R.string.ai_language_persian, PERSIAN, "x2_fair_saheli"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_in, R.string.ai_language_hindi, HINDI, "x2_hiin_mohita"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_id, R.string.ai_language_indonesian, INDONESIAN, "x2_IdId_Fira"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ph, R.string.ai_language_tagalog, TAGALOG, "x2_tlph_grace"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ro, R.string.ai_language_romanian, ROMANIAN, "x2_roro_miruna"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_nl, R.string.ai_language_dutch, DUTCH, "x2_nlnl_robin"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_pl, R.string.ai_language_polish, POLISH, "x2_natali"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_pt, R.string.ai_language_portuguese, PORTUGUESE, "maria"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_se, R.string.ai_language_swedish, SWEDISH, "x2_svse_michaela"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_tz, R.string.ai_language_swahili, SWAHILI, "x2_swtz_hamdan"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_lk, R.string.ai_language_tamil, TAMIL, "x2_tain_udaya"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_my, R.string.ai_language_malay, MALAY, "x2_msmy_hashim"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ua, R.string.ai_language_ukrainian, UKRAINIAN, "x2_ukua_halyna"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_pk, R.string.ai_language_urdu, URDU, "baili"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_ng, R.string.ai_language_hausa, HAUSA, "x2_hang_zainab"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_uz, R.string.ai_language_uzbek, UZBEK, "x2_uzuz_nigina"));
        FREE_TALK_LANGUAGE_LIST_CN.add(new LanguageListItem(R.drawable.ic_country_bg, R.string.ai_language_bulgarian, BULGARIAN, "x2_bgbg_zlati"));
        // The SG free-talk field now refers to the CN list object itself, not a copy.
        FREE_TALK_LANGUAGE_LIST_SG = FREE_TALK_LANGUAGE_LIST_CN;
        // Since the SG field already points at the CN list, this makes all three free-talk fields
        // the same object.
        FREE_TALK_LANGUAGE_LIST_EU = FREE_TALK_LANGUAGE_LIST_SG;
    }


    /**
     * Picks the text-translation list for the current server type. For example, AUTO with
     * isOversea true becomes SG and yields the 67-entry SG list, while AUTO with isOversea false
     * matches neither SG nor EU and yields the 69-entry CN list. The returned list is the static
     * object itself, so a caller that modifies it changes it for every later caller.
     */
    public static List<LanguageListItem> getTextTransLanguageList() {
        int type = SettingsManager.getInstance().getServerType();
        // The oversea flag only rewrites AUTO. An explicit server type is kept as it is, even when
        // oversea is set.
        if (SettingsManager.getInstance().isOversea()) {
            if (type == Constant.SERVER_TYPE_AUTO) {
                type = Constant.SERVER_TYPE_SG;
            }
        }

        if (type == Constant.SERVER_TYPE_SG) {

            List<LanguageListItem> langList = TEXT_TRANS_LANGUAGE_LIST_SG;

            return langList;
        } else if (type == Constant.SERVER_TYPE_EU) {
            // This is the same object the SG branch returns, so the EU and SG modes see identical
            // entries in the same order.
            return TEXT_TRANS_LANGUAGE_LIST_EU;
        } else {
            // Reached for every type other than SG and EU, including AUTO when isOversea is false.
            return TEXT_TRANS_LANGUAGE_LIST_CN;
        }
    }

    /**
     * Uses the same server-type resolution as getTextTransLanguageList. Both the SG and EU types
     * return the 31-entry RTASR EU list, and every other type returns the 12-entry CN list, which
     * is also the CN recording-transcription list.
     */
    public static List<LanguageListItem> getRtasrLanguageList() {
        int type = SettingsManager.getInstance().getServerType();
        if (SettingsManager.getInstance().isOversea()) {
            if (type == Constant.SERVER_TYPE_AUTO) {
                type = Constant.SERVER_TYPE_SG;
            }
        }

        if (type == Constant.SERVER_TYPE_SG) {
            // For the SG type this returns the EU real-time list, so SG and EU callers get the
            // same object.
            return RTASR_LANGUAGE_LIST_EU;
        } else if (type == Constant.SERVER_TYPE_EU) {
            return RTASR_LANGUAGE_LIST_EU;
        } else {
            return RTASR_LANGUAGE_LIST_CN;
        }
    }

    /**
     * In SG or EU mode it returns the single 10-entry list both fields share. In any other mode it
     * returns the CN real-time list, so CN callers get the same 12 entries, as the same object,
     * that getRtasrLanguageList gives them.
     */
    public static List<LanguageListItem> getRaasrLanguageList() {
        int type = SettingsManager.getInstance().getServerType();
        if (SettingsManager.getInstance().isOversea()) {
            if (type == Constant.SERVER_TYPE_AUTO) {
                type = Constant.SERVER_TYPE_SG;
            }
        }

        if (type == Constant.SERVER_TYPE_SG) {
            return RAASR_LANGUAGE_LIST_SG;
        } else if (type == Constant.SERVER_TYPE_EU) {
            return RAASR_LANGUAGE_LIST_EU;
        } else {
            return RAASR_LANGUAGE_LIST_CN;
        }
    }


    /**
     * All three fields refer to one 33-entry list, so every branch returns the same object and the
     * server type has no effect on the result. The SettingsManager reads are still made on each
     * call.
     */
    public static List<LanguageListItem> getFreeTalkLanguageList() {
        int type = SettingsManager.getInstance().getServerType();
        if (SettingsManager.getInstance().isOversea()) {
            if (type == Constant.SERVER_TYPE_AUTO) {
                type = Constant.SERVER_TYPE_SG;
            }
        }

        if (type == Constant.SERVER_TYPE_SG) {
            return FREE_TALK_LANGUAGE_LIST_SG;
        } else if (type == Constant.SERVER_TYPE_EU) {
            return FREE_TALK_LANGUAGE_LIST_EU;
        } else {
            return FREE_TALK_LANGUAGE_LIST_CN;
        }
    }

    /**
     * Finds the value the matching entry's getSpokesman() returns, searching the region's
     * text-translation list first and then a real-time list, and returning the first match. For
     * example, in CN mode "cn_cantonese" matches the Cantonese entry of the CN text list before
     * the real-time list is looked at. language must not be null, because equals is called on it
     * against non-empty lists.
     */
    public static String getLanguageSpokesman(String language) {
        int type = SettingsManager.getInstance().getServerType();
        if (SettingsManager.getInstance().isOversea()) {
            if (type == Constant.SERVER_TYPE_AUTO) {
                type = Constant.SERVER_TYPE_SG;
            }
        }

        // For SG, the fallback list is the EU real-time list, the same one getRtasrLanguageList
        // returns for SG.
        if (type == Constant.SERVER_TYPE_SG) {
            for (LanguageListItem item : TEXT_TRANS_LANGUAGE_LIST_SG) {
                if (language.equals(item.getLang())) {
                    return item.getSpokesman();
                }
            }
            for (LanguageListItem item : RTASR_LANGUAGE_LIST_EU) {
                if (language.equals(item.getLang())) {
                    return item.getSpokesman();
                }
            }
        } else if (type == Constant.SERVER_TYPE_EU) {
            // TEXT_TRANS_LANGUAGE_LIST_EU is the SG list object and the second loop uses the same
            // real-time list as the SG branch, so this branch returns exactly what the SG branch
            // would.
            for (LanguageListItem item : TEXT_TRANS_LANGUAGE_LIST_EU) {
                if (language.equals(item.getLang())) {
                    return item.getSpokesman();
                }
            }
            for (LanguageListItem item : RTASR_LANGUAGE_LIST_EU) {
                if (language.equals(item.getLang())) {
                    return item.getSpokesman();
                }
            }
        } else {
            // The CN text list has an entry for every constant, so for any constant this loop
            // returns. Entries built without a fourth argument yield whatever getSpokesman() gives
            // by default.
            for (LanguageListItem item : TEXT_TRANS_LANGUAGE_LIST_CN) {
                if (language.equals(item.getLang())) {
                    return item.getSpokesman();
                }
            }
            for (LanguageListItem item : RTASR_LANGUAGE_LIST_CN) {
                if (language.equals(item.getLang())) {
                    return item.getSpokesman();
                }
            }
        }
        // When no entry in the two searched lists matches, the caller gets an empty string rather
        // than null. This includes codes present only in another region's list, such as "nb" in SG
        // mode.
        return "";
    }

    /**
     * Returns the display name for a code by reading the name resource of its first CN entry
     * through context.getString, whatever the server type. Because of the final fallback, an
     * unknown code such as "xx" produces the Chinese language name instead of an error. Both
     * context and language must be non-null.
     */
    public static String getLanguageStr(Context context, String language) {
        for (LanguageListItem item : TEXT_TRANS_LANGUAGE_LIST_CN) {
            if (language.equals(item.getLang())) {
                return context.getString(item.getLangNameResId());
            }
        }

        for (LanguageListItem item : RTASR_LANGUAGE_LIST_CN) {
            if (language.equals(item.getLang())) {
                return context.getString(item.getLangNameResId());
            }
        }
        // Unmatched codes fall back to the Chinese name string, so callers cannot tell a real
        // Chinese match from a miss by the result alone.
        return context.getString(R.string.ai_language_chinese);
    }


    /**
     * Looks only in the CN text and real-time lists, so in SG mode it still returns the CN
     * instance of an entry, not the SG one with its own extra strings and setItsLang value. It
     * returns the shared instance, not a copy, and lang must not be null.
     */
    public static LanguageListItem getLanguageListItem(String lang) {
        for (LanguageListItem item : TEXT_TRANS_LANGUAGE_LIST_CN) {
            if (lang.equals(item.getLang())) {
                return item;
            }
        }

        for (LanguageListItem item : RTASR_LANGUAGE_LIST_CN) {
            if (lang.equals(item.getLang())) {
                return item;
            }
        }

        // Any constant defined above is found in the CN text list first, so null comes back only
        // for strings that match none of them.
        return null;
    }

    /**
     * Returns the first entry in the given list whose getLang() equals lang, or null when none
     * matches. For example, with the 12-entry CN real-time list, "bg" gives null because that list
     * has no Bulgarian entry. An empty list returns null without ever calling equals, so a null
     * lang throws only when the list has at least one item.
     */
    public static LanguageListItem getLanguageListItem(String lang, List<LanguageListItem> list) {
        for (LanguageListItem item : list) {
            if (lang.equals(item.getLang())) {
                return item;
            }
        }

        // A null result is the only signal of a miss, so callers must check it before using the
        // entry.
        return null;
    }

    private static String strListLanguageName(List<LanguageListItem> list) {
        StringBuilder sb = new StringBuilder();
        sb.append(list.size()).append(" ");
        for (LanguageListItem item : list) {
            sb.append(ContextUtil.getAppContext().getString(item.getLangNameResId())).append(",");
        }

        return sb.toString().substring(0, sb.length() - 1);
    }
}
