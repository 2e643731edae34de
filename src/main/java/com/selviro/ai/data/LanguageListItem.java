/*
 * Describes one selectable language: resource ids for its name and area image, a language code,
 * and optional speaker, accent, domain and channel values. Every constructor copies lang into
 * itsLang and aiAsrLang, so the three codes start equal and only diverge through their setters.
 * The transient fields, both resource ids and isSelect, are dropped by any serializer that honors
 * that modifier, so after such a round trip they come back as 0 and false and must be set again.
 */
package com.selviro.ai.data;

public class LanguageListItem {

    private transient int langNameResId;
    private transient int areaImageResId;
    private String lang;
    private String langName;
    private String imageName;
    private String spokesman;
    /**
     * Selection flag kept per item; it starts false in every constructor and is transient like the
     * resource ids.
     */
    private transient boolean isSelect;
    private String language;
    private String accent;
    private String domain;
    // for its asr language & ai asr language
    private String itsLang;
    private String aiAsrLang;
    // for raasr channel
    private String raasrChannel;

    /**
     * In every constructor the image id comes before the name id in the parameter list, the
     * reverse of the field order. This fullest form leaves langName, imageName and raasrChannel
     * null.
     */
    public LanguageListItem(int areaImageResId, int langNameResId, String lang, String spokesman, String language, String accent, String domain) {
        this.langNameResId = langNameResId;
        this.areaImageResId = areaImageResId;
        this.lang = lang;
        this.itsLang = lang;
        this.aiAsrLang = lang;
        this.spokesman = spokesman;
        this.language = language;
        this.accent = accent;
        this.domain = domain;
    }

    /**
     * Leaves language, accent, domain and raasrChannel null.
     */
    public LanguageListItem(int areaImageResId, int langNameResId, String lang, String spokesman) {
        this.langNameResId = langNameResId;
        this.areaImageResId = areaImageResId;
        this.lang = lang;
        this.itsLang = lang;
        this.aiAsrLang = lang;
        this.spokesman = spokesman;
    }

    /**
     * Differs from the four-argument form only by raasrChannel; language, accent and domain stay
     * null.
     */
    public LanguageListItem(int areaImageResId, int langNameResId, String lang, String spokesman, String raasrChannel) {
        this.langNameResId = langNameResId;
        this.areaImageResId = areaImageResId;
        this.lang = lang;
        this.itsLang = lang;
        this.aiAsrLang = lang;
        this.spokesman = spokesman;
        this.raasrChannel = raasrChannel;
    }

    /**
     * Sets only the ids and the language codes; spokesman and every other string field stay null.
     */
    public LanguageListItem(int areaImageResId, int langNameResId, String lang) {
        this.areaImageResId = areaImageResId;
        this.langNameResId = langNameResId;
        this.lang = lang;
        this.itsLang = lang;
        this.aiAsrLang = lang;
    }

    public int getAreaImageResId() {
        return areaImageResId;
    }

    public void setAreaImageResId(int areaImageResId) {
        this.areaImageResId = areaImageResId;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Changes only lang; itsLang and aiAsrLang keep whatever value they already hold, so callers
     * that need all three changed must call each setter.
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getLangNameResId() {
        return langNameResId;
    }

    public void setLangNameResId(int langNameResId) {
        this.langNameResId = langNameResId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public String getSpokesman() {
        return spokesman;
    }

    public void setSpokesman(String spokesman) {
        this.spokesman = spokesman;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAccent() {
        return accent;
    }

    public void setAccent(String accent) {
        this.accent = accent;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAiAsrLang() {
        return aiAsrLang;
    }

    public void setAiAsrLang(String aiAsrLang) {
        this.aiAsrLang = aiAsrLang;
    }

    public String getItsLang() {
        return itsLang;
    }

    public void setItsLang(String itsLang) {
        this.itsLang = itsLang;
    }

    public String getRaasrChannel() {
        return raasrChannel;
    }

    public void setRaasrChannel(String raasrChannel) {
        this.raasrChannel = raasrChannel;
    }

    /**
     * Prints only the two ids, lang, langName, imageName and spokesman, so two items differing
     * only in the other fields print the same text.
     */
    @Override
    public String toString() {
        return "LanguageListItem{" +
                "langNameResId=" + langNameResId +
                ", areaImageResId=" + areaImageResId +
                ", lang='" + lang + '\'' +
                ", langName='" + langName + '\'' +
                ", imageName='" + imageName + '\'' +
                ", spokesman='" + spokesman + '\'' +
                '}';
    }
}
