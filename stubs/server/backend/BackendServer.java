/*
 * Serves the app's HTTP calls from memory: serve takes every request, read turns its query string,
 * url-encoded form or multipart body into a Req of parameters and uploaded files, and the exact
 * path picks a handler from routes, while paths under /uploads/ or /images/ with no handler are
 * answered from the kept picture bytes by file name. Handlers run one at a time under the server's
 * own lock, which lastOtp also takes, because they all read and change the shared users, offers,
 * bookings, seat requests, messages, reviews and one-time codes. Ids come from counters that only
 * grow, so numeric offer ids also order offers by creation. Whether a trip is open, ended or
 * cancelled is recomputed on each call from the offer's cancelled and started flags and its
 * bookings' states. The constructor loads data.json, throwing when it is absent, and keeps the
 * placeholder picture; start then opens the listener.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend, which can't be had: an in-memory server on the JDK's HttpServer
 * that answers every path the app calls under {@code /webApi_new/} with the JSON keys of the app's
 * DAOs, serves the web pages its WebViews open, keeps uploaded pictures and serves them back.
 * Reference data (universities, companies, roles, reasons, employee accounts) comes from
 * {@code data.json} beside this class. The one-time codes it "sends" by SMS are printed to its log.
 * <p>
 * Tests: {@code BackendServer server = BackendServer.start(8089); ... server.lastOtp(phone); ...
 * server.stop();}. Alone: {@code main} serves http://localhost:8089 until the process is stopped.
 * <p>
 * Answers: calls whose callers read {@code status} get HTTP 200 with {@code status} "success" or
 * "fail"; calls whose callers only look at the HTTP code (the {@code Call<Object>} actions, the
 * uploads, and lists the callers index without checking) are refused with HTTP 400 and
 * {@code {"status":"fail"}}.
 */
public class BackendServer {

    /** One handler per path. */
    private interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    private static final String NOT_SET = "ไม่ระบุ";
    private static final double NEAR_KM = 5.0;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();

    // Reference data (data.json)
    private List<Map<String, String>> universities, companies, roles, employees;
    private Map<String, List<Map<String, String>>> reasons;

    // State
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Offer> offers = new LinkedHashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final Map<String, SeatRequest> requests = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>(), otpsSent = new HashMap<>();
    private final Map<String, String[]> routeOfUser = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastUser, lastOffer, lastRequest, lastFile;

    public static void main(String[] args) throws IOException {
        start(8089);
    }

    /** Starts a fresh server (empty state) on localhost:port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        log("listening on http://localhost:" + port);
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    /** The last one-time code sent to this phone (used or not), or null. */
    public synchronized String lastOtp(String phone) {
        return otpsSent.get(phone);
    }

    private BackendServer(int port) throws IOException {
        loadData();
        files.put("placeholder.png", placeholderPng());
        pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        addRoutes();
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---------------------------------------------------------------- models

    private static final class User {
        String id, phone = "", email = "", password = "", forename = "", surname = "", gender = "";
        String universityId = "", companyId = "", citizenId = "", employeeCode, studentCode, facebookId;
        String appId, fcmToken, pic, promptpay = "", roleId = "2", checkDetail = "0", regisdate;
        String carType = "", brand, model, color, plate;
        final String[] carPics = new String[4];
        String[] office, home;
        boolean telActive;
        final Map<String, Template> templates = new HashMap<>();

        String name() {
            return (forename + " " + surname).trim();
        }
    }

    private static final class Template {
        String from, to, origin, destination, goH = "", goM = "", seats = "3", remark = "";
        List<String> stops = new ArrayList<>();
    }

    private static final class Offer {
        String id, owner, from, to, origin, destination, distance, duration = "", goDate, goH, goM;
        String exTime = "", luggage = "", price = "0", remark = "", type = "", cdate, mdate, cancelReason;
        List<String> option = Arrays.asList("", "", "", "");
        List<String> stops = new ArrayList<>();
        int seats, ownerUnseen;
        boolean cancelled, started;
    }

    /** A seat booked on an offer: 1 waiting, 2 accepted, 3 declined, 5 cancelled by the passenger. */
    private static final class Booking {
        String offer, user, pickupName, pickupLocation, cdate, reason;
        int state, unseen;
        boolean atPickup, thanked;

        boolean active() {
            return state == 1 || state == 2;
        }
    }

    private static final class SeatRequest {
        String id, user, from, to, origin, destination, distance, duration, goDate, goH, goM, remark, cdate;
    }

    /** A trip-group message (offer set) or a private one (to set). */
    private static final class Msg {
        String offer, from, to, text;
        LocalDateTime at;
        boolean read;
    }

    private static final class Review {
        String offer, by, of;
        int rate;
    }

    // ---------------------------------------------------------------- http plumbing

    private static final class Req {
        String method, path, host;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        /** A parameter, trimmed; "" when absent. */
        String s(String key) {
            String value = p.get(key);
            return value == null ? "" : value.trim();
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            Handler handler = routes.get(r.path);
            if (handler != null) {
                synchronized (this) {
                    reply = handler.handle(r);
                }
            } else if (r.path.startsWith("/uploads/") || r.path.startsWith("/images/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(r.path.substring(r.path.lastIndexOf('/') + 1));
                }
                reply = bytes == null ? text(404, "not found")
                        : new Reply(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
            } else {
                log("no handler for " + r.method + " " + r.path);
                reply = text(404, "not found");
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            reply = text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = "http://" + (host == null ? "localhost:" + ex.getLocalAddress().getPort() : host);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    if (content.length > 0) {
                        r.files.put(name.group(1), content);
                        r.fileNames.put(name.group(1), file.group(1));
                    }
                } else {
                    r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An action done: {"status":"success"}. */
    private Reply ok() {
        return json(200, m("status", "success"));
    }

    /** An action or a lookup refused, for callers that only look at the HTTP code. */
    private Reply refuse(String why) {
        log("refused: " + why);
        return json(400, m("status", "fail"));
    }

    /** A lookup with nothing to give, for callers that read the status. */
    private Reply none(String why) {
        log("no data: " + why);
        return json(200, m("status", "fail", "data", new ArrayList<>()));
    }

    /** A list: "success" when it holds something (callers index rows on success). */
    private Reply rows(List<?> rows, String whyEmpty) {
        return rows.isEmpty() ? none(whyEmpty) : json(200, m("status", "success", "data", rows));
    }

    private Reply one(Object row) {
        return json(200, m("status", "success", "data", new ArrayList<>(Arrays.asList(row))));
    }

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void api(String name, Handler handler) {
        routes.put("/webApi_new/" + name, handler);
    }

    // ---------------------------------------------------------------- reference data

    private void loadData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("backend/data.json is not on the class path");
            JsonObject data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            java.lang.reflect.Type list = new TypeToken<List<Map<String, String>>>() { }.getType();
            universities = gson.fromJson(data.get("universities"), list);
            companies = gson.fromJson(data.get("companies"), list);
            roles = gson.fromJson(data.get("roles"), list);
            employees = gson.fromJson(data.get("employees"), list);
            reasons = gson.fromJson(data.get("reasons"), new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        }
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> row : list) if (row.get(key).equals(value)) return row;
        return null;
    }

    private void addRoutes() {
        // Sign-in and accounts
        api("getOTP", this::getOtp);
        api("login_public_new", this::loginByOtp);
        api("login_Wanlanid_Api", this::loginEmployee);
        api("forgotPassWord_Wanlanid_Api", this::forgotPassword);
        api("login_uApp", this::loginHostApp);
        api("registerAndroid", this::register);
        api("FBlogin_chkAndroid", this::loginFacebook);
        // Profile, role, car, routes, templates
        api("user_block_saveDetail", this::saveFirstDetail);
        api("user_detail_wanlanid", this::saveEmployeeDetail);
        api("viewProfileAndroid", this::viewProfile);
        api("universityListAndroid", r -> rows(universities, "no universities"));
        api("company_list_shareway", r -> rows(companies, "no companies"));
        api("role_in_system_wanlanid", r -> rows(roles, "no roles"));
        api("reason_list_for_trip_wanlanid", this::reasonList);
        api("get_user_role_wanlanid", this::getRole);
        api("user_role_setting_wanlanid", this::setRole);
        api("user_car_detail_setting_wanlanid", this::saveCar);
        api("often_route_use_wanlanid", this::homeAndOffice);
        api("trip_often_route_use_wanlanid", this::saveHomeAndOffice);
        api("get_trip_often_use_detail_form", this::templateForm);
        api("update_trip_often_use_wanlanid", this::saveTemplate);
        api("last_route_trip_wanlanid", this::lastRoutes);
        api("get_last_trip_detail", this::lastTripForm);
        api("updatePromptpay", this::savePromptpay);
        api("updateFCMToken", this::saveFcmToken);
        // Routes and offers
        api("findLatLng", this::findLatLngPage);
        api("viewMap", this::mapPage);
        api("OfferDirectionAndroid", r -> direction(r, true));
        api("RequestDirectionAndroid", r -> direction(r, false));
        api("createOffer", this::createOffer);
        api("createOffer_Wanlanid", this::createOfferEmployee);
        api("updateOffer", this::updateOffer);
        api("Duplicate", this::duplicateOffer);
        api("cancelOffer", r -> cancelOffer(r, ""));
        api("cancelOffer_wanlanid", r -> cancelOffer(r, r.s("reason")));
        api("offerListAndroid", this::offerList);
        api("searchNearMe", this::searchNearMe);
        api("searchOfferAndroid", this::searchOffers);
        api("viewOfferAndroid", this::viewOffer);
        api("memberOfferListAndroid", this::memberOffers);
        api("memberRequestListAndroid", this::memberBookings);
        // Bookings and the trip
        api("bookingSeat", r -> book(r, false));
        api("bookingSeat_wanlanid", r -> book(r, true));
        api("cancelBooking", this::cancelBooking);
        api("chckUserJoinAndroid", this::joinRequests);
        api("acceptOffer", this::acceptBooking);
        api("passenger_list_wanlanid", this::passengerList);
        api("button_status_for_trip_wanlanid", this::buttonStatus);
        api("start_trip_for_driver_wanlanid", this::startTrip);
        api("on_pickup_point_for_passenger_wanlanid", this::atPickupPoint);
        api("thankyou_trip_for_passenger_wanlanid", this::thankYou);
        // Reviews
        api("OfferReview", this::offerReviews);
        api("RequestReview", this::requestReview);
        api("updateReview", this::saveReview);
        // Seat requests
        api("createRequest", this::createRequest);
        api("requestListAndroid", this::requestList);
        api("viewRequestAndroid", this::viewRequest);
        // Messages
        api("send_message_chat_group_wanlanid", this::sendGroupMessage);
        api("trip_message_list_wanlanid", this::groupMessages);
        api("send_message_private_chat_wanlanid", this::sendPrivateMessage);
        api("private_message_list_wanlanid", this::privateMessages);
        api("get_message_all_android", this::inbox);
        // Web pages
        on("/ChatWV/message", this::chatPage);
        on("/profileWebview/viewProfile", this::profilePage);
        on("/profileWebview/carEdit", this::carEditPage);
        on("/profileWebview/edit", this::profileEditPage);
        on("/WebApi_new/myQrPayment", this::qrPaymentPage);
    }

    // ---------------------------------------------------------------- sign-in and accounts

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(++lastUser);
        u.regisdate = LocalDateTime.now().format(STAMP);
        users.put(u.id, u);
        return u;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private Map<String, Object> loginItem(User u) {
        return m("user_id", u.id, "email", u.email, "forename", u.forename, "surname", u.surname,
                "check_detail", u.checkDetail, "firsttime_visit", "0".equals(u.checkDetail) ? "1" : "0", "mobile_no", u.phone);
    }

    private Reply getOtp(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("0\\d{9}")) return json(200, m("status", "fail"));
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(phone, code);
        otpsSent.put(phone, code);
        log("SMS to " + phone + ": OTP " + code);
        return ok();
    }

    private Reply loginByOtp(Req r) {
        String phone = r.s("phone");
        String code = otps.get(phone);
        if (code == null || !code.equals(r.s("otp"))) return none("wrong OTP for " + phone);
        otps.remove(phone);
        User u = userByPhone(phone);
        if (u == null) {
            Map<String, String> account = find(employees, "phone", phone);
            u = account != null ? employeeUser(account) : newUser();
            u.phone = phone;
            log("user " + u.id + " for " + phone);
        }
        u.telActive = true;
        return one(loginItem(u));
    }

    private User employeeUser(Map<String, String> account) {
        for (User u : users.values()) if (account.get("code").equals(u.employeeCode)) return u;
        User u = newUser();
        u.employeeCode = account.get("code");
        u.forename = account.get("forename");
        u.surname = account.get("surname");
        u.gender = account.get("gender");
        u.email = account.get("email");
        u.phone = account.get("phone");
        u.companyId = account.get("company_id");
        return u;
    }

    private Reply loginEmployee(Req r) {
        Map<String, String> account = find(employees, "code", r.s("user"));
        if (account == null || !account.get("password").equals(r.p.get("pass"))) return none("wrong employee login " + r.s("user"));
        return one(loginItem(employeeUser(account)));
    }

    private Reply forgotPassword(Req r) {
        Map<String, String> account = find(employees, "code", r.s("email"));
        if (account == null) return none("no employee " + r.s("email"));
        log("mail to " + account.get("email") + ": your password is " + account.get("password"));
        return one(m("status", "ส่งรหัสผ่านไปที่อีเมล " + account.get("email") + " แล้ว"));
    }

    private Reply loginHostApp(Req r) {
        String code = r.s("studentCode");
        if (code.isEmpty() || r.s("firstNameTh").isEmpty() || !"Y".equalsIgnoreCase(r.s("isSharewayAccepted")))
            return none("host-app login without student code, name or consent");
        User u = null;
        for (User each : users.values()) if (code.equals(each.studentCode)) u = each;
        if (u == null) u = newUser();
        u.studentCode = code;
        u.forename = r.s("firstNameTh");
        u.surname = r.s("lastNameTh");
        u.gender = r.s("gender").toUpperCase().startsWith("F") ? "female" : "male";
        if (!r.s("profileImageUrl").isEmpty()) u.pic = r.s("profileImageUrl");
        u.appId = r.s("appID");
        if (!r.s("push_android").isEmpty()) u.fcmToken = r.s("push_android");
        u.checkDetail = "1";
        return one(loginItem(u));
    }

    private Reply register(Req r) {
        String email = r.s("email");
        String why = null;
        if (r.s("forename").isEmpty() || r.s("surname").isEmpty()) why = "กรุณากรอกชื่อและนามสกุล";
        else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) why = "รูปแบบอีเมลไม่ถูกต้อง";
        else if (r.s("password").length() < 4) why = "รหัสผ่านต้องมีอย่างน้อย 4 ตัวอักษร";
        else if (!r.s("password").equals(r.s("passwordCon"))) why = "รหัสผ่านและยืนยันรหัสผ่านไม่ตรงกัน";
        else for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) why = "อีเมลนี้ถูกใช้สมัครแล้ว";
        if (why != null) return json(200, m("detail", Arrays.asList(m("status", "fail", "detail", why))));
        User u = newUser();
        u.email = email;
        u.forename = r.s("forename");
        u.surname = r.s("surname");
        u.gender = r.s("gender").toLowerCase();
        u.password = r.s("password");
        u.checkDetail = "1";
        return json(200, m("detail", Arrays.asList(m("status", "success", "detail", "สมัครสมาชิกเรียบร้อยแล้ว"))));
    }

