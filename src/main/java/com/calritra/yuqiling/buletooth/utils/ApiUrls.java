/*
 * Collects the server endpoint addresses as static strings, each made by appending a path to a
 * base address read once from the api.base.url system property, with a built-in default when the
 * property is unset. Every other address is computed during class initialisation. So the property
 * must be set before this class is first used, and later reassigning BASE_URL does not change the
 * strings already built from it.
 */
package com.calritra.yuqiling.buletooth.utils;

/**
 * 服务器接口地址类
 */
public class ApiUrls {
    /**
     * The fields are public and not final, so any caller can reassign them, but each derived
     * address keeps the value it took at class load and has to be reassigned on its own.
     */
    public static String BASE_URL = System.getProperty("api.base.url", "http://203.0.113.10:8080/MVNFHM");

    /**
     * Each endpoint is the base plus a fixed path: with a base B, this becomes B followed by
     * /appFirm/listBrand.
     */
    public static String LIST_BRAND_URL = BASE_URL + "/appFirm/listBrand";

    public static String SELECT_BRAND_URL = BASE_URL + "/appFirm/selectBrand";

    public static String SAVE_FIRM_INFO_URL = BASE_URL + "/appFirm/saveInfo";

    public static String SAVE_MEMBER_URL = BASE_URL + "/appMember/saveMember";

    public static String GET_PUSH_LIST_URL = BASE_URL + "/appJPush/getlist";

    public static String DEL_ONE_PUSH_URL = BASE_URL + "/appJPush/delOne";

    public static String DEL_ALL_PUSH_URL = BASE_URL + "/appJPush/delAll";

    public static String UPDATE_PUSH_STATUS_URL = BASE_URL + "/appJPush/updSta";

    public static String SAVE_BREAK_URL = BASE_URL + "/appBreak/saveBreak";

    public static String SAVE_IMAGE_URL = BASE_URL + "/appGetImage/saveImageAndroid";

    public static String GET_LOGO_URL = BASE_URL + "/appMember/getLogo";

    public static String CHECK_VERSION_URL = BASE_URL + "/appFirm/checkVe";

    public static String GET_CONTACT_URL = BASE_URL + "/appMember/getContact";

    public static String SAVE_SETTING_URL = BASE_URL + "/appSetting/saveSetting";

    public static String GET_SETTING_URL = BASE_URL + "/appSetting/getSetting";

    public static String SAVE_BREAKUP_URL = BASE_URL + "/appBreakup/save";

    public static String GET_VOLTAGE_URL = BASE_URL + "/appMember/getVol";

    public static String EXPLAIN_URL = BASE_URL + "/static/news/explain.jsp";

    public static String SAVE_BREAK_CONNECT_URL = BASE_URL + "/appBreakConnect/saveBreakConnect";

    public static String SAVE_FREE_SETTING_URL = BASE_URL + "/appFreeSetting/saveFreeStetting";

    /**
     * Unlike the others, this address already carries a query string, so any further parameters
     * must be appended with & rather than ?.
     */
    public static String GET_VERSION_URL = BASE_URL + "/appGpsVehicle/getVersion?PRODUCT_TYPE=0&FACTORY_ID=YOUR_FACTORY_ID";

    public static String DELETE_INFO_URL = BASE_URL+"/appFirm/deletInfo";

    public static String JUDGE_SETTING_URL = BASE_URL+"/appSetting/judegSetting";

    public static String MASTER_BRANCH_URL = BASE_URL+"/appMaster/branch";

    public static String MASTER_JUDGE_URL = BASE_URL+"/appMaster/judge";

    public static String MASTER_LIST_URL = BASE_URL+"/appMaster/list";

    public static String MASTER_PULL_URL = BASE_URL+"/appMaster/pull";

    public static String EDIT_NICK_URL = BASE_URL+"/appMaster/editNick";

    public static String MASTER_PUSH_URL = BASE_URL+"/appMaster/push";

    public static String MASTER_YIELD_URL = BASE_URL+"/appMaster/yield";

    public static String CANCEL_URL = BASE_URL+"/appCancel/cancel";

    public static String GET_VEHICLE_URL = BASE_URL+"/appVehicle/getVehicle";

    public static String EDIT_VEHICLE_URL = BASE_URL+"/appVehicle/editVehicle";

    public static String SEND_SMS_URL = BASE_URL+"/appSendSMS/sendSMS";

    public static String CHECK_SMS_URL = BASE_URL+"/appSendSMS/CheckSMS";

    public static String EDIT_SETTING_URL = BASE_URL+"/appSetting/editSetting";

    public static String JUDGE_PUSH_URL = BASE_URL+"/appJPush/judge";

    public static String SAVE_INSTRUCT_URL = BASE_URL+"/appInstruct/save";

    public static String SAVE_LOCATION_URL = BASE_URL+"/appLocation/save";

    public static String SAVE_ERROR_URL = BASE_URL+"/appError/appSaveError";

    public static String EDIT_VOLTAGE_URL = BASE_URL+"/appVehicle/editVoltage";

    public static String SET_APP_NAME_URL = BASE_URL+"/appBlueType/setAppName";

    public static String GET_BLUE_VERSION_URL = BASE_URL+"/appBlue/getBlueVersion";

    public static String EDIT_PING_URL = BASE_URL+"/appVehicle/editPing";

    public static String GET_PING_URL = BASE_URL+"/appVehicle/getPing";

    public static String EDIT_PHONE_MAC_URL = BASE_URL+"/appConnect/editPhoneMac";

    public static String GET_PHONE_MAC_URL = BASE_URL+"/appConnect/getPhoneMac";

    /**
     * The last five fields are aliases. Each copies an earlier field's string at class
     * initialisation, so changing that earlier field afterwards leaves the alias holding the old
     * address.
     */
    public static String CHECK_VEHICLE_URL = CHECK_VERSION_URL;

    public static String CHECKSUM_VERIFY_URL = GET_BLUE_VERSION_URL;

    public static String FIRMWARE_URL = GET_BLUE_VERSION_URL;

    public static String SAVE_SETTINGS_URL = SAVE_SETTING_URL;

    public static String VEHICLE_INFO_URL = SET_APP_NAME_URL;



}
