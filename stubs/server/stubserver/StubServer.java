// Stand-in for the app's back end (api.sample-app.example), which can't be had: a small working
// replacement on 127.0.0.1 that keeps its state in memory and computes every answer from it. The
// recharge operator and the SMS gateway behind the real back end are stand-ins inside it: a
// recharge succeeds, and a text message is printed to the log (and kept in sentSms()).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rules the app does not show:
 * - The community starts with one root member (ROOT_MOBILE, its password printed at start); every
 *   other member signs up with a registered member's mobile as referral, and the OTP goes by SMS.
 * - Team level n of a member is the members n referral steps below; levels 1 to LEVELS count.
 * - A plan payment's UTR leaves the plan "pending" until the operator verifies it (activatePlan,
 *   or "activate MOBILE" typed on the server's console); the plan then stands "true", and each of
 *   the payer's upline members, up to LEVELS levels, earns PLAN_COMMISSION as plan commission.
 * - Level n's bonus counts as completed when that level holds at least 2^(n-1) members; a completed
 *   level can be claimed once, and its claim then stands PROCESSING.
 * - Cash wallet = credits (top-ups, commissions) - wallet payments - withdrawals; a withdrawal moves
 *   its amount from cash to pending and needs bank details. A wallet payment fails when cash is short.
 */
public class StubServer {

    static final String ROOT_MOBILE = "9000000000";
    static final int LEVELS = 10;
    static final BigDecimal PLAN_AMOUNT = new BigDecimal(50);
    static final BigDecimal PLAN_COMMISSION = new BigDecimal(5);
    static final String MERCHANT_ID = "CROWDHELP";
    static final Pattern IFSC = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");

    static class User {
        String id, uniqueId, name, mobile, email, password, dob = "", pin = "", city = "", state = "Select State";
        User parent;
        String token = "", tokenId = "", picName = "", picId = "", planStatus = "false", kycStatus = "NONE";
        Map<String, byte[]> kycFiles = new HashMap<>();
        JsonObject bank;
        Map<Integer, String> claims = new HashMap<>();
    }

    static class Order {
        String id, type, operatorName, operatorId, circle, mobileNo, status = "PENDING", createdAt, txnToken;
        BigDecimal amount, walletPaid;
        User user;
        String opTxnId, rcStatus, pgMsg, pgMode, pgAmount, bankTxnId = "";
    }

    static class Entry {
        final User user;
        final String date, orderId, type, commType;
        final BigDecimal cash, pending;