    private Reply loginFacebook(Req r) {
        if (r.s("id").isEmpty()) return none("facebook login without id");
        User u = null;
        for (User each : users.values()) if (r.s("id").equals(each.facebookId)) u = each;
        if (u == null) {
            u = newUser();
            u.facebookId = r.s("id");
            u.forename = r.s("first_name");
            u.surname = r.s("last_name");
            u.email = r.s("email");
            u.gender = r.s("gender").toLowerCase();
            u.checkDetail = "1";
        }
        return one(loginItem(u));
    }

    // ---------------------------------------------------------------- profile

    private User user(String id) {
        return users.get(id == null ? "" : id.trim());
    }

    private Reply saveFirstDetail(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        if (r.s("forename").isEmpty() || r.s("surname").isEmpty()) return refuse("empty name");
        if (find(universities, "university_id", r.s("university_id")) == null) return refuse("unknown university " + r.s("university_id"));
        u.forename = r.s("forename");
        u.surname = r.s("surname");
        u.gender = r.s("gender");
        u.universityId = r.s("university_id");
        u.checkDetail = "1";
        return json(200, m("status", "success", "data", "บันทึกข้อมูลเรียบร้อยแล้ว"));
    }

    private Reply saveEmployeeDetail(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        String fullname = r.s("fullname").replaceAll("\\s+", " ");
        if (fullname.isEmpty()) return refuse("empty name");
        String company = r.s("department");
        if (!company.isEmpty() && find(companies, "company_id", company) == null) return refuse("unknown company " + company);
        int space = fullname.indexOf(' ');
        u.forename = space < 0 ? fullname : fullname.substring(0, space);
        u.surname = space < 0 ? "" : fullname.substring(space + 1);
        u.gender = r.s("gender");
        u.citizenId = r.s("citizenID");
        if (!company.isEmpty()) u.companyId = company;
        if (r.files.containsKey("pic")) u.pic = keep(r, "pic", "user" + u.id);
        u.checkDetail = "1";
        return json(200, m("status", "success", "data", "บันทึกข้อมูลเรียบร้อยแล้ว"));
    }

    /** Keeps an uploaded picture and answers its URL. */
    private String keep(Req r, String part, String prefix) {
        byte[] bytes = r.files.get(part);
        boolean png = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = prefix + "_" + part + "_" + (++lastFile) + (png ? ".png" : ".jpg");
        files.put(name, bytes);
        log("kept " + r.fileNames.get(part) + " (" + bytes.length + " bytes) as /uploads/" + name);
        return r.host + "/uploads/" + name;
    }

    private String pic(User u, Req r) {
        return u.pic != null ? u.pic : r.host + "/images/placeholder.png";
    }

    private double[] rating(User u) {
        double sum = 0;
        int count = 0;
        for (Review review : reviews) {
            if (review.of.equals(u.id) && review.rate > 0) {
                sum += review.rate;
                count++;
            }
        }
        return new double[]{count == 0 ? 0.0 : Math.round(sum / count * 10) / 10.0, count};
    }

