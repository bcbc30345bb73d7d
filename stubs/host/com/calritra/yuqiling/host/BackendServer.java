/*
 * A plain stand-in for the app's backend, for tests and the start command: a small HTTP server on
 * 127.0.0.1 (a free port, the JDK's com.sun.net.httpserver) with in-memory state. It serves the
 * paths the app posts to under ApiUrls.BASE_URL (context path /MVNFHM, shared/server-api.md
 * sections 3-5), the outside "index.php?g=Api&m=User&a=..." user host (Captcha, Register, Login,
 * Breakdowns) and the files and pages it names (/MVNFHM/static/...). Parameters come from the query
 * string and from urlencoded or multipart POST bodies; every answer is computed from what earlier
 * calls (or the test methods below) stored. start() points the system properties api.base.url,
 * api.user.url and api.pages.url at it, so no run reaches the fixed addresses.
 */
package com.calritra.yuqiling.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final String CONTEXT = "/MVNFHM";
    /** The example brand that the brand list serves. */
    public static final String PRESET_BRAND_ID = "5ff21f9badf048cb988b73ba98ce0709";
    private static final String[] VEHICLE_KEYS = {"BRAND_NAME", "MODEL_NAME", "FRAMENUM", "COLOR", "VOLTAGE",
            "TIRE_SIZE", "CAPACITY", "MOTOR_POWER", "MAX_SPEED", "LOCATION", "DEALER", "DEALER_PHONE", "BUY_TIME"};
    private static final String[] EDITABLE_KEYS = {"COLOR", "FRAMENUM", "VOLTAGE", "TIRE_SIZE", "CAPACITY",
            "MOTOR_POWER", "MAX_SPEED", "DEALER", "DEALER_PHONE"};
    private static final String REMOVED = "您已被车主移出用车人名单，不能使用该车，如需继续使用,请联系车主。";
    private static BackendServer instance;

    private final HttpServer http;
    private final String rootUrl;
    private final String baseUrl;
    private final Random random = new Random();

    /** A bike by its Bluetooth address: owner, users (phone -> nickname), data and settings. */
    static final class Vehicle {
        String owner;
        final Map<String, String> users = new LinkedHashMap<>();
        Map<String, String> data;
        Map<String, String> settings;
        String appName = "", ping = "null", phoneMac = "";
    }

    private final Map<String, Map<String, String>> members = new LinkedHashMap<>(); // memberId -> fields
    private final Map<String, String> memberByPhone = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastVehicle = new HashMap<>(); // memberId -> vehicleId
    private final Map<String, Vehicle> vehicles = new HashMap<>();
    private final Map<String, Map<String, String>> brands = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> models = new HashMap<>();
    private final List<Map<String, String>> pushRows = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(); // path under CONTEXT -> body
    private final Map<String, String[]> firmware = new HashMap<>(); // CHECKSUM -> {code, url}
    private Map<String, Object> appVersion;
    private final Map<String, List<Map<String, String>>> records = new HashMap<>(); // path -> posts
    private final Map<String, Map<String, Object>> apiUsers = new HashMap<>(); // mobile -> user
    private final Map<String, String> captchas = new HashMap<>();
    private int nextId = 1;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        rootUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        baseUrl = rootUrl + CONTEXT;
        seed();
        http.start();
    }

    /**
     * Starts the server once per class loader and points the app's address properties at it (each
     * call sets them again: under Robolectric every sandbox has its own copy of this class).
     */
    public static synchronized BackendServer start() {
        try {
            if (instance == null) {
                instance = new BackendServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.base.url", instance.baseUrl);
        System.setProperty("api.user.url", instance.rootUrl);
        System.setProperty("api.pages.url", instance.baseUrl);
        // ApiUrls reads api.base.url once, when its class is first used: used before this call, it kept the fixed address
        if (!com.calritra.yuqiling.buletooth.utils.ApiUrls.BASE_URL.equals(instance.baseUrl)) {
            throw new IllegalStateException("ApiUrls was loaded before BackendServer.start(): " + com.calritra.yuqiling.buletooth.utils.ApiUrls.BASE_URL);
        }
        return instance;
    }

    /** http://127.0.0.1:port/MVNFHM, the value of ApiUrls.BASE_URL. */
    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- test API

    /** Clears every stored thing and seeds the brand catalogue again. */
    public synchronized void reset() {
        members.clear();
        memberByPhone.clear();
        smsCodes.clear();
        lastVehicle.clear();
        vehicles.clear();
        brands.clear();
        models.clear();
        pushRows.clear();
        images.clear();
        files.clear();
        firmware.clear();
        appVersion = null;
        records.clear();
        apiUsers.clear();
        captchas.clear();
        nextId = 1;
        seed();
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String lastCaptcha(String mobile) {
        return captchas.get(mobile);
    }

    /** The member id of a phone, creating the member as saveMember does. */
    public synchronized String member(String phone) {
        return findOrCreateMember(phone, "", "");
    }

    /** Makes the member the owner of the vehicle, as a first pairing does. */
    public synchronized void bindVehicle(String vehicleId, String memberId) {
        vehicles.computeIfAbsent(vehicleId, k -> new Vehicle()).owner = memberId;
        lastVehicle.put(memberId, vehicleId);
    }

    /** The member's background choice (CHOOSE_TYPE of saveFreeStetting): "0" day, "1" night, "2" picture. */
    public synchronized String chooseType(String memberId) {
        return members.get(memberId).get("CHOOSE_TYPE");
    }

    public synchronized String owner(String vehicleId) {
        Vehicle v = vehicles.get(vehicleId);
        return v == null ? null : v.owner;
    }

    public synchronized Map<String, String> users(String vehicleId) {
        Vehicle v = vehicles.get(vehicleId);
        return v == null ? null : new LinkedHashMap<>(v.users);
    }

    public synchronized Map<String, String> vehicleData(String vehicleId) {
        Vehicle v = vehicles.get(vehicleId);
        return v == null || v.data == null ? null : new LinkedHashMap<>(v.data);
    }

    public synchronized Map<String, String> settings(String vehicleId) {
        Vehicle v = vehicles.get(vehicleId);
        return v == null || v.settings == null ? null : new LinkedHashMap<>(v.settings);
    }

    /** The APP_NAME setAppName stored for the vehicle ("" before). */
    public synchronized String appName(String vehicleId) {
        Vehicle v = vehicles.get(vehicleId);
        return v == null ? null : v.appName;
    }

    /** Adds a push message for a member; returns its PUSHLIST_ID. */
    public synchronized String addPushMessage(String memberId, String title, String content) {
        String messageId = newHexId();
        Map<String, String> row = new LinkedHashMap<>();
        row.put("PUSHMESSAGE_ID", messageId);
        row.put("PUSHLIST_ID", newHexId());
        row.put("TITLE", title);
        row.put("CONTENT", content);
        row.put("URL", baseUrl + "/static/news/" + messageId + ".html");
        row.put("ADD_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        row.put("MEMBER_ID", memberId);
        row.put("STATUS", "0");
        pushRows.add(row);
        return row.get("PUSHLIST_ID");
    }

    /** The member's push rows, newest first, with their read state (STATUS "0" unread, "1" read). */
    public synchronized List<Map<String, String>> pushMessages(String memberId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = pushRows.size() - 1; i >= 0; i--) {
            if (pushRows.get(i).get("MEMBER_ID").equals(memberId)) {
                list.add(new LinkedHashMap<>(pushRows.get(i)));
            }
        }
        return list;
    }

    /** The latest app release; its APK is served at DOWNLOAD_URL. */
    public synchronized void setAppVersion(int versionCode, String versionName, String upNews, byte[] apk) {
        String path = "/static/apk/app-" + versionCode + ".apk";
        files.put(path, apk);
        appVersion = new LinkedHashMap<>();
        appVersion.put("VERSION_CODE", versionCode);
        appVersion.put("VERSION_NAME", versionName);
        appVersion.put("UP_NEWS", upNews);
        appVersion.put("DOWNLOAD_URL", baseUrl + path);
    }

    /** The latest firmware of a Bluetooth module type (CHECKSUM, e.g. "W142"), code like "2.3". */
    public synchronized void setFirmware(String checksum, String code, byte[] bin) {
        String path = "/static/firmware/" + checksum + "-" + code + ".bin";
        files.put(path, bin);
        firmware.put(checksum, new String[]{code, baseUrl + path});
    }

    public synchronized void setBrandLogo(String brandId, byte[] image) {
        String path = "/static/logo/" + brandId + ".png";
        files.put(path, image);
        brands.get(brandId).put("LOGO", baseUrl + path);
    }

    /** Any file served under baseUrl (path starting with "/"). */
    public synchronized void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    /** Handles one call as if it came over HTTP (path under CONTEXT, then name, value, ...): sets up state through the server's own rules. */
    public synchronized Object call(String path, String... kv) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return api(path, p, new HashMap<>());
    }

    /** An uploaded fault picture by its returnNameString. */
    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    /** What the app posted to a write-only path ("/appBreak/saveBreak", "/appBreakConnect/saveBreakConnect", "/appError/appSaveError", "/appLocation/save", ...; "Breakdowns" for the user host). */
    public synchronized List<Map<String, String>> records(String path) {
        return new ArrayList<>(records.getOrDefault(path, new ArrayList<>()));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, parts);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            Object answer;
            String contentType = "application/json; charset=UTF-8";
            synchronized (this) {
                if (path.equals("/index.php")) {
                    answer = userHost(p);
                } else if (path.startsWith(CONTEXT + "/static/")) {
                    answer = staticFile(path.substring(CONTEXT.length()));
                    contentType = path.endsWith(".html") || path.endsWith(".jsp") ? "text/html; charset=UTF-8"
                            : "application/octet-stream";
                } else if (path.startsWith(CONTEXT + "/")) {
                    answer = api(path.substring(CONTEXT.length()), p, parts);
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, contentType, answer instanceof byte[] ? (byte[]) answer
                        : json(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object api(String path, Map<String, String> p, Map<String, byte[]> parts) {
        String memberId = p.getOrDefault("MEMBER_ID", "");
        String vehicleId = p.getOrDefault("VEHICLE_ID", "");
        Map<String, String> member = members.get(memberId);
        Vehicle v = vehicles.get(vehicleId);
        switch (path) {
            // ---- login
            case "/appSendSMS/sendSMS": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    return answer("0", "手机号码格式不正确");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return answer("1", "验证码已发送");
            }
            case "/appSendSMS/CheckSMS": {
                String code = smsCodes.get(p.getOrDefault("phone", ""));
                if (code == null) {
                    return answer("0", "请先获取验证码");
                }
                if (!code.equals(p.getOrDefault("check", ""))) {
                    return answer("0", "验证码错误");
                }
                smsCodes.remove(p.get("phone"));
                return answer("1", "验证成功");
            }
            case "/appMember/saveMember": {
                String phone = p.getOrDefault("PHONE", "");
                if (!phone.matches("1\\d{10}")) {
                    return answer("0", "手机号码格式不正确");
                }
                return answer("1", "登录成功", "memberId",
                        findOrCreateMember(phone, p.getOrDefault("PHONE_TYPE", ""), p.getOrDefault("SOFTWARE_TYPE", "")));
            }
            case "/appMember/getLogo": {
                Map<String, String> brand = v == null || v.data == null ? null : brands.get(v.data.get("BRAND_ID"));
                if (brand == null || brand.get("LOGO").isEmpty()) {
                    return answer("0", "暂无logo");
                }
                return answer("1", "获取成功", "LOGO", brand.get("LOGO"));
            }
            case "/appFreeSetting/saveFreeStetting":
                if (member == null) {
                    return answer("0", "用户不存在");
                }
                member.put("CHOOSE_TYPE", p.getOrDefault("CHOOSE_TYPE", ""));
                return answer("1", "保存成功");
            // ---- pairing
            case "/appFirm/checkVe": {
                if (member == null) {
                    return answer("0", "用户不存在");
                }
                if (vehicleId.isEmpty()) {
                    vehicleId = lastVehicle.getOrDefault(memberId, "");
                    v = vehicles.get(vehicleId);
                }
                if (vehicleId.isEmpty()) {
                    return answer("0", "车辆不存在");
                }
                if (v == null || v.owner == null) {
                    bindVehicle(vehicleId, memberId);
                    v = vehicles.get(vehicleId);
                }
                if (role(memberId, v).equals("0")) {
                    return answer("-1", REMOVED);
                }
                lastVehicle.put(memberId, vehicleId);
                return answer("1", "查询成功", "veh", v.data == null ? "1" : "0", "set", v.settings == null ? "1" : "0");
            }
            case "/appMaster/branch": {
                if (member == null || vehicleId.isEmpty()) {
                    return answer("0", member == null ? "用户不存在" : "车辆不存在", "PHONE", "");
                }
                if (v == null || v.owner == null) {
                    bindVehicle(vehicleId, memberId);
                    return answer("1", "绑定成功");
                }
                if (role(memberId, v).equals("0")) {
                    return answer("0", "您没有使用该车的资格，请联系车主", "PHONE", members.get(v.owner).get("PHONE"));
                }
                lastVehicle.put(memberId, vehicleId);
                return answer("1", role(memberId, v).equals("1") ? "您是该车车主" : "您是该车用车人");
            }
            case "/appMaster/judge":
                if (member == null || v == null || v.owner == null) {
                    return answer("0", member == null ? "用户不存在" : "车辆未绑定");
                }
                return answer(role(memberId, v), role(memberId, v).equals("0") ? "您不是该车车主或用车人" : "查询成功");
            case "/appConnect/getPhoneMac":
                if (member == null) {
                    return answer("0", "用户不存在");
                }
                return answer("1", "查询成功", "PHONE_MAC", v == null ? "" : v.phoneMac);
            case "/appConnect/editPhoneMac": {
                Object denied = denied(member, v, "0");
                if (denied != null) {
                    return denied;
                }
                v.phoneMac = p.getOrDefault("PHOME_MAC", "");
                return answer("1", "保存成功");
            }
            case "/appBlue/getBlueVersion": {
                String[] fw = firmware.getOrDefault(p.getOrDefault("CHECKSUM", ""), new String[]{"0", ""});
                Map<String, Object> file = map("url", fw[1]);
                Map<String, Object> version = map("code", fw[0]);
                return answer("1", "查询成功", "varlist", Arrays.asList(file, version));
            }
            case "/appGpsVehicle/getVersion": {
                if (appVersion == null) {
                    return answer("0", "已是最新版本");
                }
                Map<String, Object> a = answer("1", "有新版本");
                a.putAll(appVersion);
                return a;
            }
            // ---- vehicle data
            case "/appFirm/listBrand": {
                if (member == null) {
                    return answer("0", "用户不存在");
                }
                List<Object> list = new ArrayList<>();
                for (Map<String, String> b : brands.values()) {
                    list.add(map("BRAND_ID", b.get("BRAND_ID"), "BRAND_NAME", b.get("BRAND_NAME")));
                }
                return answer("1", "查询成功", "varList", list);
            }
            case "/appFirm/selectBrand": {
                List<Map<String, String>> list = models.get(p.getOrDefault("BRAND_ID", ""));
                if (list == null) {
                    return answer("0", "品牌不存在");
                }
                return answer("1", "查询成功", "varList", list);
            }
            case "/appFirm/saveInfo": {
                Object denied = denied(member, v, "0");
                if (denied != null) {
                    return denied;
                }
                String brandId = p.getOrDefault("BRAND_ID", "");
                if (!brandId.isEmpty() && !brands.containsKey(brandId)) {
                    return answer("0", "品牌不存在");
                }
                Map<String, String> data = new LinkedHashMap<>(p);
                data.remove("MEMBER_ID");
                data.remove("VEHICLE_ID");
                data.put("BRAND_ID", brandId);
                data.put("FIRM_NAME", brandId.isEmpty() ? "" : brands.get(brandId).get("FIRM_NAME"));
                v.data = data;
                return answer("1", "保存成功", "FIRM_NAME", data.get("FIRM_NAME"));
            }
            case "/appFirm/deletInfo":
                if (v == null || v.data == null) {
                    return answer("0", "车辆信息不存在");
                }
                v.data = null;
                return answer("1", "删除成功");
            case "/appVehicle/getVehicle": {
                Object denied = denied(member, v, "0");
                if (denied != null) {
                    return denied;
                }
                if (v.data == null) {
                    return answer("0", "未填写车辆信息");
                }
                Map<String, Object> a2 = answer("1", "查询成功");
                for (String k : VEHICLE_KEYS) {
                    a2.put(k, v.data.getOrDefault(k, ""));
                }
                return a2;
            }
            case "/appVehicle/editVehicle":
            case "/appVehicle/editVoltage":
                if (v == null || v.data == null) {
                    return answer("0", "未填写车辆信息");
                }
                for (String k : EDITABLE_KEYS) {
                    if (p.containsKey(k)) {
                        v.data.put(k, p.get(k));
                    }
                }
                return answer("1", "修改成功");
            case "/appMember/getVol":
                if (v == null || v.data == null) {
                    return answer("0", "未填写车辆信息");
                }
                return answer("1", "查询成功", "VOLTAGE", v.data.getOrDefault("VOLTAGE", ""));
            // ---- settings
            case "/appSetting/saveSetting":
            case "/appSetting/editSetting": {
                Object denied = denied(member, v, "-1");
                if (denied != null) {
                    return denied;
                }
                if (path.endsWith("saveSetting") || v.settings == null) {
                    v.settings = new LinkedHashMap<>();
                }
                v.settings.putAll(p);
                v.settings.remove("MEMBER_ID");
                v.settings.remove("VEHICLE_ID");
                return answer("1", "保存成功");
            }
            case "/appSetting/judegSetting":
            case "/appSetting/getSetting": {
                Object denied = denied(member, v, "-1");
                if (denied != null) {
                    return denied;
                }
                if (v.settings == null) {
                    return answer(path.endsWith("judegSetting") ? "1" : "0", "未设置");
                }
                Map<String, Object> a3 = answer(path.endsWith("judegSetting") ? "2" : "1", "查询成功");
                a3.putAll(v.settings);
                return a3;
            }
            case "/appBlueType/setAppName":
                if (v == null) {
                    return answer("0", "车辆不存在");
                }
                if (p.getOrDefault("APP_NAME", "").isEmpty()) {
                    return answer("0", "名称不能为空");
                }
                v.appName = p.get("APP_NAME");
                return answer("1", "保存成功");
            case "/appVehicle/getPing": {
                Object denied = denied(member, v, "0");
                return denied != null ? denied : answer("1", "查询成功", "VEHICLE_PING", v.ping);
            }
            case "/appVehicle/editPing":
                if (v == null) {
                    return answer("0", "车辆不存在");
                }
                if (!p.getOrDefault("VEHICLE_PING", "").matches("\\d+")) {
                    return answer("0", "配对码格式不正确");
                }
                v.ping = p.get("VEHICLE_PING");
                return answer("1", "保存成功");
            // ---- vehicle users
            case "/appMaster/list": {
                Object denied = ownerOnly(member, v);
                if (denied != null) {
                    return denied;
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : v.users.entrySet()) {
                    list.add(map("NICKNAME", e.getValue(), "PHONE", e.getKey()));
                }
                return answer("1", "查询成功", "pd", map("PHONE", member.get("PHONE")), "varList", list);
            }
            case "/appMaster/pull": {
                Object denied = ownerOnly(member, v);
                if (denied != null) {
                    return denied;
                }
                String phone = p.getOrDefault("PHONE", "");
                if (!phone.matches("1\\d{10}")) {
                    return answer("0", "手机号码格式不正确");
                }
                if (phone.equals(member.get("PHONE")) || v.users.containsKey(phone)) {
                    return answer("0", "该用户已是本车车主或用车人");
                }
                v.users.put(phone, p.getOrDefault("NICKNAME", ""));
                return answer("1", "添加成功");
            }
            case "/appMaster/editNick": {
                Object denied = ownerOnly(member, v);
                if (denied != null) {
                    return denied;
                }
                if (!v.users.containsKey(p.getOrDefault("PHONE", ""))) {
                    return answer("0", "该用户不是本车用车人");
                }
                v.users.put(p.get("PHONE"), p.getOrDefault("NICKNAME", ""));
                return answer("1", "修改成功");
            }
            case "/appMaster/yield": {
                Object denied = ownerOnly(member, v);
                if (denied != null) {
                    return denied;
                }
                String phone = p.getOrDefault("PHONE", "");
                if (!v.users.containsKey(phone)) {
                    return answer("0", "该用户不是本车用车人");
                }
                if (!memberByPhone.containsKey(phone)) {
                    return answer("0", "该用户尚未登录过，不能设为车主");
                }
                v.users.remove(phone);
                v.users.put(member.get("PHONE"), "");
                v.owner = memberByPhone.get(phone);
                return answer("1", "替换车主成功");
            }
            case "/appMaster/push":
                return removeUser(member, v, p.getOrDefault("PHONE", ""));
            case "/appCancel/cancel":
                if (member == null || v == null || !memberId.equals(v.owner)) {
                    return answer("0", "改用户不是车主，不具有取消绑定权限");
                }
                vehicles.remove(vehicleId);
                lastVehicle.values().removeIf(vehicleId::equals);
                return answer("1", "解除绑定成功");
            case "/appMember/getContact": {
                Object denied = denied(member, v, "-1");
                return denied != null ? denied : answer("1", "查询成功", "URL", baseUrl + "/static/contact/" + vehicleId + ".html");
            }
            // ---- push messages
            case "/appJPush/getlist": {
                if (memberId.isEmpty()) {
                    return answer("0", "用户ID不能为空", "count", 0);
                }
                // Oldest first: the app pages by offset and appends every page to its list, the
                // pull-to-refresh too (line = rows it holds), so new rows must come at the end.
                List<Map<String, String>> rows = pushMessages(memberId);
                Collections.reverse(rows);
                int line = parseInt(p.get("line"), 0);
                int number = parseInt(p.get("number"), rows.size());
                List<Map<String, String>> page = rows.subList(Math.min(line, rows.size()), Math.min(line + number, rows.size()));
                return answer("1", "查询成功", "count", rows.size(), "varList", page);
            }
            case "/appJPush/delOne": {
                Map<String, String> row = findRow(p);
                if (row == null) {
                    return answer("0", "消息不存在");
                }
                pushRows.remove(row);
                return answer("1", "删除成功");
            }
            case "/appJPush/delAll":
                if (memberId.isEmpty()) {
                    return answer("0", "用户ID不能为空");
                }
                pushRows.removeIf(r -> r.get("MEMBER_ID").equals(memberId));
                return answer("1", "清空成功");
            case "/appJPush/updSta": {
                Map<String, String> row = findRow(p);
                if (row == null) {
                    return answer("0", "消息不存在");
                }
                row.put("STATUS", "1");
                return answer("1", "修改成功");
            }
            case "/appJPush/judge":
                for (Map<String, String> r : pushRows) {
                    if (r.get("MEMBER_ID").equals(memberId) && r.get("STATUS").equals("0")) {
                        return answer("0", "有未读消息");
                    }
                }
                return answer("1", "没有未读消息");
            // ---- fault reports and logs
            case "/appGetImage/saveImageAndroid": {
                byte[] file = parts.get("file");
                if (!members.containsKey(p.getOrDefault("userPhoneId", ""))) {
                    return answer("0", "用户不存在");
                }
                if (file == null || file.length == 0) {
                    return answer("0", "请选择图片");
                }
                String original = p.getOrDefault("file", "");
                String name = newHexId() + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg");
                images.put(name, file);
                files.put("/static/upload/" + name, file);
                return answer("1", "上传成功", "returnNameString", name);
            }
            case "/appBreak/saveBreak": {
                Object denied = denied(member, v, "-1");
                if (denied != null) {
                    return denied;
                }
                if (!p.getOrDefault("PHONE", "").matches("1\\d{10}")) {
                    return answer("0", "手机号码格式不正确");
                }
                if (p.getOrDefault("CONTENT", "").trim().isEmpty()) {
                    return answer("0", "请填写故障描述");
                }
                for (String name : p.getOrDefault("PICTURE_NAME", "").split(",")) {
                    if (!name.isEmpty() && !images.containsKey(name)) {
                        return answer("0", "图片不存在：" + name);
                    }
                }
                record(path, p);
                return answer("1", "故障申报成功");
            }
            case "/appBreakConnect/saveBreakConnect":
            case "/appError/appSaveError":
            case "/appLocation/save":
            case "/appInstruct/save":
            case "/appBreakup/save":
                if (memberId.isEmpty()) {
                    return answer("0", "用户ID不能为空");
                }
                record(path, p);
                return answer("1", "保存成功");
            default:
                return null;
        }
    }

    /** The outside user host: index.php?g=Api&m=User&a=Captcha|Register|Login|Breakdowns, answers {status, message, data}. */
    private Object userHost(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        Map<String, Object> user = apiUsers.get(mobile);
        switch (p.getOrDefault("a", "")) {
            case "Captcha":
                if (!mobile.matches("1\\d{10}")) {
                    return status(1, "手机号码格式不正确", map());
                }
                if (user != null) {
                    return status(1, "该手机号已注册", map());
                }
                captchas.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return status(0, "验证码已发送", map());
            case "Register":
                if (user != null) {
                    return status(1, "该手机号已注册", map());
                }
                if (!p.getOrDefault("captcha", "").equals(captchas.get(mobile))) {
                    return status(1, "验证码错误", map());
                }
                if (p.getOrDefault("member_pass", "").isEmpty()) {
                    return status(1, "密码不能为空", map());
                }
                captchas.remove(mobile);
                user = new HashMap<>();
                user.put("user_id", nextId++);
                user.put("member_pass", p.get("member_pass"));
                user.put("sign_key", "");
                Map<String, String> data = new LinkedHashMap<>();
                for (String k : new String[]{"ble_mac", "framenum", "dealer", "buy_date", "buy_area", "buy_address",
                        "tel_no", "style", "color", "specs", "imei", "imei_password"}) {
                    data.put(k, "");
                }
                user.put("data", data);
                apiUsers.put(mobile, user);
                return status(0, "注册成功", map("user_id", user.get("user_id")));
            case "Login": {
                if (user == null || !user.get("member_pass").equals(p.getOrDefault("member_pass", ""))) {
                    return status(1, "用户名或密码错误", map());
                }
                user.put("sign_key", newHexId());
                Map<String, Object> data2 = map("user_id", user.get("user_id"), "mobile", mobile, "sign_key", user.get("sign_key"));
                data2.putAll(castMap(user.get("data")));
                return status(0, "登录成功", data2);
            }
            case "Breakdowns": {
                Map<String, Object> owner = null;
                for (Map<String, Object> u : apiUsers.values()) {
                    if (String.valueOf(u.get("user_id")).equals(p.get("user_id"))) {
                        owner = u;
                    }
                }
                if (owner == null) {
                    return status(1, "用户不存在", map());
                }
                if (owner.get("sign_key").equals("")
                        || !md5("smartphone" + owner.get("sign_key")).toUpperCase(Locale.US).equals(p.get("sign"))) {
                    return status(2, "签名错误，请重新登录", map());
                }
                record("Breakdowns", p);
                return status(0, "上传成功", map());
            }
            default:
                return status(1, "接口不存在", map());
        }
    }

    private Object staticFile(String path) {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.(html|jsp)$", "");
        String title = null, text = null;
        if (path.startsWith("/static/news/")) {
            for (Map<String, String> r : pushRows) {
                if (r.get("PUSHMESSAGE_ID").equals(name)) {
                    title = r.get("TITLE");
                    text = r.get("CONTENT");
                }
            }
            if (name.equals("guo") || name.equals("qian") || name.equals("explain")) {
                title = name.equals("guo") ? "过充" : name.equals("qian") ? "欠充" : "使用说明";
                text = title;
            }
        } else if (path.startsWith("/static/contact/") && vehicles.containsKey(name)) {
            Map<String, String> d = vehicles.get(name).data == null ? new HashMap<>() : vehicles.get(name).data;
            title = "联系我们";
            text = d.getOrDefault("FIRM_NAME", "") + " " + d.getOrDefault("DEALER", "") + " " + d.getOrDefault("DEALER_PHONE", "");
        }
        return title == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + escapeHtml(title)
                + "</title></head><body><h3>" + escapeHtml(title) + "</h3><p>" + escapeHtml(text)
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- rules

    private void seed() {
        addBrand(PRESET_BRAND_ID, "示例品牌", "示例车业有限公司");
        addBrand(hexId("brand:飞驰"), "飞驰", "飞驰电动车有限公司");
        addBrand(hexId("brand:小蜂"), "小蜂", "小蜂科技有限公司");
        addBrand(hexId("brand:Alpha"), "Alpha", "Alpha Mobility Co.");
    }

    private void addBrand(String id, String name, String firm) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("BRAND_ID", id);
        b.put("BRAND_NAME", name);
        b.put("FIRM_NAME", firm);
        b.put("LOGO", "");
        brands.put(id, b);
        List<Map<String, String>> list = new ArrayList<>();
        for (String model : new String[]{"S1", "S2", "X7"}) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("MODEL_ID", hexId("model:" + id + model));
            m.put("MODEL_NAME", name + " " + model);
            list.add(m);
        }
        models.put(id, list);
    }

    private String findOrCreateMember(String phone, String phoneType, String softwareType) {
        String id = memberByPhone.get(phone);
        if (id == null) {
            id = newHexId();
            Map<String, String> m = new LinkedHashMap<>();
            m.put("MEMBER_ID", id);
            m.put("PHONE", phone);
            m.put("CHOOSE_TYPE", "0");
            members.put(id, m);
            memberByPhone.put(phone, id);
        }
        members.get(id).put("PHONE_TYPE", phoneType);
        members.get(id).put("SOFTWARE_TYPE", softwareType);
        return id;
    }

    /** "1" owner, "2" user, "0" neither. */
    private String role(String memberId, Vehicle v) {
        if (memberId.equals(v.owner)) {
            return "1";
        }
        Map<String, String> m = members.get(memberId);
        return m != null && v.users.containsKey(m.get("PHONE")) ? "2" : "0";
    }

    /** null when the member is the owner or a user of the bound vehicle; else the answer, with result removedCode for an outsider. */
    private Map<String, Object> denied(Map<String, String> member, Vehicle v, String removedCode) {
        if (member == null) {
            return answer("0", "用户不存在");
        }
        if (v == null || v.owner == null) {
            return answer("0", "车辆未绑定");
        }
        return role(member.get("MEMBER_ID"), v).equals("0") ? answer(removedCode, REMOVED) : null;
    }

    private Map<String, Object> ownerOnly(Map<String, String> member, Vehicle v) {
        Map<String, Object> denied = denied(member, v, "0");
        if (denied == null && !role(member.get("MEMBER_ID"), v).equals("1")) {
            denied = answer("0", "您不是车主，没有此权限");
        }
        return denied;
    }

    private Object removeUser(Map<String, String> member, Vehicle v, String phone) {
        Map<String, Object> denied = ownerOnly(member, v);
        if (denied != null) {
            return denied;
        }
        if (v.users.remove(phone) == null) {
            return answer("0", "该用户不是本车用车人");
        }
        return answer("1", "删除成功");
    }

    private Map<String, String> findRow(Map<String, String> p) {
        for (Map<String, String> r : pushRows) {
            if (p.containsKey("PUSHLIST_ID") ? r.get("PUSHLIST_ID").equals(p.get("PUSHLIST_ID"))
                    : r.get("PUSHMESSAGE_ID").equals(p.get("PUSHMESSAGE_ID")) && r.get("MEMBER_ID").equals(p.get("MEMBER_ID"))) {
                return r;
            }
        }
        return null;
    }

    private void record(String path, Map<String, String> p) {
        records.computeIfAbsent(path, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> answer(String result, String message, Object... more) {
        Map<String, Object> a = map("result", result, "message", message);
        a.putAll(map(more));
        return a;
    }

    private static Map<String, Object> status(int status, String message, Map<String, Object> data) {
        return map("status", status, "message", message, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static int parseInt(String s, int def) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String newHexId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String hexId(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params; a file part goes to files, its file name to params under its name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2; // CRLF (or "--" at the end)
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // part ends with CRLF
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, content);
                params.put(name, fileName);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        for (String piece : headers.split(";|\r\n")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    static String json(Object o) {
        return GSON.toJson(o);
    }
}
