/*
 * Mutable holder of sign-up fields. Each one stays null until its setter runs. Each screen sets
 * its part and passes the object on. Nothing here checks formats or requires fields, so the code
 * that sends the object must check that what it needs is set.
 */
package com.obreto.format.main.signupsignin.model;

import java.io.Serializable;

/**
 * What a sign-up carries from screen to screen (in a Bundle) until the OTP confirmation sends it.
 * acc is "0" for a phone account and "1" for a Facebook one.
 */
public class UserRegisterModel implements Serializable {

    private String userName;
    private String password;
    private String fullName;
    private String phone;
    private String email;
    /**
     * Boxed, so null means no sex was chosen yet.
     */
    private Integer sex;
    /**
     * Stored as text; no format is enforced here.
     */
    private String birthdate;
    /**
     * Text here, while the OTP reply gives an Integer, so callers convert between them.
     */
    private String otpId;
    /**
     * Filled from the user's input on the OTP screen, sent with the confirmation.
     */
    private String otp;
    /**
     * Kept as a string, so comparisons must use "0" and "1", not numbers.
     */
    private String acc;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getOtpId() {
        return otpId;
    }

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }
}