    private List<Object> rate(User u) {
        double[] rating = rating(u);
        return new ArrayList<>(Arrays.asList(m("rate", rating[0], "total_review", (int) rating[1])));
    }

    /** Trips the user took part in that have ended with a passenger on board. */
    private int sharePoints(User u) {
        int points = 0;
        for (Offer o : offers.values()) {
            if (!ended(o)) continue;
            for (Booking b : bookings) {
                if (b.offer.equals(o.id) && b.state == 2 && (b.user.equals(u.id) || o.owner.equals(u.id))) {
                    points++;
                    if (o.owner.equals(u.id)) break;
                }
            }
        }
        return points;
    }

    private int unreadChats(User u) {
        int count = 0;
        for (Msg msg : messages) if (u.id.equals(msg.to) && !msg.read) count++;
        return count;
    }

    private Map<String, Object> profile(User u, Req r) {
        int offerCount = 0, requestCount = 0, offerNews = 0, reservationNews = 0;
        for (Offer o : offers.values()) {
            if (o.owner.equals(u.id)) {
                offerCount++;
                offerNews += o.ownerUnseen;
            }
        }
        for (Booking b : bookings) {
            if (b.user.equals(u.id)) {
                if (b.state != 5) requestCount++;
                reservationNews += b.unseen;
            }
        }
        for (SeatRequest q : requests.values()) if (q.user.equals(u.id)) requestCount++;
        int chats = unreadChats(u);
        Map<String, String> university = find(universities, "university_id", u.universityId);
        Map<String, String> company = find(companies, "company_id", u.companyId);
        String promptpayType = u.promptpay.isEmpty() ? "00" : u.promptpay.length() == 10 ? "01" : "02";
        Map<String, Object> car = m("type", u.carType.isEmpty() ? null : u.carType, "brand", u.brand, "model", u.model, "color", u.color,
                "plate_no", u.plate, "pic1", u.carPics[0], "pic2", u.carPics[1], "pic3", u.carPics[2], "pic4", u.carPics[3]);
        return m("user", u.id,
                "employee_id", u.phone.isEmpty() ? "" : "+66" + u.phone.substring(1),
                "department", company == null ? "" : company.get("name"),
                "email", u.email, "name", u.name(), "forename", u.forename, "surname", u.surname,
                "gender", u.gender, "tel", u.phone, "facebook", u.facebookId == null ? "" : u.facebookId,
                "pic", pic(u, r), "document", "", "citizenID", u.citizenId,
                "promtpayMobileNumber", "01".equals(promptpayType) ? u.promptpay : null,
                "promtpayType", promptpayType,
                "university", university == null ? NOT_SET : university.get("university_name"),
                "totalOffer", String.valueOf(offerCount), "totalRequest", String.valueOf(requestCount),
                "regisdate", u.regisdate, "userPic", pic(u, r),
                "checkidCard", u.citizenId.isEmpty() ? 0 : 1,
                "checkFBconnect", u.facebookId == null ? 0 : 1,
                "checkEmailActive", u.email.isEmpty() ? 0 : 1,
                "checkTelActive", u.telActive ? 1 : 0,
                "rate", rate(u),
                "carDetail", new ArrayList<>(Arrays.asList(car)),
                "notification_All", offerNews + reservationNews + chats,
                "notification_offer", offerNews, "notification_reserv", reservationNews,
                "notification_chat", chats,
                "sharepoint", sharePoints(u),
                "offer_seat_count", String.valueOf(offerCount), "request_seat_count", String.valueOf(requestCount));
    }

    private Reply viewProfile(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        return one(profile(u, r));
    }

    private Reply reasonList(Req r) {
        List<Map<String, String>> list = reasons.get(r.s("topic_id"));
        return list == null ? none("no reasons for topic " + r.s("topic_id")) : rows(list, "");
    }

    private Reply getRole(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        return one(m("role_id", u.roleId));
    }

    private Reply setRole(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        if (find(roles, "role_id", r.s("role_id")) == null) return refuse("unknown role " + r.s("role_id"));
        u.roleId = r.s("role_id");
        return ok();
    }

    private Reply saveCar(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        if (r.s("brand").isEmpty() || r.s("model").isEmpty() || r.s("color").isEmpty() || r.s("plate_no").isEmpty())
            return refuse("car without brand, model, colour or plate");
        u.brand = r.s("brand");
        u.model = r.s("model");
        u.color = r.s("color");
        u.plate = r.s("plate_no");
        if (u.carType.isEmpty()) u.carType = "1";
        if (r.files.containsKey("pic1")) u.carPics[0] = keep(r, "pic1", "car" + u.id);
        if (r.files.containsKey("pic2")) u.carPics[1] = keep(r, "pic2", "car" + u.id);
        return ok();
    }

    private Reply homeAndOffice(Req r) {
        User u = user(r.s("user_id"));
        if (u == null || u.office == null) return none("no home and office for " + r.s("user_id"));
        return one(m("office_latitude", u.office[0], "office_longtitude", u.office[1], "office_location_name", u.office[2],
                "home_latitude", u.home[0], "home_longtitude", u.home[1], "home_location_name", u.home[2]));
    }

    private Reply saveHomeAndOffice(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        double[] office = point(r.s("office_latitude") + "," + r.s("office_longtitude"));
        double[] home = point(r.s("home_latitude") + "," + r.s("home_longtitude"));
        if (office == null || home == null || r.s("office_location_name").isEmpty() || r.s("home_location_name").isEmpty())
            return refuse("home or office without a place");
        u.office = new String[]{r.s("office_latitude"), r.s("office_longtitude"), r.s("office_location_name")};
        u.home = new String[]{r.s("home_latitude"), r.s("home_longtitude"), r.s("home_location_name")};
        return ok();
    }

    private static Map<String, Object> form(String from, String to, String origin, String destination, String goH,
                                            String goM, String seats, String remark, List<String> stops) {
        List<Object> points = new ArrayList<>();
        for (String stop : stops) {
            String[] part = splitStop(stop);
            points.add(m("place_name", part[0], "place_lat", part[1], "place_long", part[2]));
        }
        return m("From", from, "To", to, "origin", origin, "destination", destination, "goH", goH, "goM", goM,
                "seats", seats, "remark", remark, "way_point", points);
    }

    /** A saved template, else the home/office route (1: to the office, 2: going home). */
    private Reply templateForm(Req r) {
        User u = user(r.s("user_id"));
        String slot = r.s("use_for_trip");
        if (u == null) return none("unknown user " + r.s("user_id"));
        Template t = u.templates.get(slot);
        if (t != null) return one(form(t.from, t.to, t.origin, t.destination, t.goH, t.goM, t.seats, t.remark, t.stops));
        if (u.office == null || !(slot.equals("1") || slot.equals("2"))) return none("no template " + slot + " for " + u.id);
        String[] start = slot.equals("1") ? u.home : u.office, end = slot.equals("1") ? u.office : u.home;
        return one(form(start[2], end[2], start[0] + "," + start[1], end[0] + "," + end[1], "", "", "3", "", new ArrayList<String>()));
    }

    private Reply saveTemplate(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        String slot = r.s("use_for_trip");
        if (!slot.equals("1") && !slot.equals("2")) return refuse("no template slot " + slot);
        String origin = placeOr(r, "From_Lat", "From_Long", u.id, 0), destination = placeOr(r, "To_Lat", "To_Long", u.id, 1);
        double[] from = point(origin), to = point(destination);
        List<String> stops = stops(r.s("way_point"));
        String goH = twoDigits(r.s("goH"), 23), goM = twoDigits(r.s("goM"), 59);
        if (from == null || to == null || stops == null || goH == null || goM == null || seats(r.s("seats")) < 1)
            return refuse("template with a bad place, time or seat count");
        Template t = new Template();
        t.from = r.s("From");
        t.to = r.s("To");
        t.origin = origin;
        t.destination = destination;
        t.goH = goH;
        t.goM = goM;
        t.seats = String.valueOf(seats(r.s("seats")));
        t.remark = r.s("remark");
        t.stops = stops;
        u.templates.put(slot, t);
        return ok();
    }

    private Reply lastRoutes(Req r) {
        List<Object> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<Offer> newestFirst = new ArrayList<>(offers.values());
        newestFirst.sort(Comparator.comparing((Offer o) -> Integer.valueOf(o.id)).reversed());
        for (Offer o : newestFirst) {
            String route = o.origin + ">" + o.destination;
            if (!o.owner.equals(r.s("user_id")) || seen.contains(route) || rows.size() == 2) continue;
            seen.add(route);
            String[] from = o.origin.split(","), to = o.destination.split(",");
            rows.add(m("from_latitude", from[0], "from_longtitude", from[1], "from_name", o.from,
                    "to_latitude", to[0], "to_longtitude", to[1], "to_name", o.to, "trip_id", o.id));
        }
        return rows(rows, "no trips offered by " + r.s("user_id"));
    }

    private Reply lastTripForm(Req r) {
        Offer o = offers.get(r.s("trip_id"));
        if (o == null) return none("unknown trip " + r.s("trip_id"));
        return one(form(o.from, o.to, o.origin, o.destination, o.goH, o.goM, String.valueOf(o.seats), o.remark, o.stops));
    }