        Entry(User user, String orderId, String type, String commType, BigDecimal cash, BigDecimal pending) {
            this.user = user;
            this.date = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date());
            this.orderId = orderId;
            this.type = type;
            this.commType = commType;
            this.cash = cash;
            this.pending = pending;
        }
    }

    static class Answer extends RuntimeException {
        final int code;

        Answer(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> signUps = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final List<JsonObject> supportRequests = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<String> sentSms = new ArrayList<>();
    private final Map<String, Integer> served = new HashMap<>();
    private HttpServer http;
    private int sequence;

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(System.getProperty("port", "8080")));
        System.out.println("[stub] back end at " + server.baseUrl() + "; type \"activate MOBILE\" to verify a plan payment");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            if (line.startsWith("activate ")) {
                server.activatePlan(line.substring(9).trim());
            }
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        String password = server.token().substring(0, 8);
        User root = server.newUser("Crowd Help", ROOT_MOBILE, "support@helpdesk.example", password, null);
        root.planStatus = "true";
        server.log("root member " + ROOT_MOBILE + " has password " + password);
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The text messages the SMS gateway stand-in has sent, oldest first. */
    public synchronized List<String> sentSms() {
        return new ArrayList<>(sentSms);
    }

    /** How many requests the given endpoint has answered. */
    public synchronized int served(String endpoint) {
        return served.getOrDefault(endpoint, 0);
    }

    /** The operator's verification of a member's plan payment. */
    public synchronized void activatePlan(String mobile) {
        User user = users.get(mobile);
        if (user == null || !user.planStatus.equals("pending")) {
            log("no pending plan payment for " + mobile);
            return;
        }
        user.planStatus = "true";
        for (Order order : orders) {
            if (order.user == user && order.type.equals("Plan")) order.status = "COMPLETED";
        }
        User upline = user.parent;
        for (int level = 1; level <= LEVELS && upline != null; level++, upline = upline.parent) {
            ledger.add(new Entry(upline, "PLAN" + user.uniqueId, "COMPLAN", "L" + level, PLAN_COMMISSION, BigDecimal.ZERO));
        }
        log("plan of " + mobile + " is active");
    }

    private void log(String line) {
        System.out.println("[stub] " + line);
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private void sendOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        String sms = "Your Crowd Help verification OTP: " + otp + ". Do not share it with anyone.";
        sentSms.add(sms);
        log("SMS from AD-EXCASH to " + mobile + ": " + sms);
    }

    private User newUser(String name, String mobile, String email, String password, User parent) {
        User user = new User();
        user.id = token().substring(0, 24);
        user.uniqueId = String.format("CH%05d", users.size() + 1);
        user.name = name;
        user.mobile = mobile;
        user.email = email;
        user.password = password;
        user.parent = parent;
        users.put(mobile, user);
        return user;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = 200;
        String message;
        byte[] out;
        String contentType = "application/json";
        Map<String, String> extraHeaders = new HashMap<>();
        synchronized (this) {
            served.merge(path.substring(1), 1, Integer::sum);
            try {
                if (path.startsWith("/profiles/")) {
                    out = pictures.get(path.substring("/profiles/".length()));
                    if (out == null) throw new Answer(404, "Picture not found");
                    message = "OK";
                    contentType = "image/jpeg";
                } else {
                    Object[] result = route(path.substring(1), exchange, body, extraHeaders);
                    message = (String) result[0];
                    out = gson.toJson((JsonElement) result[1]).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Answer answer) {
                code = answer.code;
                message = answer.getMessage();
                out = "{}".getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                code = 400;
                message = "Bad request";
                out = "{}".getBytes(StandardCharsets.UTF_8);
                log(path + " failed: " + e);
            }
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + code + " " + message);
        exchange.getResponseHeaders().set("responseMessage", message);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        extraHeaders.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The signed-in member: no token asks to sign in, a token of no session is invalid. */
    private User caller(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (token.isEmpty()) throw new Answer(401, "Please sign in");
        for (User user : users.values()) {
            if (user.token.equals(token)) return user;
        }
        throw new Answer(401, "Invalid Token");
    }

    private static String text(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString().trim();
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) return amount;
        } catch (NumberFormatException ignored) {
        }
        throw new Answer(400, "Invalid amount");
    }

    private static String plain(BigDecimal amount) {
        return amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
    }

    private Object[] route(String endpoint, HttpExchange exchange, byte[] body, Map<String, String> headers) {
        JsonObject in = new JsonObject();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = endpoint.equals("ec020") || endpoint.equals("ec022");
        if (!multipart && body.length > 0) {
            in = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        switch (endpoint) {
            case "ec001": return signUp(in);
            case "ec002": return signIn(in, headers);
            case "ec003": return verifyOtp(in);
            case "ec004": return forgotPassword(in);
            case "ec005": return resetPassword(in);
            case "ec012": return referralDetail(in);
            default:
        }
        User user = caller(exchange);
        switch (endpoint) {
            case "ec006": return updateProfile(user, in);
            case "ec007": return myTeam(user);
            case "ec008": return teamLevel(user, in.get("refLevel").getAsInt());
            case "ec011": return contactUs(user, in);
            case "ec013": return newOrder(user, in);
            case "ec016": return paymentToken(user, in);
            case "ec018": return new Object[]{"Wallet details", wallet(user)};
            case "ec019": return myOrders(user);
            case "ec020": return uploadPicture(user, Multipart.parse(body, type));
            case "ec021": return new Object[]{"Profile details", profile(user, false)};
            case "ec022": return kyc(user, Multipart.parse(body, type));
            case "ec024": return recharge(user, in);
            case "ec025": return saveBank(user, in);
            case "ec026": return bank(user);
            case "ec027": return addMoney(user, in);
            case "ec029": return withdraw(user, in);
            case "ec031": return planPayment(user, in);
            case "ec032": return claimLevel(user, in);
            case "ec033": return new Object[]{"Level bonus list", bonusList(user)};
            case "ec035": return walletPayment(user, in);
            case "ec038": return walletHistory(user);
            case "ec039": return orderStatus(user, in);
            case "ec040": return referrals(user, in);
            default: throw new Answer(404, "Unknown endpoint");
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject profile(User user, boolean withToken) {
        JsonObject json = new JsonObject();
        json.addProperty("name", user.name);
        json.addProperty("mobile", user.mobile);
        json.addProperty("email", user.email);
        json.addProperty("refMobile", user.parent == null ? "" : user.parent.mobile);
        json.addProperty("refName", user.parent == null ? "" : user.parent.name);
        json.addProperty("dob", user.dob);
        json.addProperty("pin", user.pin);
        json.addProperty("city_village", user.city);
        json.addProperty("state", user.state);
        json.addProperty("userId", user.id);
        json.addProperty("userUniqueId", user.uniqueId);
        json.addProperty("profilePicName", user.picName);
        json.addProperty("profilePicId", user.picId);
        json.addProperty("kycStatus", !user.kycStatus.equals("NONE"));
        json.addProperty("planStatus", user.planStatus);
        json.addProperty("bankData", user.bank != null);
        if (withToken) {
            json.addProperty("token", user.token);
            json.addProperty("tokenId", user.tokenId);
        }
        return json;
    }

    private Object[] signUp(JsonObject in) {
        String mobile = text(in, "mobile");
        if (!mobile.matches("\\d{10}")) throw new Answer(400, "Invalid mobile number");
        if (users.containsKey(mobile)) throw new Answer(409, "Mobile number already registered");
        if (!users.containsKey(text(in, "refMobile"))) throw new Answer(404, "Referral mobile not registered");
        if (text(in, "name").isEmpty() || text(in, "password").length() < 6) throw new Answer(400, "Invalid details");
        signUps.put(mobile, in);
        sendOtp(mobile);
        return new Object[]{"OTP sent to " + mobile, new JsonObject()};
    }

    private Object[] verifyOtp(JsonObject in) {
        String mobile = text(in, "mobile");
        JsonObject form = signUps.get(mobile);
        if (form == null || !text(in, "otp").equals(otps.get(mobile))) throw new Answer(400, "Invalid OTP");
        if (users.containsKey(mobile)) throw new Answer(409, "Mobile number already registered");
        signUps.remove(mobile);
        otps.remove(mobile);
        User user = newUser(text(form, "name"), mobile, text(form, "email"), text(form, "password"),
                users.get(text(form, "refMobile")));
        user.token = token();
        user.tokenId = token();
        log("new member " + user.uniqueId + " " + mobile + " referred by " + user.parent.mobile);
        return new Object[]{"Registration successful", profile(user, true)};
    }

    private Object[] signIn(JsonObject in, Map<String, String> headers) {
        User user = users.get(text(in, "mobile"));
        if (user == null || !user.password.equals(text(in, "password"))) {
            throw new Answer(401, "Invalid mobile number or password");
        }
        user.token = token();
        user.tokenId = token();
        headers.put("response", "success");
        return new Object[]{"Login successful", profile(user, true)};
    }

    private Object[] forgotPassword(JsonObject in) {
        String mobile = text(in, "mobile");
        if (!users.containsKey(mobile)) throw new Answer(404, "Mobile number not registered");
        sendOtp(mobile);
        return new Object[]{"OTP sent to " + mobile, new JsonObject()};
    }

    private Object[] resetPassword(JsonObject in) {
        String mobile = text(in, "mobile");
        User user = users.get(mobile);
        if (user == null || signUps.containsKey(mobile) || !text(in, "otp").equals(otps.get(mobile))) {
            throw new Answer(400, "Invalid OTP");
        }
        if (text(in, "newPassword").length() < 6) throw new Answer(400, "Password must have at least 6 characters");
        otps.remove(mobile);
        user.password = text(in, "newPassword");
        user.token = "";
        return new Object[]{"Password changed successfully", new JsonObject()};
    }

    private Object[] referralDetail(JsonObject in) {
        User referrer = users.get(text(in, "refMobile"));
        if (referrer == null) throw new Answer(404, "Referral mobile not registered");
        JsonObject json = new JsonObject();
        json.addProperty("refMobile", referrer.mobile);
        json.addProperty("refName", referrer.name);
        return new Object[]{"Referral found", json};
    }

    private Object[] updateProfile(User user, JsonObject in) {
        if (text(in, "name").isEmpty()) throw new Answer(400, "Name is required");
        user.name = text(in, "name");
        user.dob = text(in, "dob");
        user.pin = text(in, "pin");
        user.city = text(in, "city_village");
        user.state = text(in, "state");
        return new Object[]{"Profile updated successfully", profile(user, false)};
    }

    private Object[] uploadPicture(User user, Map<String, byte[]> parts) {
        byte[] picture = parts.get("fileUpload");
        if (picture == null || picture.length == 0) throw new Answer(400, "No picture");
        user.picId = String.valueOf(++sequence);
        user.picName = user.uniqueId + "_" + user.picId + ".jpg";
        pictures.put(user.picName, picture);
        return new Object[]{"Profile picture updated", profile(user, false)};
    }

    private Object[] kyc(User user, Map<String, byte[]> parts) {
        for (String document : new String[]{"aadharF", "aadharB", "pancard", "selfie"}) {
            if (parts.get(document) == null || parts.get(document).length == 0) throw new Answer(400, "All documents are required");
            user.kycFiles.put(document, parts.get(document));
        }
        JsonObject bank = new JsonObject();
        bank.addProperty("acHolderName", new String(parts.getOrDefault("acName", new byte[0]), StandardCharsets.UTF_8));
        bank.addProperty("acNumber", new String(parts.getOrDefault("acNumber", new byte[0]), StandardCharsets.UTF_8));
        bank.addProperty("ifsc", new String(parts.getOrDefault("ifscCode", new byte[0]), StandardCharsets.UTF_8));
        bank.addProperty("acType", user.bank == null ? "SAVING" : text(user.bank, "acType"));
        checkBank(bank);
        user.bank = bank;
        user.kycStatus = "SUBMITTED";
        return new Object[]{"KYC submitted successfully", profile(user, false)};
    }

    private static void checkBank(JsonObject bank) {
        if (text(bank, "acHolderName").isEmpty() || !text(bank, "acNumber").matches("\\d{6,18}")) {
            throw new Answer(400, "Invalid bank details");
        }
        if (!IFSC.matcher(text(bank, "ifsc")).matches()) throw new Answer(400, "Invalid IFSC code");
    }

    private Object[] saveBank(User user, JsonObject in) {
        JsonObject bank = new JsonObject();
        for (String field : new String[]{"acHolderName", "acNumber", "ifsc", "acType"}) bank.addProperty(field, text(in, field));
        checkBank(bank);
        user.bank = bank;
        return bank(user, "Bank details saved");
    }

    private Object[] bank(User user) {
        if (user.bank == null) throw new Answer(404, "Bank details not found");
        return bank(user, "Bank details");
    }

    private Object[] bank(User user, String message) {
        JsonObject json = user.bank.deepCopy();
        json.addProperty("bankData", true);
        return new Object[]{message, json};
    }

    private Object[] contactUs(User user, JsonObject in) {
        if (text(in, "description").isEmpty()) throw new Answer(400, "Please tell us your issue");
        in.addProperty("mobile", user.mobile);
        supportRequests.add(in);
        return new Object[]{"Your request has been submitted", in};
    }

    // ---------------------------------------------------------------- team

    private List<List<User>> levels(User user) {
        List<List<User>> levels = new ArrayList<>();
        List<User> current = Collections.singletonList(user);
        for (int level = 1; level <= LEVELS; level++) {
            List<User> next = new ArrayList<>();
            for (User member : users.values()) {
                if (current.contains(member.parent)) next.add(member);
            }
            levels.add(next);
            current = next;
        }
        return levels;
    }

    private BigDecimal commission(User user, String type, String commType) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry entry : ledger) {
            if (entry.user == user && entry.type.equals(type) && entry.commType.equals(commType)) sum = sum.add(entry.cash);
        }
        return sum;
    }

    private Object[] myTeam(User user) {
        JsonArray teams = new JsonArray();
        int total = 0;
        BigDecimal planTotal = BigDecimal.ZERO, serviceTotal = BigDecimal.ZERO;
        List<List<User>> levels = levels(user);
        for (int level = 1; level <= LEVELS; level++) {
            BigDecimal plan = commission(user, "COMPLAN", "L" + level), service = commission(user, "COMREC", "L" + level);
            JsonObject row = new JsonObject();
            row.addProperty("level", String.valueOf(level));
            row.addProperty("userCount", String.valueOf(levels.get(level - 1).size()));
            row.addProperty("planIncome", plain(plan));
            row.addProperty("serviceIncome", plain(service));
            row.addProperty("earning", plain(plan.add(service)));
            teams.add(row);
            total += levels.get(level - 1).size();
            planTotal = planTotal.add(plan);
            serviceTotal = serviceTotal.add(service);
        }
        JsonObject json = new JsonObject();
        json.add("teams", teams);
        json.addProperty("totalUserCount", String.valueOf(total));
        json.addProperty("totalPlanIncome", plain(planTotal));
        json.addProperty("totalServiceIncome", plain(serviceTotal));
        json.addProperty("netEarning", plain(planTotal.add(serviceTotal)));
        return new Object[]{"My team", json};
    }

    private Object[] teamLevel(User user, int level) {
        if (level < 1 || level > LEVELS) throw new Answer(400, "Invalid level");
        JsonArray members = new JsonArray();
        int slNo = 0;
        for (User member : levels(user).get(level - 1)) {
            JsonObject row = new JsonObject();
            row.addProperty("s.No", String.valueOf(++slNo));
            row.addProperty("_id", member.id);
            row.addProperty("userUniqueId", member.uniqueId);
            row.addProperty("name", member.name);
            row.addProperty("mobile", member.mobile);
            row.addProperty("planIncome", member.planStatus.equals("true") ? plain(PLAN_COMMISSION) : "0");
            row.addProperty("serviceIncome", "0");
            members.add(row);
        }
        JsonObject json = new JsonObject();
        json.add("userLists", members);
        json.addProperty("totalPlanIncome", plain(commission(user, "COMPLAN", "L" + level)));
        json.addProperty("totalServiceIncome", plain(commission(user, "COMREC", "L" + level)));
        return new Object[]{"Level " + level, json};
    }

    private Object[] referrals(User user, JsonObject in) {
        User referrer = null;
        for (List<User> level : levels(user)) {
            for (User member : level) if (member.id.equals(text(in, "refId"))) referrer = member;
        }
        if (referrer == null) throw new Answer(404, "Member not found in your team");
        JsonArray list = new JsonArray();
        int slNo = 0;
        for (User member : users.values()) {
            if (member.parent != referrer) continue;
            JsonObject row = new JsonObject();
            row.addProperty("slNo", String.valueOf(++slNo));
            row.addProperty("name", member.name);
            row.addProperty("userUniqueId", member.uniqueId);
            list.add(row);
        }
        JsonObject json = new JsonObject();
        json.addProperty("refId", referrer.id);
        json.addProperty("refName", referrer.name);
        json.add("userListArray", list);
        return new Object[]{"Referrals of " + referrer.name, json};
    }

    private JsonArray levelBonus(User user) {
        JsonArray list = new JsonArray();
        List<List<User>> levels = levels(user);
        for (int level = 1; level <= LEVELS; level++) {
            JsonObject row = new JsonObject();
            int count = levels.get(level - 1).size();
            row.addProperty("level", String.valueOf(level));
            row.addProperty("isCompleted", String.valueOf(count >= 1 << (level - 1)));
            row.addProperty("teamsCount", String.valueOf(count));
            row.addProperty("isClaimed", String.valueOf(user.claims.containsKey(level)));
            row.addProperty("_id", user.id + "-" + level);
            row.addProperty("userId", user.id);
            row.addProperty("claimStatus", user.claims.getOrDefault(level, "PENDING"));
            list.add(row);
        }
        return list;
    }

    private Object[] claimLevel(User user, JsonObject in) {
        int level;
        try {
            level = Integer.parseInt(text(in, "claimLevel"));
        } catch (NumberFormatException e) {
            throw new Answer(400, "Invalid level");
        }
        if (level < 1 || level > LEVELS || levels(user).get(level - 1).size() < 1 << (level - 1)) {
            throw new Answer(400, "Level " + level + " is not completed yet");
        }
        if (user.claims.containsKey(level)) throw new Answer(409, "Level " + level + " bonus already claimed");
        user.claims.put(level, "PROCESSING");
        return new Object[]{"Level " + level + " bonus claimed", bonusList(user)};
    }

    private JsonObject bonusList(User user) {
        JsonObject json = new JsonObject();
        json.add("bonusList", levelBonus(user));
        return json;
    }

    // ---------------------------------------------------------------- orders and wallet

    private Order order(User user, String orderId) {
        for (Order order : orders) {
            if (order.id.equals(orderId) && order.user == user) return order;
        }
        throw new Answer(404, "Order not found");
    }

    private JsonObject orderDetail(Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", order.id);
        json.addProperty("mId", MERCHANT_ID);
        json.addProperty("amount", plain(order.amount));
        json.addProperty("orderType", order.type);
        json.addProperty("operatorName", order.operatorName);
        json.addProperty("operatorId", order.operatorId);
        json.addProperty("mobileNo", order.mobileNo);
        return json;
    }

    private Order createOrder(User user, String type, BigDecimal amount) {
        Order order = new Order();
        order.id = "ORD" + System.currentTimeMillis() + (++sequence);
        order.user = user;
        order.type = type;
        order.amount = amount;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        order.createdAt = iso.format(new Date());
        orders.add(order);
        return order;
    }

    private Object[] newOrder(User user, JsonObject in) {
        String type = text(in, "orderType");
        if (!type.matches("Mobile|DTH|Wallet|Withdraw")) throw new Answer(400, "Invalid order type");
        BigDecimal amount = amount(text(in, "amount"));
        if (type.equals("Mobile") && !text(in, "mobileNo").matches("\\d{10}")) throw new Answer(400, "Invalid mobile number");
        if (type.equals("DTH") && text(in, "mobileNo").isEmpty()) throw new Answer(400, "Invalid customer id");
        Order order = createOrder(user, type, amount);
        order.operatorName = text(in, "operatorName");
        order.operatorId = order.operatorName.toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z0-9]", "");
        order.circle = text(in, "circleName");
        order.mobileNo = text(in, "mobileNo");
        return new Object[]{"Order created", orderDetail(order)};
    }

    private Object[] paymentToken(User user, JsonObject in) {
        Order order = order(user, text(in, "orderId"));
        order.txnToken = token();
        order.pgAmount = plain(amount(text(in, "amount")));
        JsonObject json = new JsonObject();
        json.addProperty("txnToken", order.txnToken);
        return new Object[]{"Transaction token", json};
    }

    private BigDecimal[] balances(User user) {
        BigDecimal cash = BigDecimal.ZERO, pending = BigDecimal.ZERO;
        for (Entry entry : ledger) {
            if (entry.user != user) continue;
            cash = cash.add(entry.cash);
            pending = pending.add(entry.pending);
        }
        return new BigDecimal[]{cash, pending};
    }

    private JsonObject wallet(User user) {
        BigDecimal[] balances = balances(user);
        JsonObject json = new JsonObject();
        json.addProperty("cashWallet", plain(balances[0]));
        json.addProperty("pendingWallet", plain(balances[1]));
        return json;
    }

    private Object[] walletPayment(User user, JsonObject in) {
        Order order = order(user, text(in, "orderId"));
        BigDecimal amount = amount(text(in, "deductAmount"));
        JsonObject json = new JsonObject();
        if (balances(user)[0].compareTo(amount) < 0) {
            json.addProperty("status", "Failed");
            return new Object[]{"Insufficient wallet balance", json};
        }
        ledger.add(new Entry(user, order.id, "Burn", "NA", amount.negate(), BigDecimal.ZERO));
        order.walletPaid = amount;
        json.addProperty("status", "Success");
        return new Object[]{"Amount deducted from wallet", json};
    }

    private Object[] addMoney(User user, JsonObject in) {
        Order order = order(user, text(in, "orderId"));
        if (!order.type.equals("Wallet") || order.status.equals("COMPLETED")) throw new Answer(400, "Invalid top-up order");
        ledger.add(new Entry(user, order.id, "Wallet", "NA", order.amount, BigDecimal.ZERO));
        order.status = "COMPLETED";
        order.pgMsg = "Txn Success";
        JsonObject json = wallet(user);
        json.addProperty("orderId", order.id);
        return new Object[]{"Money added to wallet", json};
    }

    private Object[] withdraw(User user, JsonObject in) {
        Order order = order(user, text(in, "orderId"));
        if (!order.type.equals("Withdraw") || !order.status.equals("PENDING")) throw new Answer(400, "Invalid withdrawal order");
        if (user.bank == null) throw new Answer(400, "Please add your bank details");
        if (balances(user)[0].compareTo(order.amount) < 0) throw new Answer(400, "Insufficient wallet balance");
        ledger.add(new Entry(user, order.id, "Withdraw", "NA", order.amount.negate(), order.amount));
        order.status = "PROCESSING";
        order.walletPaid = order.amount;
        return new Object[]{"Withdrawal request accepted", orderDetail(order)};
    }

    private Object[] recharge(User user, JsonObject in) {
        Order order = order(user, text(in, "orderId"));
        if (!order.type.matches("Mobile|DTH") || order.status.equals("COMPLETED")) throw new Answer(400, "Invalid recharge order");
        order.status = "COMPLETED";
        order.rcStatus = "1";
        order.opTxnId = "OP" + token().substring(0, 10).toUpperCase(Locale.ENGLISH);
        log("operator recharged " + order.mobileNo + " (" + order.operatorId + ") with " + plain(order.amount));
        JsonObject json = new JsonObject();
        json.addProperty("rcStatus", order.rcStatus);
        json.addProperty("message", "Recharge successful");
        return new Object[]{"Recharge successful", json};
    }

    private Object[] orderStatus(User user, JsonObject in) {
        Order order = order(user, text(in, "orderId"));
        if (!text(in, "orderStatus").matches("PENDING|PROCESSING|FAILED|COMPLETED")) throw new Answer(400, "Invalid status");
        order.status = text(in, "orderStatus");
        JsonObject json = new JsonObject();
        json.addProperty("orderId", order.id);
        json.addProperty("orderStatus", order.status);
        return new Object[]{"Order status changed", json};
    }

    private Object[] planPayment(User user, JsonObject in) {
        String utr = text(in, "utr");
        if (utr.isEmpty()) throw new Answer(400, "Please enter the UTR number");
        if (!user.planStatus.equals("false")) throw new Answer(409, "Plan payment already received");
        Order order = createOrder(user, "Plan", PLAN_AMOUNT);
        order.operatorName = "Plan";
        order.mobileNo = "";
        order.pgMode = "UPI";
        order.pgAmount = plain(PLAN_AMOUNT);
        order.bankTxnId = utr;
        user.planStatus = "pending";
        JsonObject json = new JsonObject();
        json.addProperty("utr", utr);
        return new Object[]{"Payment details received; your plan will be active after verification", json};
    }

    private Object[] myOrders(User user) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.user != user) continue;
            JsonObject item = new JsonObject(), o = new JsonObject(), recharge = new JsonObject(), pg = new JsonObject();
            o.addProperty("orderId", order.id);
            o.addProperty("amount", plain(order.amount));
            o.addProperty("createdAt", order.createdAt);
            o.addProperty("orderStatus", order.status);
            o.addProperty("orderType", order.type);
            o.addProperty("walletTxnAmount", order.walletPaid == null ? null : "-" + plain(order.walletPaid));
            recharge.addProperty("opTxnId", order.opTxnId);
            recharge.addProperty("operator", order.operatorName);
            recharge.addProperty("mobileNo", order.mobileNo);
            recharge.addProperty("rcStatus", order.rcStatus);
            pg.addProperty("respMsg", order.pgMsg);
            pg.addProperty("paymentMode", order.pgMode);
            pg.addProperty("txnAmount", order.pgAmount);
            pg.addProperty("bankTxnId", order.bankTxnId);
            item.add("order", o);
            item.add("recharge", recharge);
            item.add("paymentGateway", pg);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("orderHistory", list);
        return new Object[]{"My orders", json};
    }

    private Object[] walletHistory(User user) {
        JsonArray list = new JsonArray();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            if (entry.user != user) continue;
            JsonObject row = new JsonObject();
            row.addProperty("txnDate", entry.date);
            row.addProperty("orderId", entry.orderId);
            row.addProperty("orderType", entry.type);
            row.addProperty("amount", plain(entry.cash.signum() != 0 ? entry.cash.abs() : entry.pending.abs()));
            row.addProperty("commType", entry.commType);
            list.add(row);
        }
        JsonObject json = new JsonObject();
        json.add("WalletHistory", list);
        return new Object[]{"Wallet history", json};
    }

    /** Reads a multipart/form-data body into its parts, by name. */
    static class Multipart {
        static Map<String, byte[]> parse(byte[] body, String contentType) {
            String data = new String(body, StandardCharsets.ISO_8859_1);
            Matcher declared = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
            // The KYC upload goes out with a JSON content type, so its boundary is read off the body.
            String boundary = declared.find() ? declared.group(1) : data.substring(2, data.indexOf("\r\n"));
            Map<String, byte[]> parts = new HashMap<>();
            for (String part : data.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
            return parts;
        }
    }
}
