/*
 * Has no setters, so the three-argument constructor is the only way to give the Chinese name,
 * English name and dialling code; the no-arg constructor leaves all three null.
 */
package com.selviro.ai.data;

/**
 * 国家名与电话区号
 */
public class CountryCodeAndPhoneCode {

    private String chineseName;
    private String englishName;
    /**
     * The dialling code is a String, so it is stored exactly as given.
     */
    private String phoneCode;

    public CountryCodeAndPhoneCode() {
    }

    public CountryCodeAndPhoneCode(String chineseName, String englishName, String phoneCode) {
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.phoneCode = phoneCode;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

}
