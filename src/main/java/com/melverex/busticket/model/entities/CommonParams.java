/*
 * Holds the texts and settings of the server's common parameters. The fields are filled through
 * the setters and read through the getters; AboutActivity, for one, shows getAboutus. Every field
 * is a String and stays null when the answer leaves it out, so readers must allow for null.
 */
package com.melverex.busticket.model.entities;

/**
 * Texts and settings of GET_COMMON_PARAMS (also bundled in the splash). startCityUrl and
 * startCityVersion name a newer start-city database when the server has one.
 */
public class CommonParams {
    private String agreement;
    private String instruction;
    private String aboutus;
    private String takeTicketInfo;
    private String specialInfo;
    private String expPriceInfo;
    /**
     * Kept as text, so leading zeros and separators survive as sent.
     */
    private String telephone;
    /**
     * Null when the server names no newer start-city database; check it before using it as a
     * download address.
     */
    private String startCityUrl;
    /**
     * A String rather than a number, so it keeps the server's own form; any ordering of versions
     * has to be done by the reader.
     */
    private String startCityVersion;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getAboutus() {
        return aboutus;
    }

    public void setAboutus(String aboutus) {
        this.aboutus = aboutus;
    }

    public String getTakeTicketInfo() {
        return takeTicketInfo;
    }

    public void setTakeTicketInfo(String takeTicketInfo) {
        this.takeTicketInfo = takeTicketInfo;
    }

    public String getSpecialInfo() {
        return specialInfo;
    }

    public void setSpecialInfo(String specialInfo) {
        this.specialInfo = specialInfo;
    }

    public String getExpPriceInfo() {
        return expPriceInfo;
    }

    public void setExpPriceInfo(String expPriceInfo) {
        this.expPriceInfo = expPriceInfo;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStartCityUrl() {
        return startCityUrl;
    }

    public void setStartCityUrl(String startCityUrl) {
        this.startCityUrl = startCityUrl;
    }

    public String getStartCityVersion() {
        return startCityVersion;
    }

    public void setStartCityVersion(String startCityVersion) {
        this.startCityVersion = startCityVersion;
    }
}
