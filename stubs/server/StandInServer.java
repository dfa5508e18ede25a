/*
 * A stand-in for the app's server, which cannot be had here. It answers the calls in shared/api.md
 * from a state kept in memory, loaded at start from data.json beside this file. Activation codes and
 * new passwords, which the real server sends by SMS, are printed on its console. Its payment page is
 * a billing stand-in: it shows every order as unpaid, and nothing marks one paid.
 * Run it with: mvn -B test-compile exec:java -Dexec.args=PORT
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.UUID;

public class StandInServer {
    private static final String API = "api/v1/Hamgam/";
    private static final Path FOLDER = Paths.get("stubs", "server");
    private static final String[] CHILD = {"ID", "GuID", "Name", "Family", "Sex", "Age", "Level", "Gcoin"};

    private final JsonObject data;
    private final PrintStream console;
    private final HttpServer http;
    private final Random random = new Random();

    public StandInServer(String dataFile, int port, PrintStream console) throws IOException {
        this.data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        this.console = console;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.http.createContext("/", this::handle);
        this.http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(FOLDER.resolve("data.json").toString(), args.length > 0 ? Integer.parseInt(args[0]) : 8080, System.out);
        System.out.println("Stand-in server at http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("Payment/")) {
            send(exchange, payment(path.substring("Payment/".length())).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return;
        }
        if (path.startsWith("covers/") && !path.contains("..")) {
            Path cover = FOLDER.resolve(path);
            if (Files.isRegularFile(cover)) {
                send(exchange, Files.readAllBytes(cover), "image/png");
                return;
            }
        }
        JsonObject request = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (body.isJsonObject()) request = body.getAsJsonObject();
        }
        JsonObject answer;
        synchronized (this) {
            answer = path.startsWith(API) ? answer(path.substring(API.length()), request, exchange.getRequestHeaders().getFirst("token"))
                    : refuse("Unknown address");
        }
        send(exchange, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, JsonObject in, String token) {
        switch (call) {
            case "Profile/Register": return register(in);
            case "Profile/Active": return activate(in);
            case "Profile/Resend": return resend(in);
            case "Profile/Login": return login(in);
            case "Profile/ForgotPassword": return forgotPassword(in);
            case "Profile/Version": return answer(true, "0001", "", data.get("Version"));
            case "Profile/NewToken": return newToken(in);
        }
        JsonObject user = token == null || token.isEmpty() ? null : find(data.getAsJsonArray("Accounts"), "Token", token);
        if (user == null) return refuse("لطفا دوباره وارد شوید.");
        switch (call) {
            case "Profile/Update": return update(user, in);
            case "Profile/Info": return info(user);
            case "Profile/GCoin/List": return answer(true, "0001", "", user.get("Gcoin"));
            case "News/List": return answer(true, "0001", "", data.get("News"));
            case "Tutorials": return answer(true, "0001", "", data.get("Tutorials"));
            case "Profile/Child/Add": return addChild(user, in);
            case "Missions/Get": return answer(true, "0001", "", pick(data, "RoutineMissions", "OtherMissions"));
            case "Missions": return mission(user, in);
            case "Missions/Select": return selectMission(user, in);
            case "Event/List": return answer(true, "0001", "", data.get("Events"));
            case "Event/Order": return order(user, in, "Events", "ID", string(in, "EventId"));
            case "Store/All": return answer(true, "0001", "", data.get("Products"));
            case "Store/Offer": return answer(true, "0001", "", offers());
            case "Store/Order": return order(user, in, "Products", "ProductID", string(in, "ProductID"));
        }
        if (call.startsWith("Profile/Child/")) {
            return child(call.substring("Profile/Child/".length()), user, child(user, "GuID", string(in, "GuID")), in);
        }
        String kind = call.substring(0, Math.max(call.lastIndexOf('/'), 0));
        String id = call.substring(call.lastIndexOf('/') + 1);
        switch (kind) {
            case "News": return item("News", "ID", id);
            case "Tutorials": return item("Tutorials", "ID", id);
            case "Event": return item("Events", "ID", id);
            case "Event/Childs": return eventChilds(user, id);
            case "Store": return item("Products", "ProductID", id);
        }
        return refuse("Unknown call: " + call);
    }

    private JsonObject addChild(JsonObject user, JsonObject in) {
        JsonObject child = find(data.getAsJsonArray("Children"), "Code", string(in, "Code"));
        if (child == null) return refuse("کد وارد شده معتبر نیست.");
        JsonArray childs = user.getAsJsonArray("Childs");
        if (childs.contains(child.get("ID"))) return answer(true, "1024", "این فرزند قبلا اضافه شده است.", null);
        childs.add(child.get("ID"));
        return answer(true, "0001", "فرزند شما اضافه شد.", null);
    }

    private JsonObject child(String call, JsonObject user, JsonObject child, JsonObject in) {
        if (child == null) return refuse("فرزند یافت نشد.");
        switch (call) {
            case "Info":
                return answer(true, "0001", "", pick(child, CHILD));
            case "Update":
                for (String field : new String[]{"Name", "Family", "Age", "Sex"}) child.add(field, in.get(field));
                return answer(true, "0001", "اطلاعات فرزند ذخیره شد.", pick(child, CHILD));
            case "Delete":
                user.getAsJsonArray("Childs").remove(child.get("ID"));
                return answer(true, "0001", "فرزند حذف شد.", null);
            case "Recover":
                JsonObject recovery = pick(child, "GuID");
                recovery.addProperty("Code", String.valueOf(100000 + random.nextInt(900000)));
                child.add("RecoveryCode", recovery.get("Code"));
                return answer(true, "0001", "", recovery);
            case "Missions":
                JsonArray missions = new JsonArray();
                for (JsonElement id : child.getAsJsonArray("Missions")) {
                    JsonObject mission = new JsonObject();
                    mission.add("ID", id);
                    mission.add("MissionID", id);
                    mission.add("MissionTitle", mission(id.getAsString()).get("Title"));
                    mission.add("ChildGuId", child.get("GuID"));
                    missions.add(mission);
                }
                return answer(true, "0001", "", missions);
        }
        return refuse("Unknown call: Profile/Child/" + call);
    }

    private JsonObject mission(JsonObject user, JsonObject in) {
        JsonObject mission = mission(string(in, "MissionID"));
        if (mission == null) return refuse("ماموریت یافت نشد.");
        JsonObject detail = mission.deepCopy();
        JsonArray childList = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("Childs")) {
            if (find(data.getAsJsonArray("Children"), "ID", id.getAsString()).getAsJsonArray("Missions").contains(mission.get("ID"))) childList.add(id);
        }
        detail.add("ChildList", childList);
        return answer(true, "0001", "", detail);
    }

    private JsonObject selectMission(JsonObject user, JsonObject in) {
        JsonObject child = child(user, "ID", string(in, "ChildID"));
        JsonObject mission = mission(string(in, "MissionID"));
        if (child == null || mission == null) return refuse("ماموریت یا فرزند یافت نشد.");
        JsonArray missions = child.getAsJsonArray("Missions");
        if (!missions.remove(mission.get("ID"))) missions.add(mission.get("ID"));
        return answer(true, "0001", "", null);
    }

    private JsonObject mission(String id) {
        JsonObject mission = find(data.getAsJsonArray("RoutineMissions"), "ID", id);
        return mission != null ? mission : find(data.getAsJsonArray("OtherMissions"), "ID", id);
    }

    /** The user's child whose field has the value, or null. */
    private JsonObject child(JsonObject user, String field, String value) {
        JsonObject child = find(data.getAsJsonArray("Children"), field, value);
        return child != null && user.getAsJsonArray("Childs").contains(child.get("ID")) ? child : null;
    }

    private JsonObject eventChilds(JsonObject user, String eventId) {
        JsonArray childs = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("Childs")) {
            JsonObject child = pick(find(data.getAsJsonArray("Children"), "ID", id.getAsString()), "ID", "Name", "Family", "Sex");
            boolean registered = false;
            for (JsonElement order : data.getAsJsonArray("Orders")) {
                JsonObject paid = order.getAsJsonObject();
                registered |= paid.has("EventId") && paid.get("EventId").getAsString().equals(eventId)
                        && paid.get("Paid").getAsBoolean() && paid.getAsJsonArray("Childs").contains(id);
            }
            child.addProperty("IsRegistered", registered);
            childs.add(child);
        }
        return answer(true, "0001", "", childs);
    }

    private JsonArray offers() {
        JsonArray offers = new JsonArray();
        for (JsonElement product : data.getAsJsonArray("Products")) {
            if (product.getAsJsonObject().get("OfferPrice").getAsDouble() > 0) offers.add(product);
        }
        return offers;
    }

    /** Keeps a new unpaid order for the item of the list, and answers with its payment page. */
    private JsonObject order(JsonObject user, JsonObject in, String list, String field, String id) {
        if (find(data.getAsJsonArray(list), field, id) == null) return refuse("یافت نشد.");
        JsonArray orders = data.getAsJsonArray("Orders");
        JsonObject order = in.deepCopy();
        order.addProperty("ID", orders.size() + 1);
        order.add("PhoneNumber", user.get("PhoneNumber"));
        order.addProperty("Paid", false);
        orders.add(order);
        JsonObject payment = new JsonObject();
        payment.addProperty("PaymentAddress", "http://127.0.0.1:" + port() + "/Payment/" + order.get("ID"));
        return answer(true, "1062", "سفارش شما ثبت شد.", payment);
    }

    /** The payment page: a billing stand-in, by which every order stays unpaid. */
    private synchronized String payment(String id) {
        String state = find(data.getAsJsonArray("Orders"), "ID", id) == null ? "سفارش یافت نشد." : "سفارش شماره " + id + " پرداخت نشده است.";
        return "<!DOCTYPE html><html><body dir=\"rtl\"><p>" + state + "</p><a href=\"http://exitwebview\">بازگشت</a></body></html>";
    }

    private JsonObject item(String list, String field, String id) {
        JsonObject item = find(data.getAsJsonArray(list), field, id);
        return item == null ? refuse("یافت نشد.") : answer(true, "0001", "", item);
    }

    private JsonObject register(JsonObject in) {
        if (account(in) != null) return answer(true, "1014", "این شماره قبلا ثبت نام شده است.", null);
        JsonObject account = new JsonObject();
        for (String field : new String[]{"Name", "Family", "PhoneNumber", "Password", "DeviceID", "UserGuID"}) {
            account.add(field, in.get(field));
        }
        account.addProperty("Active", false);
        account.add("Childs", new JsonArray());
        JsonObject gcoin = new JsonObject();
        gcoin.addProperty("Total", "0");
        gcoin.add("Transactions", new JsonArray());
        account.add("Gcoin", gcoin);
        data.getAsJsonArray("Accounts").add(account);
        sendCode(account);
        return answer(true, "1013", "ثبت نام انجام شد. کد فعال سازی برای شما پیامک شد.", null);
    }

    private JsonObject activate(JsonObject in) {
        JsonObject account = account(in);
        if (account == null || !account.has("Code") || !account.get("Code").getAsString().equals(string(in, "Code"))) {
            return refuse("کد فعال سازی اشتباه است.");
        }
        account.remove("Code");
        account.addProperty("Active", true);
        return signIn(account, "1012", "حساب شما فعال شد.");
    }

    private JsonObject resend(JsonObject in) {
        JsonObject account = account(in);
        if (account == null) return refuse("این شماره ثبت نام نشده است.");
        sendCode(account);
        return answer(true, "0001", "کد فعال سازی دوباره پیامک شد.", null);
    }

    private JsonObject login(JsonObject in) {
        JsonObject account = account(in);
        if (account == null) return answer(true, "1015", "این شماره ثبت نام نشده است.", null);
        if (!account.get("Password").getAsString().equals(string(in, "Password"))) {
            return answer(true, "1011", "رمز عبور اشتباه است.", null);
        }
        if (!account.get("Active").getAsBoolean()) return answer(true, "1020", "حساب شما هنوز فعال نشده است.", null);
        return signIn(account, "1010", "خوش آمدید.");
    }

    private JsonObject forgotPassword(JsonObject in) {
        JsonObject account = account(in);
        if (account == null) return refuse("این شماره ثبت نام نشده است.");
        String password = String.valueOf(100000 + random.nextInt(900000));
        account.addProperty("Password", password);
        console.println("SMS to " + account.get("PhoneNumber").getAsString() + ": new password " + password);
        return answer(true, "1018", "رمز عبور جدید برای شما پیامک شد.", null);
    }

    private JsonObject newToken(JsonObject in) {
        String token = string(in, "Token");
        JsonObject account = token == null ? null : find(data.getAsJsonArray("Accounts"), "Token", token);
        if (account == null) return answer(true, "1009", "لطفا دوباره وارد شوید.", null);
        return answer(true, "1010", "خوش آمدید.", pick(account, "Token"));
    }

    private JsonObject update(JsonObject user, JsonObject in) {
        for (String field : new String[]{"Name", "Family", "Age", "PhoneNumber", "Email"}) {
            user.add(field, in.get(field));
        }
        return answer(true, "1016", "پروفایل شما ذخیره شد.", pick(user, "DeviceID", "Name", "Family", "Age", "PhoneNumber", "UserGuID", "Email"));
    }

    private JsonObject info(JsonObject user) {
        JsonObject profile = pick(user, "DeviceID", "Name", "Family", "Age", "PhoneNumber", "UserGuID");
        JsonArray childs = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("Childs")) {
            childs.add(pick(find(data.getAsJsonArray("Children"), "ID", id.getAsString()), CHILD));
        }
        profile.add("Childs", childs);
        return answer(true, "0001", "", profile);
    }

    private JsonObject signIn(JsonObject account, String code, String message) {
        account.addProperty("Token", UUID.randomUUID().toString());
        return answer(true, code, message, pick(account, "Token", "DeviceID", "Name", "Family", "PhoneNumber", "UserGuID"));
    }

    private void sendCode(JsonObject account) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        account.addProperty("Code", code);
        console.println("SMS to " + account.get("PhoneNumber").getAsString() + ": activation code " + code);
    }

    private JsonObject account(JsonObject in) {
        String phone = string(in, "PhoneNumber");
        return phone == null ? null : find(data.getAsJsonArray("Accounts"), "PhoneNumber", phone);
    }

    private static String string(JsonObject in, String field) {
        return in.has(field) && !in.get(field).isJsonNull() ? in.get(field).getAsString() : null;
    }

    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            JsonElement own = item.getAsJsonObject().get(field);
            if (own != null && own.getAsString().equals(value)) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pick(JsonObject item, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) picked.add(field, item.get(field));
        return picked;
    }

    private static JsonObject refuse(String message) {
        return answer(false, "0000", message, null);
    }

    private static JsonObject answer(boolean status, String code, String message, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Code", code);
        answer.addProperty("Message", message);
        answer.add("Data", payload);
        return answer;
    }
}