    private Reply savePromptpay(Req r) {
        User u = user(r.s("user_id"));
        String number = r.s("promptpay_number");
        if (u == null) return refuse("unknown user " + r.s("user_id"));
        if (!number.matches("\\d{10}|\\d{13}")) return refuse("PromptPay number is not 10 or 13 digits");
        u.promptpay = number;
        if (number.length() == 13) u.citizenId = number;
        return ok();
    }

    private Reply saveFcmToken(Req r) {
        User u = user(r.s("user_id"));
        if (u == null || r.s("token").isEmpty()) return refuse("token without a user or a token");
        u.fcmToken = r.s("token");
        return ok();
    }

    /** Stands in for the push sender: the message goes to the log with the user's token. */
    private void push(String userId, String text) {
        User u = users.get(userId);
        log("push to user " + userId + (u != null && u.fcmToken != null ? " (token " + u.fcmToken + ")" : " (no token)") + ": " + text);
    }

    // ---------------------------------------------------------------- places, distances, prices

    /** "lat,lng" (a Places stand-in id or two coordinates) to {lat, lng}, or null. */
    private static double[] point(String text) {
        String[] part = text.split(",");
        if (part.length != 2) return null;
        try {
            double lat = Double.parseDouble(part[0].trim()), lng = Double.parseDouble(part[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "name,lat,lng" to {name, lat, lng}; the name may itself hold commas. */
    private static String[] splitStop(String stop) {
        int b = stop.lastIndexOf(','), a = stop.lastIndexOf(',', b - 1);
        return new String[]{stop.substring(0, a), stop.substring(a + 1, b), stop.substring(b + 1)};
    }

    /** "name,lat,lng|name,lat,lng|" to its points, or null when one is malformed. */
    private static List<String> stops(String text) {
        List<String> stops = new ArrayList<>();
        for (String stop : text.split("\\|")) {
            if (stop.trim().isEmpty()) continue;
            int b = stop.lastIndexOf(','), a = b < 0 ? -1 : stop.lastIndexOf(',', b - 1);
            if (a < 0 || point(stop.substring(a + 1)) == null) return null;
            stops.add(stop.trim());
        }
        return stops;
    }

    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Great-circle length of origin, the stops in order, destination, to 0.1 km. */
    private static double routeKm(double[] origin, List<String> stops, double[] destination) {
        double total = 0;
        double[] at = origin;
        for (String stop : stops) {
            String[] part = splitStop(stop);
            double[] next = point(part[1] + "," + part[2]);
            total += km(at, next);
            at = next;
        }
        total += km(at, destination);
        return Math.round(total * 10) / 10.0;
    }

    /** Taxi meter: 35 baht for the first km, then 6.5 to 10.5 baht a km by distance band. */
    private static double taxiFare(double km) {
        double[][] bands = {{10, 6.5}, {20, 7.0}, {40, 8.0}, {60, 8.5}, {80, 9.0}, {Double.MAX_VALUE, 10.5}};
        double fare = 35, from = 1;
        for (double[] band : bands) {
            if (km <= from) break;
            fare += (Math.min(km, band[0]) - from) * band[1];
            from = band[0];
        }
        return Math.round(fare);
    }

    /**
     * Distance of the route; for offers also the public-transport fare (15 baht + 1.5 a km), the
     * taxi meter fare and a suggested seat price (a share of the fuel: 2.5 baht a km).
     */
    private Reply direction(Req r, boolean offer) {
        double[] origin = point(r.s("ori")), destination = point(r.s("des"));
        List<String> stops = offer ? stops(r.s("way_point")) : new ArrayList<String>();
        if (origin == null || destination == null || stops == null) return refuse("route with a bad place: " + r.p);
        double km = routeKm(origin, stops, destination);
        if (!offer) return one(m("allKm", km));
        return one(m("allKm", km, "minCost", (double) Math.round(15 + 1.5 * km), "maxCost", taxiFare(km),
                "price", (double) Math.round(km * 2.5)));
    }

    private Reply findLatLngPage(Req r) {
        double[] origin = point(r.s("ori")), destination = point(r.s("des"));
        if (origin == null || destination == null) return html(400, "Route", "<p>ori/des must be \"lat,lng\".</p>");
        routeOfUser.put(r.s("user"), new String[]{r.s("ori"), r.s("des")});
        log("route of user " + r.s("user") + ": " + r.s("ori") + " -> " + r.s("des"));
        return html(200, "Route", "<p>จุดเริ่มต้น " + esc(r.s("ori")) + "<br>จุดหมาย " + esc(r.s("des"))
                + "<br>ระยะทาง " + routeKm(origin, new ArrayList<String>(), destination) + " กม.</p>");
    }

    // ---------------------------------------------------------------- offers

    private static String twoDigits(String number, int max) {
        try {
            int value = Integer.parseInt(number.trim());
            return value < 0 || value > max ? null : String.format("%02d", value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int seats(String number) {
        try {
            int value = Integer.parseInt(number.trim());
            return value >= 1 && value <= 20 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String day(String text) {
        String[] part = text.trim().split("-");
        try {
            return part.length != 3 ? null
                    : LocalDate.of(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2])).format(DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDateTime departure(Offer o) {
        return LocalDate.parse(o.goDate, DAY).atTime(Integer.parseInt(o.goH), Integer.parseInt(o.goM));
    }

    /** A started trip ends when all its passengers have said thank you; one never started, at its time. */
    private boolean ended(Offer o) {
        if (o.cancelled) return false;
        if (!o.started) return departure(o).isBefore(LocalDateTime.now());
        for (Booking b : bookings) if (b.offer.equals(o.id) && b.state == 2 && !b.thanked) return false;
        return true;
    }

    private boolean open(Offer o) {
        return !o.cancelled && !ended(o);
    }

    private int seatsLeft(Offer o) {
        int taken = 0;
        for (Booking b : bookings) if (b.offer.equals(o.id) && b.active()) taken++;
        return o.seats - taken;
    }

    private Booking booking(Offer o, String userId) {
        Booking found = null;
        for (Booking b : bookings) if (b.offer.equals(o.id) && b.user.equals(userId) && b.state != 5) found = b;
        return found;
    }

    private List<Booking> bookingsOf(Offer o) {
        List<Booking> list = new ArrayList<>();
        for (Booking b : bookings) if (b.offer.equals(o.id)) list.add(b);
        return list;
    }

    /** Shared checks of a new offer; null when they pass, else the reason. */
    private String check(User u, String from, String to, double[] origin, double[] destination, List<String> stops,
                         String goDate, String goH, String goM, int seats) {
        if (u == null) return "unknown user";
        if (from.isEmpty() || to.isEmpty() || origin == null || destination == null) return "offer without both places";
        if (stops == null) return "bad way point";
        if (goDate == null || goH == null || goM == null) return "bad date or time";
        if (seats < 1) return "bad seat count";
        return null;
    }

    private Offer newOffer(User u, String from, String to, String origin, String destination, String goDate,
                           String goH, String goM, int seats, List<String> stops) {
        Offer o = new Offer();
        o.id = String.valueOf(++lastOffer);
        o.owner = u.id;
        o.from = from;
        o.to = to;
        o.origin = origin;
        o.destination = destination;
        o.goDate = goDate;
        o.goH = goH;
        o.goM = goM;
        o.seats = seats;
        o.stops = stops;
        o.cdate = LocalDateTime.now().format(STAMP);
        o.mdate = o.cdate;
        offers.put(o.id, o);
        log("offer " + o.id + " by user " + u.id + ": " + from + " -> " + to + " " + goDate + " " + goH + ":" + goM);
        return o;
    }

    /** Where the request carries no route, the one the findLatLng page recorded for the user. */
    private String placeOr(String given, String userId, int which) {
        String[] route = routeOfUser.get(userId);
        return !given.isEmpty() || route == null ? given : route[which];
    }

    private String placeOr(Req r, String lat, String lng, String userId, int which) {
        return placeOr(r.s(lat).isEmpty() && r.s(lng).isEmpty() ? "" : r.s(lat) + "," + r.s(lng), userId, which);
    }

    private Reply createOffer(Req r) {
        User u = user(r.s("userEmail"));
        String origin = placeOr(r.s("origin"), r.s("userEmail"), 0), destination = placeOr(r.s("destination"), r.s("userEmail"), 1);
        List<String> stops = stops(r.s("way_point"));
        String goDate = day(r.s("goDate")), goH = twoDigits(r.s("goH"), 23), goM = twoDigits(r.s("goM"), 59);
        int seats = seats(r.s("seats"));
        String why = check(u, r.s("From"), r.s("To"), point(origin), point(destination), stops, goDate, goH, goM, seats);
        if (why == null && !r.s("price").matches("\\d+")) why = "bad price";
        if (why != null) return refuse("createOffer: " + why);
        Offer o = newOffer(u, r.s("From"), r.s("To"), origin, destination, goDate, goH, goM, seats, stops);
        o.distance = r.s("distance");
        o.duration = r.s("duration");
        o.exTime = r.s("exTime");
        String luggage = r.s("luggage");
        o.luggage = luggage.equals("small") ? "เล็ก" : luggage.equals("medium") ? "กลาง" : luggage.equals("large") ? "ใหญ่" : luggage;
        List<String> option = new ArrayList<>(Arrays.asList(r.s("option").split("-", -1)));
        while (option.size() < 4) option.add("");
        o.option = new ArrayList<>(option.subList(0, 4));
        o.price = r.s("price");
        o.remark = r.s("remark");
        o.type = r.s("type");
        return ok();
    }

    private Reply createOfferEmployee(Req r) {
        User u = user(r.s("user_id"));
        String origin = placeOr(r, "From_Lat", "From_Long", r.s("user_id"), 0), destination = placeOr(r, "To_Lat", "To_Long", r.s("user_id"), 1);
        List<String> stops = stops(r.s("way_point"));
        String goDate = day(r.s("goDate")), goH = twoDigits(r.s("goH"), 23), goM = twoDigits(r.s("goM"), 59);
        int seats = seats(r.s("seats"));
        String why = check(u, r.s("From"), r.s("To"), point(origin), point(destination), stops, goDate, goH, goM, seats);
        if (why != null) return refuse("createOffer_Wanlanid: " + why);
        Offer o = newOffer(u, r.s("From"), r.s("To"), origin, destination, goDate, goH, goM, seats, stops);
        o.distance = r.s("distance");
        o.remark = r.s("remark");
        return ok();
    }

    private Reply updateOffer(Req r) {
        Offer o = offers.get(r.s("oid"));
        if (o == null || !open(o) || o.started) return refuse("offer " + r.s("oid") + " can't be changed");
        String goDate = day(r.s("goDate")), goH = twoDigits(r.s("goH"), 23), goM = twoDigits(r.s("goM"), 59);
        int seats = seats(r.s("seats"));
        if (goDate == null || goH == null || goM == null || seats < 1 || !r.s("price").matches("\\d+"))
            return refuse("updateOffer: bad date, time, seats or price");
        if (seats < o.seats - seatsLeft(o)) return refuse("updateOffer: fewer seats than booked");
        o.goDate = goDate;
        o.goH = goH;
        o.goM = goM;
        o.seats = seats;
        o.price = r.s("price");
        o.remark = r.s("remark");
        o.mdate = LocalDateTime.now().format(STAMP);
        for (Booking b : bookingsOf(o)) {
            if (b.active()) {
                b.unseen++;
                push(b.user, "การเดินทาง " + o.from + " - " + o.to + " มีการแก้ไข");
            }
        }
        return ok();
    }

    private Reply duplicateOffer(Req r) {
        Offer source = offers.get(r.s("oid"));
        String goDate = day(r.s("goDate")), goH = twoDigits(r.s("goH"), 23), goM = twoDigits(r.s("goM"), 59);
        if (source == null || goDate == null || goH == null || goM == null) return refuse("Duplicate: unknown offer or bad date/time");
        Offer o = newOffer(users.get(source.owner), source.from, source.to, source.origin, source.destination, goDate, goH, goM,
                source.seats, new ArrayList<>(source.stops));
        o.distance = source.distance;
        o.duration = source.duration;
        o.exTime = source.exTime;
        o.luggage = source.luggage;
        o.option = source.option;
        o.price = source.price;
        o.remark = source.remark;
        o.type = source.type;
        return ok();
    }

    private Reply cancelOffer(Req r, String reason) {
        Offer o = offers.get(r.s("oid"));
        User u = null;
        for (User each : users.values()) {
            if (each.id.equals(r.s("userEmail")) || (!each.email.isEmpty() && each.email.equalsIgnoreCase(r.s("userEmail")))) u = each;
        }
        if (o == null || u == null || !o.owner.equals(u.id)) return refuse("cancelOffer: offer " + r.s("oid") + " is not of " + r.s("userEmail"));
        if (!open(o) || o.started) return refuse("cancelOffer: offer " + o.id + " is no longer open");
        o.cancelled = true;
        o.cancelReason = reason;
        say(o, o.owner, "ยกเลิกการเดินทาง" + (reason.isEmpty() ? "" : ": " + reason));
        for (Booking b : bookingsOf(o)) {
            if (b.active()) {
                b.unseen++;
                push(b.user, "การเดินทาง " + o.from + " - " + o.to + " ถูกยกเลิก");
            }
        }
        return ok();
    }

    private Map<String, Object> offerRow(Offer o, Req r) {
        User owner = users.get(o.owner);
        return m("id", o.id, "email", owner.email, "From", o.from, "To", o.to, "distance", o.distance, "duration", o.duration,
                "origin", o.origin, "destination", o.destination, "goDate", o.goDate, "goH", o.goH, "goM", o.goM,
                "exTime", o.exTime, "seats", String.valueOf(o.seats), "now_seat", String.valueOf(seatsLeft(o)),
                "price", o.price, "forename", owner.forename, "surname", owner.surname, "pic", pic(owner, r),
                "cdate", o.cdate, "status", offerStatus(o), "rate", rate(owner), "type", o.type,
                "sharepoint", String.valueOf(sharePoints(owner)));
    }

    private String offerStatus(Offer o) {
        return o.cancelled ? "3" : ended(o) ? "2" : "1";
    }

    private List<Offer> upcoming(String notOf) {
        List<Offer> list = new ArrayList<>();
        for (Offer o : offers.values()) if (open(o) && !o.owner.equals(notOf)) list.add(o);
        list.sort(Comparator.comparing(BackendServer::departure));
        return list;
    }

    private Reply offerList(Req r) {
        if (user(r.s("user_id")) == null) return none("unknown user " + r.s("user_id"));
        List<Object> rows = new ArrayList<>();
        for (Offer o : upcoming(r.s("user_id"))) rows.add(offerRow(o, r));
        return json(200, m("status", "success", "data", rows));
    }

    private Reply searchNearMe(Req r) {
        double[] me = point(r.s("lat") + "," + r.s("lng"));
        if (user(r.s("user_id")) == null || me == null) return none("searchNearMe without a user or a place");
        List<Object> rows = new ArrayList<>();
        List<Offer> near = new ArrayList<>();
        for (Offer o : upcoming(r.s("user_id"))) if (km(me, point(o.origin)) <= 10) near.add(o);
        near.sort(Comparator.comparing((Offer o) -> km(me, point(o.origin))));
        for (Offer o : near) {
            Map<String, Object> row = offerRow(o, r);
            User owner = users.get(o.owner);
            row.remove("sharepoint");
            row.put("originRadis", (int) Math.round(km(me, point(o.origin)) * 1000));
            row.put("rate", Arrays.asList(m("rate", (int) Math.round(rating(owner)[0]), "total_review", (int) rating(owner)[1])));
            row.put("avg", String.valueOf(rating(owner)[0]));
            rows.add(row);
        }
        return rows(rows, "no trips near " + r.s("lat") + "," + r.s("lng"));
    }

    /** Open trips of others starting near the recorded origin (or one of their stops) and ending near the destination. */
    private Reply searchOffers(Req r) {
        String[] route = routeOfUser.get(r.s("user_id"));
        if (user(r.s("user_id")) == null || route == null) return none("search without a user or a recorded route");
        String goDate = r.s("goDate").isEmpty() ? "" : day(r.s("goDate"));
        if (goDate == null) return none("search with a bad date " + r.s("goDate"));
        double[] from = point(route[0]), to = point(route[1]);
        List<Object> rows = new ArrayList<>();
        for (Offer o : upcoming(r.s("user_id"))) {
            boolean near = km(from, point(o.origin)) <= NEAR_KM;
            for (String stop : o.stops) {
                String[] part = splitStop(stop);
                near |= km(from, point(part[1] + "," + part[2])) <= NEAR_KM;
            }
            if (!near || km(to, point(o.destination)) > NEAR_KM || !(goDate.isEmpty() || goDate.equals(o.goDate))) continue;
            Map<String, Object> row = offerRow(o, r);
            row.put("avg", rating(users.get(o.owner))[0]);
            rows.add(row);
        }
        return rows(rows, "no trips for user " + r.s("user_id") + " on " + route[0] + " -> " + route[1] + " " + goDate);
    }

    private Reply viewOffer(Req r) {
        Offer o = offers.get(r.s("oid"));
        if (o == null) return refuse("unknown offer " + r.s("oid"));
        User owner = users.get(o.owner);
        String viewer = r.s("userEmail");
        Booking mine = booking(o, viewer);
        if (o.owner.equals(viewer)) o.ownerUnseen = 0;
        if (mine != null) mine.unseen = 0;
        String reserve = mine == null ? "" : mine.state == 2 ? "ยอมรับ" : mine.state == 1 ? "รอการยืนยัน" : "ปฏิเสธ";
        List<String> stops = o.stops.isEmpty() ? Arrays.asList("") : o.stops;
        return one(m("backDate", "", "cdate", o.cdate, "destination", o.destination, "distance", o.distance,
                "exTime", o.exTime, "From", o.from, "goDate", o.goDate, "goH", o.goH, "goM", o.goM,
                "JF", seatsLeft(o) <= 0 ? "1" : "0", "join_status", mine == null ? 0 : 1, "luggage", o.luggage,
                "mdate", o.mdate, "name", owner.name(), "now_seat", String.valueOf(seatsLeft(o)),
                "oStatus", offerStatus(o), "oid", o.id, "option", o.option, "origin", o.origin, "price", o.price,
                "rate", rate(owner), "remark", o.remark, "returnH", "", "returnM", "", "rtDate", "", "seats", o.seats,
                "sharepoint", String.valueOf(sharePoints(owner)), "telOwn", owner.phone, "To", o.to, "type", o.type,
                "user", owner.id, "userPic", pic(owner, r), "userReserveStatus", reserve, "way_point", stops));
    }

    private static final String[] OFFER_STATUS = {"", "เปิดรับผู้โดยสาร", "สิ้นสุดการเดินทาง", "ยกเลิกการเดินทาง"};

    private Reply memberOffers(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return none("unknown user " + r.s("user_id"));
        List<Offer> mine = new ArrayList<>();
        for (Offer o : offers.values()) if (o.owner.equals(u.id)) mine.add(o);
        mine.sort(Comparator.comparing(BackendServer::departure).reversed());
        List<Object> rows = new ArrayList<>();
        for (Offer o : mine) {
            String status = offerStatus(o);
            rows.add(m("id", o.id, "From", o.from, "To", o.to, "goDate", o.goDate, "goH", o.goH, "goM", o.goM,
                    "seats", String.valueOf(o.seats), "now_seat", String.valueOf(seatsLeft(o)), "price", o.price,
                    "type", o.type, "forename", u.forename, "surname", u.surname, "pic", pic(u, r),
                    "sharepoint", String.valueOf(sharePoints(u)), "cdate", o.cdate,
                    "notification", String.valueOf(o.ownerUnseen),
                    "offer_status", m("status_id", status, "status_text", OFFER_STATUS[Integer.parseInt(status)])));
        }
        return rows(rows, "no offers of user " + u.id);
    }

    /** Status of a booking as its passenger sees it: 1 waiting, 2 accepted, 3 declined, 4 done, 5/6 cancelled. */
    private String[] bookingStatus(Booking b, Offer o) {
        if (b.state == 5) return new String[]{"5", "ยกเลิกการจองแล้ว"};
        if (o.cancelled) return new String[]{"6", "ผู้ขับขี่ยกเลิกการเดินทาง"};
        if (b.state == 3) return new String[]{"3", "ถูกปฏิเสธ"};
        if (b.state == 1) return new String[]{"1", "รอการยืนยัน"};
        return ended(o) ? new String[]{"4", "เดินทางเรียบร้อย"} : new String[]{"2", "ยอมรับแล้ว"};
    }

    private Reply memberBookings(Req r) {
        User u = user(r.s("user_id"));
        if (u == null) return none("unknown user " + r.s("user_id"));
        Map<String, Booking> latest = new LinkedHashMap<>();
        for (Booking b : bookings) if (b.user.equals(u.id)) latest.put(b.offer, b);
        List<Booking> mine = new ArrayList<>(latest.values());
        mine.sort(Comparator.comparing((Booking b) -> departure(offers.get(b.offer))).reversed());
        List<Object> rows = new ArrayList<>();
        for (Booking b : mine) {
            Offer o = offers.get(b.offer);
            User owner = users.get(o.owner);
            String[] status = bookingStatus(b, o);
            b.unseen = 0;
            rows.add(m("id", o.id, "From", o.from, "To", o.to, "goDate", o.goDate, "goH", o.goH, "goM", o.goM,
                    "seats", String.valueOf(o.seats), "now_seat", String.valueOf(seatsLeft(o)), "price", o.price,
                    "type", o.type, "forename", owner.forename, "surname", owner.surname, "pic", pic(owner, r),
                    "sharepoint", String.valueOf(sharePoints(owner)),
                    "request_status", m("status_id", status[0], "status_text", status[1])));
        }
        return rows(rows, "no bookings of user " + u.id);
    }

    // ---------------------------------------------------------------- bookings and the trip

    /** Adds a line to a trip's group chat. */
    private void say(Offer o, String userId, String text) {
        Msg msg = new Msg();
        msg.offer = o.id;
        msg.from = userId;
        msg.text = text;
        msg.at = LocalDateTime.now();
        messages.add(msg);
    }

    /** Plain bookings wait for the driver's answer; employee-trip bookings are taken at once. */
    private Reply book(Req r, boolean atOnce) {
        Offer o = offers.get(r.s("oid"));
        User u = user(r.s("user"));
        if (o == null || u == null) return refuse("booking: unknown offer or user");
        if (o.owner.equals(u.id) || !open(o) || o.started) return refuse("booking: offer " + o.id + " is not open to user " + u.id);
        if (booking(o, u.id) != null) return refuse("booking: user " + u.id + " already asked for offer " + o.id);
        if (seatsLeft(o) <= 0) return refuse("booking: offer " + o.id + " is full");
        Booking b = new Booking();
        b.offer = o.id;
        b.user = u.id;
        b.state = atOnce ? 2 : 1;
        b.cdate = LocalDateTime.now().format(STAMP);
        b.pickupName = atOnce && !r.s("pickup_point_name").isEmpty() ? r.s("pickup_point_name") : o.from;
        b.pickupLocation = atOnce && point(r.s("pickup_point_location")) != null ? r.s("pickup_point_location") : o.origin;
        bookings.add(b);
        o.ownerUnseen++;
        if (atOnce) say(o, u.id, "จองที่นั่ง จุดนัดหมาย " + b.pickupName);
        push(o.owner, u.name() + " จองที่นั่งการเดินทาง " + o.from + " - " + o.to);
        return ok();
    }

    private Reply cancelBooking(Req r) {
        Offer o = offers.get(r.s("oid"));
        Booking b = o == null ? null : booking(o, r.s("userEmail"));
        if (b == null || !b.active() || !open(o) || o.started) return refuse("cancelBooking: nothing to cancel for " + r.s("userEmail"));
        b.state = 5;
        b.reason = r.s("reason");
        o.ownerUnseen++;
        say(o, b.user, "ยกเลิกการจอง" + (b.reason.isEmpty() ? "" : ": " + b.reason));
        push(o.owner, users.get(b.user).name() + " ยกเลิกการจองที่นั่ง");
        return ok();
    }

    private Reply joinRequests(Req r) {
        Offer o = offers.get(r.s("oid"));
        if (o == null) return none("unknown offer " + r.s("oid"));
        o.ownerUnseen = 0;
        List<Object> rows = new ArrayList<>();
        for (Booking b : bookingsOf(o)) {
            if (b.state == 5) continue;
            User u = users.get(b.user);
            double[] rating = rating(u);
            String status = b.state == 2 && ended(o) ? "4" : String.valueOf(b.state);
            String answer = r.host + "/webApi_new/acceptOffer?oid=" + o.id + "&userEmail=" + u.id + "&v=";
            rows.add(m("oid", o.id, "user_id", u.id, "name", u.name(), "pic", pic(u, r), "rate", rating[0],
                    "total_review", (int) rating[1], "status", status, "accept_bt", answer + "1", "refuse_bt", answer + "0",
                    "request_cdate", b.cdate.substring(0, 10), "request_ctime", b.cdate.substring(11, 16)));
        }
        return rows(rows, "nobody asked to join offer " + o.id);
    }

    private Reply acceptBooking(Req r) {
        Offer o = offers.get(r.s("oid"));
        Booking b = o == null ? null : booking(o, r.s("userEmail"));
        boolean accept = r.s("v").equals("1");
        if (b == null || b.state != 1 || !(accept || r.s("v").equals("0"))) return refuse("acceptOffer: no waiting booking to answer");
        b.state = accept ? 2 : 3;
        b.unseen++;
        push(b.user, "ผู้ขับขี่" + (accept ? "ยอมรับ" : "ปฏิเสธ") + "การจองการเดินทาง " + o.from + " - " + o.to);
        return ok();
    }

    private Reply passengerList(Req r) {
        Offer o = offers.get(r.s("offer_id"));
        if (o == null) return none("unknown offer " + r.s("offer_id"));
        List<Object> rows = new ArrayList<>();
        for (Booking b : bookingsOf(o)) {
            if (!b.active()) continue;
            User u = users.get(b.user);
            rows.add(m("pic", pic(u, r), "forename", u.forename, "surname", u.surname, "pickup_point", b.pickupName));
        }
        return rows(rows, "no passengers on offer " + o.id);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private Reply buttonStatus(Req r) {
        Offer o = offers.get(r.s("offer_id"));
        User u = user(r.s("user_id"));
        if (o == null || u == null) return none("button status without offer or user");
        boolean driver = o.owner.equals(u.id), open = open(o);
        Booking b = booking(o, u.id);
        boolean riding = b != null && b.state == 2;
        return one(m("start_trip_status", flag(driver && open && !o.started),
                "on_pickup_point_status", flag(riding && open && !b.atPickup),
                "edit_trip_status", flag(driver && open && !o.started),
                "cancel_trip_for_driver_status", flag(driver && open && !o.started),
                "cancel_trip_for_passenger_status", flag(b != null && b.active() && open && !o.started),
                "send_message_status", flag((driver || (b != null && b.active())) && open),
                "thankyou_trip_status", flag(riding && open && o.started && !b.thanked)));
    }

    private Reply startTrip(Req r) {
        Offer o = offers.get(r.s("offer_id"));
        if (o == null || !o.owner.equals(r.s("user_id")) || !open(o) || o.started) return refuse("start: not the driver of an open trip");
        o.started = true;
        say(o, o.owner, "เริ่มการเดินทางแล้ว");
        for (Booking b : bookingsOf(o)) {
            if (b.state == 2) {
                b.unseen++;
                push(b.user, "ผู้ขับขี่เริ่มการเดินทาง " + o.from + " - " + o.to + " แล้ว");
            }
        }
        return ok();
    }

    private Reply atPickupPoint(Req r) {
        Offer o = offers.get(r.s("offer_id"));
        Booking b = o == null ? null : booking(o, r.s("user_id"));
        if (b == null || b.state != 2 || !open(o) || b.atPickup) return refuse("pickup: not an accepted passenger of an open trip");
        b.atPickup = true;
        say(o, b.user, "ถึงจุดนัดหมายแล้ว (" + b.pickupName + ")");
        push(o.owner, users.get(b.user).name() + " ถึงจุดนัดหมายแล้ว");
        return ok();
    }

    private Reply thankYou(Req r) {
        Offer o = offers.get(r.s("offer_id"));
        Booking b = o == null ? null : booking(o, r.s("user_id"));
        if (b == null || b.state != 2 || !o.started || b.thanked || !open(o)) return refuse("thank you: not a passenger of a started trip");
        b.thanked = true;
        say(o, b.user, "ขอบคุณสำหรับการเดินทาง");
        push(o.owner, users.get(b.user).name() + " ขอบคุณสำหรับการเดินทาง");
        return ok();
    }

    // ---------------------------------------------------------------- reviews

    private Review review(String offer, String by, String of) {
        for (Review each : reviews) if (each.offer.equals(offer) && each.by.equals(by) && each.of.equals(of)) return each;
        return null;
    }

    private Map<String, Object> reviewRow(Offer o, String by, User of, Req r) {
        Review given = review(o.id, by, of.id);
        return m("oid", o.id, "user_id", by, "user_id_review", of.id, "forename", of.forename, "surname", of.surname,
                "userPic", pic(of, r), "status", flag(given != null), "rate", given == null ? "" : String.valueOf(given.rate));
    }

    /** The driver's view: one row per accepted passenger. */
    private Reply offerReviews(Req r) {
        Offer o = offers.get(r.s("oid"));
        if (o == null || !o.owner.equals(r.s("user_id"))) return none("OfferReview: not the driver of offer " + r.s("oid"));
        List<Object> rows = new ArrayList<>();
        for (Booking b : bookingsOf(o)) if (b.state == 2) rows.add(reviewRow(o, o.owner, users.get(b.user), r));
        return rows(rows, "no passengers to review on offer " + o.id);
    }

    /** The passenger's view: the driver. */
    private Reply requestReview(Req r) {
        Offer o = offers.get(r.s("oid"));
        Booking b = o == null ? null : booking(o, r.s("user_id"));
        if (b == null || b.state != 2) return refuse("RequestReview: not a passenger of offer " + r.s("oid"));
        return one(reviewRow(o, b.user, users.get(o.owner), r));
    }

    private Reply saveReview(Req r) {
        Offer o = offers.get(r.s("oid"));
        String by = r.s("user_id"), of = r.s("user_id_review");
        int rate;
        try {
            rate = Integer.parseInt(r.s("rate"));
        } catch (NumberFormatException e) {
            rate = -1;
        }
        boolean pair = o != null && !by.equals(of)
                && ((o.owner.equals(by) && isPassenger(o, of)) || (o.owner.equals(of) && isPassenger(o, by)));
        if (!pair || rate < 0 || rate > 5) return refuse("updateReview: " + by + " can't rate " + of + " " + r.s("rate") + " on offer " + r.s("oid"));
        Review given = review(o.id, by, of);
        if (given == null) {
            given = new Review();
            given.offer = o.id;
            given.by = by;
            given.of = of;
            reviews.add(given);
        }
        given.rate = rate;
        return ok();
    }

    private boolean isPassenger(Offer o, String userId) {
        Booking b = booking(o, userId);
        return b != null && b.state == 2;
    }

    // ---------------------------------------------------------------- seat requests

    private Reply createRequest(Req r) {
        User u = user(r.s("userEmail"));
        String origin = placeOr(r.s("origin"), r.s("userEmail"), 0), destination = placeOr(r.s("destination"), r.s("userEmail"), 1);
        String goDate = day(r.s("goDate")), goH = twoDigits(r.s("goH"), 23), goM = twoDigits(r.s("goM"), 59);
        String why = check(u, r.s("From"), r.s("To"), point(origin), point(destination), new ArrayList<String>(), goDate, goH, goM, 1);
        if (why != null) return refuse("createRequest: " + why);
        SeatRequest q = new SeatRequest();
        q.id = String.valueOf(++lastRequest);
        q.user = u.id;
        q.from = r.s("From");
        q.to = r.s("To");
        q.origin = origin;
        q.destination = destination;
        q.distance = r.s("distance");
        q.duration = r.s("duration");
        q.goDate = goDate;
        q.goH = goH;
        q.goM = goM;
        q.remark = r.s("remark");
        q.cdate = LocalDateTime.now().format(STAMP);
        requests.put(q.id, q);
        log("seat request " + q.id + " by user " + u.id + ": " + q.from + " -> " + q.to + " " + goDate);
        return ok();
    }

    private Reply requestList(Req r) {
        if (user(r.s("user_id")) == null) return none("unknown user " + r.s("user_id"));
        List<Object> rows = new ArrayList<>();
        for (SeatRequest q : requests.values()) {
            if (LocalDate.parse(q.goDate, DAY).isBefore(LocalDate.now())) continue;
            User u = users.get(q.user);
            rows.add(m("id", q.id, "From", q.from, "To", q.to, "goDate", q.goDate, "forename", u.forename,
                    "surname", u.surname, "pic", pic(u, r), "rate", Arrays.asList(m("rate", rating(u)[0])),
                    "sharepoint", String.valueOf(sharePoints(u))));
        }
        return rows(rows, "no seat requests");
    }

    private Reply viewRequest(Req r) {
        SeatRequest q = requests.get(r.s("oid"));
        if (q == null) return refuse("unknown seat request " + r.s("oid"));
        User u = users.get(q.user);
        return one(m("oid", q.id, "user", u.id, "origin", q.origin, "destination", q.destination, "name", u.name(),
                "goDate", q.goDate, "From", q.from, "To", q.to, "goH", q.goH, "goM", q.goM, "distance", q.distance,
                "cdate", q.cdate, "remark", q.remark, "userPic", pic(u, r), "sharepoint", String.valueOf(sharePoints(u)),
                "rate", rate(u)));
    }

    // ---------------------------------------------------------------- messages

    private Map<String, Object> messageRow(Msg msg) {
        User u = users.get(msg.from);
        return m("forename", u.forename, "surname", u.surname, "text", msg.text,
                "adddate", msg.at.format(DAY), "addtime", msg.at.format(CLOCK));
    }

    private Reply sendGroupMessage(Req r) {
        Offer o = offers.get(r.s("offer_id"));
        String from = r.s("user_id");
        Booking b = o == null ? null : booking(o, from);
        if (o == null || !(o.owner.equals(from) || (b != null && b.active())) || !open(o) || r.s("message").isEmpty())
            return refuse("group message: not a member of an open trip, or empty");
        say(o, from, r.p.get("message"));
        return ok();
    }

    private Reply groupMessages(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Msg msg : messages) if (r.s("offer_id").equals(msg.offer)) rows.add(messageRow(msg));
        return rows(rows, "no messages on offer " + r.s("offer_id"));
    }

    private boolean sendPrivate(String from, String to, String text) {
        if (user(from) == null || user(to) == null || from.equals(to) || text.trim().isEmpty()) return false;
        Msg msg = new Msg();
        msg.from = from;
        msg.to = to;
        msg.text = text;
        msg.at = LocalDateTime.now();
        messages.add(msg);
        push(to, users.get(from).name() + ": " + text);
        return true;
    }

    private Reply sendPrivateMessage(Req r) {
        String text = r.p.get("message");
        return sendPrivate(r.s("from_id"), r.s("to_id"), text == null ? "" : text) ? ok() : refuse("private message: unknown users or empty");
    }

    /** The conversation of two users, oldest first; the reader's unread messages become read. */
    private List<Msg> conversation(String reader, String other) {
        List<Msg> list = new ArrayList<>();
        for (Msg msg : messages) {
            if (msg.to == null) continue;
            if ((msg.from.equals(reader) && msg.to.equals(other)) || (msg.from.equals(other) && msg.to.equals(reader))) {
                list.add(msg);
                if (msg.to.equals(reader)) msg.read = true;
            }
        }
        return list;
    }

    private Reply privateMessages(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Msg msg : conversation(r.s("from_id"), r.s("to_id"))) rows.add(messageRow(msg));
        return rows(rows, "no messages between " + r.s("from_id") + " and " + r.s("to_id"));
    }

    private Reply inbox(Req r) {
        User me = user(r.s("userEmail"));
        if (me == null) return none("unknown user " + r.s("userEmail"));
        Map<String, Msg> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Msg msg : messages) {
            if (msg.to == null || !(msg.to.equals(me.id) || msg.from.equals(me.id))) continue;
            String other = msg.from.equals(me.id) ? msg.to : msg.from;
            last.remove(other);
            last.put(other, msg);
            if (msg.to.equals(me.id) && !msg.read) unread.put(other, unread.getOrDefault(other, 0) + 1);
        }
        List<String> order = new ArrayList<>(last.keySet());
        java.util.Collections.reverse(order);
        List<Object> rows = new ArrayList<>();
        for (String other : order) {
            User u = users.get(other);
            rows.add(m("user", u.id, "name", u.name(), "userPic", pic(u, r),
                    "notification_chat", unread.getOrDefault(other, 0), "checkLastMessage", last.get(other).text));
        }
        return json(200, m("status", rows.isEmpty() ? "fail" : "success", "data", rows));
    }

    // ---------------------------------------------------------------- web pages

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
        return new Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply redirect(String to) {
        return html(200, "", "<p><a href=\"" + esc(to) + "\">ต่อไป</a></p><script>location.replace('" + to.replace("'", "%27") + "')</script>");
    }

    /** The route of an offer as a list of its stops and a line drawing. */
    private Reply mapPage(Req r) {
        Offer o = offers.get(r.s("oid"));
        if (o == null) return html(404, "Map", "<p>ไม่พบข้อมูล</p>");
        String title = o.from + " - " + o.to;
        List<String[]> points = new ArrayList<>();
        points.add(new String[]{o.from, o.origin});
        for (String stop : o.stops) {
            String[] part = splitStop(stop);
            points.add(new String[]{part[0], part[1] + "," + part[2]});
        }
        points.add(new String[]{o.to, o.destination});
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (String[] p : points) {
            double[] at = point(p[1]);
            minLat = Math.min(minLat, at[0]);
            maxLat = Math.max(maxLat, at[0]);
            minLng = Math.min(minLng, at[1]);
            maxLng = Math.max(maxLng, at[1]);
        }
        double spanLat = Math.max(maxLat - minLat, 1e-6), spanLng = Math.max(maxLng - minLng, 1e-6);
        StringBuilder line = new StringBuilder(), dots = new StringBuilder(), list = new StringBuilder("<ol>");
        double total = 0;
        double[] previous = null;
        for (String[] p : points) {
            double[] at = point(p[1]);
            if (previous != null) total += km(previous, at);
            previous = at;
            double x = 10 + 280 * (at[1] - minLng) / spanLng, y = 190 - 180 * (at[0] - minLat) / spanLat;
            line.append(String.format("%.1f,%.1f ", x, y));
            dots.append(String.format("<circle cx=\"%.1f\" cy=\"%.1f\" r=\"4\"/>", x, y));
            list.append("<li>").append(esc(p[0])).append(" (").append(esc(p[1])).append(")</li>");
        }
        list.append("</ol>");
        return html(200, title, "<h3>" + esc(title) + "</h3><svg width=\"300\" height=\"200\" viewBox=\"0 0 300 200\">"
                + "<polyline fill=\"none\" stroke=\"#1565c0\" stroke-width=\"3\" points=\"" + line + "\"/>" + dots + "</svg>"
                + list + "<p>ระยะทางประมาณ " + Math.round(total * 10) / 10.0 + " กม.</p>");
    }

    /** The web chat: the conversation and a form that sends the next message. */
    private Reply chatPage(Req r) {
        User me = user(r.s("userFrom")), other = user(r.s("userTo"));
        if (me == null || other == null) return html(404, "Chat", "<p>ไม่พบผู้ใช้</p>");
        if (r.method.equals("POST") && r.p.get("message") != null) sendPrivate(me.id, other.id, r.p.get("message"));
        StringBuilder body = new StringBuilder("<h3>" + esc(other.name()) + "</h3>");
        for (Msg msg : conversation(me.id, other.id)) {
            body.append("<p><b>").append(esc(users.get(msg.from).name())).append("</b> ")
                    .append(esc(msg.at.format(STAMP))).append("<br>").append(esc(msg.text)).append("</p>");
        }
        body.append("<form method=\"post\"><input name=\"message\" placeholder=\"ข้อความ\"><button type=\"submit\">ส่ง</button></form>");
        return html(200, "Chat", body.toString());
    }

    private Reply profilePage(Req r) {
        User u = user(r.s("userEmail"));
        if (u == null) return html(404, "Profile", "<p>ไม่พบผู้ใช้</p>");
        Map<String, Object> p = profile(u, r);
        double[] rating = rating(u);
        String query = "?userEmail=" + u.id;
        return html(200, "Profile", "<img src=\"" + esc(pic(u, r)) + "\" width=\"96\"><h3>" + esc(u.name()) + "</h3>"
                + "<p>คะแนน " + rating[0] + " (" + (int) rating[1] + " รีวิว)<br>เพศ " + esc(u.gender) + "<br>โทร " + esc(u.phone)
                + "<br>อีเมล " + esc(u.email) + "<br>มหาวิทยาลัย " + esc((String) p.get("university"))
                + "<br>หน่วยงาน " + esc((String) p.get("department")) + "</p>"
                + "<p>รถ " + esc(u.brand) + " " + esc(u.model) + " " + esc(u.color) + " " + esc(u.plate) + "</p>"
                + "<p><a href=\"edit" + query + "\">แก้ไขข้อมูลส่วนตัว</a> | <a href=\"carEdit" + query + "\">แก้ไขข้อมูลรถ</a></p>");
    }

    private static String field(String label, String name, String value) {
        return "<p>" + label + "<br><input name=\"" + name + "\" value=\"" + esc(value) + "\"></p>";
    }

    private Reply carEditPage(Req r) {
        User u = user(r.s("userEmail"));
        if (u == null) return html(404, "Car", "<p>ไม่พบผู้ใช้</p>");
        if (r.method.equals("POST")) {
            if (!r.s("type").isEmpty()) u.carType = r.s("type");
            u.brand = r.s("brand");
            u.model = r.s("model");
            u.color = r.s("color");
            u.plate = r.s("plate_no");
            for (int i = 0; i < 4; i++) if (r.files.containsKey("pic" + (i + 1))) u.carPics[i] = keep(r, "pic" + (i + 1), "car" + u.id);
            return redirect("viewProfile?userEmail=" + u.id);
        }
        StringBuilder pics = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (u.carPics[i] != null) pics.append("<img src=\"").append(esc(u.carPics[i])).append("\" width=\"96\">");
            pics.append("<p>รูปที่ ").append(i + 1).append(" <input type=\"file\" name=\"pic").append(i + 1).append("\"></p>");
        }
        return html(200, "Car", "<form method=\"post\" enctype=\"multipart/form-data\">"
                + field("ประเภทรถ (1 รถยนต์, 2 รถตู้, 3 แท็กซี่, 4 อื่น ๆ)", "type", u.carType) + field("ยี่ห้อ", "brand", u.brand)
                + field("รุ่น", "model", u.model) + field("สี", "color", u.color) + field("ป้ายทะเบียน", "plate_no", u.plate)
                + pics + "<button type=\"submit\">บันทึก</button></form>");
    }

    private Reply profileEditPage(Req r) {
        User u = user(r.s("userEmail"));
        if (u == null) return html(404, "Profile", "<p>ไม่พบผู้ใช้</p>");
        if (r.method.equals("POST")) {
            if (!r.s("forename").isEmpty()) u.forename = r.s("forename");
            if (!r.s("surname").isEmpty()) u.surname = r.s("surname");
            if (!r.s("gender").isEmpty()) u.gender = r.s("gender");
            if (r.files.containsKey("pic")) u.pic = keep(r, "pic", "user" + u.id);
            return redirect("viewProfile?userEmail=" + u.id);
        }
        return html(200, "Profile", "<img src=\"" + esc(pic(u, r)) + "\" width=\"96\">"
                + "<form method=\"post\" enctype=\"multipart/form-data\">" + field("ชื่อ", "forename", u.forename)
                + field("นามสกุล", "surname", u.surname) + field("เพศ (male/female)", "gender", u.gender)
                + "<p>รูปโปรไฟล์ <input type=\"file\" name=\"pic\" accept=\"image/*\"></p><button type=\"submit\">บันทึก</button></form>");
    }

    /** The user's PromptPay id and the payment payload a QR code of it would carry. */
    private Reply qrPaymentPage(Req r) {
        User u = user(r.s("user_id"));
        if (u == null || u.promptpay.isEmpty()) return html(404, "PromptPay", "<p>ยังไม่ได้ลงทะเบียนพร้อมเพย์</p>");
        String id = u.promptpay.length() == 10 ? "0066" + u.promptpay.substring(1) : u.promptpay;
        String account = "0016A000000677010111" + (u.promptpay.length() == 10 ? "01" : "02") + String.format("%02d", id.length()) + id;
        String payload = "000201010211" + "29" + String.format("%02d", account.length()) + account + "5802TH53037646304";
        return html(200, "PromptPay", "<h3>พร้อมเพย์</h3><p>" + esc(u.name()) + "<br>" + esc(u.promptpay) + "</p>"
                + "<pre>" + esc(payload + crc16(payload)) + "</pre>");
    }

    /** CRC-16/CCITT-FALSE of the payment payload, in four hex digits. */
    private static String crc16(String text) {
        int crc = 0xFFFF;
        for (byte each : text.getBytes(StandardCharsets.US_ASCII)) {
            crc ^= (each & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return String.format("%04X", crc & 0xFFFF);
    }

    // ---------------------------------------------------------------- placeholder picture

    /** A 96x96 grey PNG with a lighter head-and-shoulders shape, written without AWT. */
    private static byte[] placeholderPng() throws IOException {
        int size = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                double head = Math.hypot(x - 48, y - 36), body = Math.hypot((x - 48) / 1.4, y - 100);
                int grey = head < 18 || body < 32 ? 0xEE : 0xB0;
                raw.write(grey);
                raw.write(grey);
                raw.write(grey);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) packed.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
