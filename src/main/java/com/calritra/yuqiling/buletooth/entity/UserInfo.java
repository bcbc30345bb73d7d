/*
 * A serializable user profile with eighteen strings, an age and three login options. Each field is
 * read and written through plain accessors with no checks. Because the class is Serializable and
 * declares no transient field, every field, including password and token, is part of the
 * serialized form.
 */
package com.calritra.yuqiling.buletooth.entity;

import java.io.Serializable;

/**
 用户个人相关信息类
 **/
public class UserInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing
     * or retyping a field changes it, and data serialized before the change then fails to
     * deserialize. Every string starts null.
     */
    private String name, avatar, password, nickname, country, deviceName, token, email, language, title, gender, note, birthday, phone, zipCode, address, city, timezone;
    /**
     * age defaults to 0, and an unset age cannot be told apart from an actual 0.
     */
    private int age;

    public String getTitle() {
        return title;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The value is stored exactly as given, with no format check.
     */
    public void setAvatar(String avatarUrl) {
        this.avatar = avatarUrl;
    }

    public String getPassword() {
        return password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountry() {
        return country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The parameter is named tel, but the value goes into the token field, which getToken returns.
     */
    public void setToken(String tel) {
        this.token = tel;
    }

    /**
     * No setter for timezone is declared, and no method of this class assigns it. On a newly
     * constructed object this therefore returns null, and only a deserialized object can carry a
     * value.
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * The parameter is named timezone, but the value is stored in deviceName, which getDeviceName
     * returns.
     */
    public void setDeviceName(String timezone) {
        this.deviceName = timezone;
    }
    public int getAge() {
        return age;
    }

    /**
     * Login options carried from the registration form to the saved user; UserPrefs does not
     * store them.
     */
    private boolean rememberFlag, autoLoginFlag;
    /**
     * loginMode starts at 0, and this class gives no meaning to any other number.
     */
    private int loginMode;

    /**
     * Both flags default to false until set.
     */
    public boolean getRememberFlag() {
        return rememberFlag;
    }

    public void setRememberFlag(boolean rememberFlag) {
        this.rememberFlag = rememberFlag;
    }

    public boolean getAutoLoginFlag() {
        return autoLoginFlag;
    }

    public void setAutoLoginFlag(boolean autoLoginFlag) {
        this.autoLoginFlag = autoLoginFlag;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }
}
