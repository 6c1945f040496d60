// Stand-in for the app's server: every API endpoint the app calls, each reply computed from the request and an
// in-memory state (users, sessions, SMS codes, answers, feedback, OSS objects) seeded from stubs/seed.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Api {
    /** calls that come before a valid token: getting one, renewing an expired one, the heartbeat started on launch */
    private static final List<String> NO_TOKEN = Arrays.asList("/tourist/token/add", "/user/login/renovate-token",
            "/commonality/active-log/add");
    private static final List<String> SMS_LABELS = Arrays.asList("activity", "test", "login", "alteration", "register", "identity");
    private static final List<String> FINAL_STATES = Arrays.asList("complete", "valid_exit", "screen", "quota_exit");
    private static final List<String> USER_KEYS = Arrays.asList("nick_name", "avatar", "gender", "gender_id", "birthday",
            "location", "education", "education_id", "occupation", "occupation_id");
    private static final List<String> PROFILE = Arrays.asList("avatar", "nick_name", "gender", "birthday", "location",
            "education", "occupation");
    /** standings that keep a user from answering, with the message shown */
    private static final Map<String, String> REFUSED = new HashMap<>();

    static {
        String[] t = {"complete", "您已完成该调查", "limit_full", "名额已满", "end", "调查已结束", "overtime", "答题已超时",
                "over_count", "跳出次数过多"};
        for (int i = 0; i < t.length; i += 2) REFUSED.put(t[i], t[i + 1]);
    }

    static final class Session {
        final String uid;
        final String equipment;
        long validAt;
        boolean kicked;

        Session(String uid, String equipment, long validAt) {
            this.uid = uid;
            this.equipment = equipment;
            this.validAt = validAt;
        }
    }

    /** an error reply: HTTP 200 with this code and message */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final JsonObject seed;
    private final List<JsonObject> projects = new ArrayList<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, JsonObject> sms = new HashMap<>();
    final List<JsonObject> replies = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> activeLogs = new ArrayList<>();
    final Map<String, byte[]> oss = new HashMap<>();
    final List<String> requests = new ArrayList<>();
    private final Map<String, Integer> rotation = new HashMap<>();
    private final Random random = new Random();
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int nextId = 1000;

    Api(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e, "uid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            JsonObject p = seed.getAsJsonObject("project_defaults").deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) p.add(f.getKey(), f.getValue());
            if (!p.has("project_number")) p.addProperty("project_number", "WK" + str(p, "project_id"));
            projects.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("replies")) replies.add(e.getAsJsonObject());
    }

    String page(String name) {
        JsonObject pages = seed.getAsJsonObject("pages");
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    static JsonObject envelope(int code, String error, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", error);
        o.add("data", data);
        return o;
    }

    synchronized JsonObject call(String method, String path, Map<String, String> query, byte[] body) {
        requests.add(method + " " + path);
        try {
            JsonObject in = new JsonObject();
            if (body.length > 0) {
                JsonElement b = StandInServer.parse(body);
                if (!b.isJsonObject()) throw new Fail(400, "请求体不是JSON对象");
                in = b.getAsJsonObject();
            }
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (!in.has(q.getKey())) in.addProperty(q.getKey(), q.getValue());
            }
            return envelope(200, "", route(path, in, checkFixed(path, query, in)));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), new JsonObject());
        } catch (com.google.gson.JsonParseException | IllegalStateException | NumberFormatException e) {
            return envelope(400, "参数错误: " + e.getMessage(), new JsonObject());
        }
    }

    /** the fixed query parameters, the session token (460 kicked, 461 unknown/expired) and the uid it belongs to */
    private Session checkFixed(String path, Map<String, String> q, JsonObject in) {
        for (String k : new String[] {"_timestamp", "_version", "_platform", "_token", "_equipmentNumber"}) {
            if (!q.containsKey(k)) throw new Fail(400, "缺少参数" + k);
        }
        Long.parseLong(q.get("_timestamp"));
        if (!"Android".equals(q.get("_platform"))) throw new Fail(400, "不支持的平台");
        if (NO_TOKEN.contains(path)) return sessions.get(q.get("_token"));
        Session s = sessions.get(q.get("_token"));
        if (s != null && s.kicked) throw new Fail(460, "您的账号已在其他设备登录");
        if (s == null || s.validAt <= System.currentTimeMillis()) throw new Fail(461, "登录已过期，请重新登录");
        String uid = str(in, "uid");
        if (!uid.isEmpty() && !uid.equals(s.uid)) throw new Fail(461, "登录已过期，请重新登录");
        return s;
    }

    private JsonElement route(String path, JsonObject in, Session s) {
        switch (path) {
            case "/tourist/token/add": return issue(null, need(in, "equipmentNumber"));
            case "/user/login/renovate-token": return renovate(in);
            case "/commonality/active-log/add": return activeLog(in, s);
            case "/user/info/update-client": return updateClient(in, s);
            case "/tourist/project/all": return projectList(in, null);
            case "/project/project/all": return projectList(in, user(s));
            case "/tourist/project/data": return projectInfo(project(in), null);
            case "/project/project/data": return projectInfo(project(in), user(s));
            case "/commonality/verification-code/sms-num-send": return smsSend(in);
            case "/commonality/verification-code/is-verification-code": checkCode(need(in, "mobile"), str(in, "code")); return new JsonObject();
            case "/user/login/login": return login(in);
            case "/user/register/add": return register(in);
            case "/user/register/seek-password": return seekPassword(in);
            case "/user/account/verify-password": checkPassword(user(s), in); return new JsonObject();
            case "/user/account/update-password": return updatePassword(user(s), in);
            case "/user/login/exit": return exit(user(s), in);
            case "/user/info/info": return userOut(user(s));
            case "/user/info/update-user-info": return updateUser(user(s), in);
            case "/user/info/authentication": return authentication(user(s), in);
            case "/commonality/user-data/get-data-list": return dataList(in);
            case "/commonality/address/list": return addressList(in);
            case "/user/participate-record/list": return records(user(s), in);
            case "/user/monetary/list": return awards(user(s), in);
            case "/commonality/message/data": return page(seed.getAsJsonArray("messages"), in);
            case "/commonality/feedback/add": return feedbackAdd(user(s), in);
            case "/commonality/company/data": return seed.get("company").deepCopy();
            case "/survey/topic/topic-number-list": return questions(user(s), in);
            case "/commonality/tools/filter-words": return filterWords(in);
            case "/answer/reply/all": return reply(user(s), in, false);
            case "/answer/reply/all-unfinished": return reply(user(s), in, true);
            case "/topic/circulation-combination/option-list": return optionList(in);
            case "/topic/circulation-combination/topic": return circulation(in, false);
            case "/topic/circulation-combination/group": return circulation(in, true);
            case "/topic/quota/quota-verify": return quotaVerify(in);
            default: throw new Fail(404, "接口不存在: " + path);
        }
    }

    // ---- sessions and accounts ----

    private JsonObject issue(String uid, String equipment) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long hours = seed.getAsJsonObject("token_hours").get(uid == null ? "tourist" : "user").getAsLong();
        Session s = new Session(uid, equipment, System.currentTimeMillis() + hours * 3600000L);
        sessions.put(token, s);
        return obj("token", token, "valid_at", time.format(s.validAt));
    }

    /** renews a user's token, also when it has expired; the old one stops working */
    private JsonObject renovate(JsonObject in) {
        Session old = sessions.get(str(in, "token"));
        if (old == null || old.kicked || old.uid == null || !old.uid.equals(str(in, "uid"))) {
            throw new Fail(461, "登录已过期，请重新登录");
        }
        sessions.remove(str(in, "token"));
        return issue(old.uid, old.equipment);
    }

    private JsonObject user(Session s) {
        JsonObject u = s == null || s.uid == null ? null : users.get(s.uid);
        if (u == null) throw new Fail(461, "请先登录");
        return u;
    }

    JsonObject byMobile(String mobile) {
        for (JsonObject u : users.values()) if (str(u, "mobile").equals(mobile)) return u;
        return null;
    }

    /** a user's session on another device is ended (460 there) when the user signs in here */
    private JsonObject signIn(JsonObject u, JsonObject in) {
        String equipment = str(in, "_equipmentNumber");
        for (Session s : sessions.values()) {
            if (str(u, "uid").equals(s.uid) && !equipment.equals(s.equipment)) s.kicked = true;
        }
        JsonObject out = userOut(u);
        for (Map.Entry<String, JsonElement> e : issue(str(u, "uid"), equipment).entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }

    private JsonObject login(JsonObject in) {
        JsonObject u = byMobile(need(in, "mobile"));
        if (u == null || !str(u, "password").equals(str(in, "password"))) throw new Fail(401, "手机号或密码错误");
        return signIn(u, in);
    }

    private JsonObject smsSend(JsonObject in) {
        String mobile = need(in, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String label = str(in, "label");
        if (!SMS_LABELS.contains(label)) throw new Fail(400, "未知的短信类型");
        if (label.equals("register") && byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
        sms.put(mobile, obj("code", String.format("%06d", random.nextInt(1000000)), "label", label, "at", System.currentTimeMillis()));
        return new JsonObject();
    }

    private void checkCode(String mobile, String code) {
        JsonObject s = sms.get(mobile);
        long age = s == null ? Long.MAX_VALUE : System.currentTimeMillis() - s.get("at").getAsLong();
        if (s == null || !str(s, "code").equals(code) || age > seed.get("sms_minutes").getAsLong() * 60000L) {
            throw new Fail(400, "验证码错误或已过期");
        }
    }

    private static String newPassword(String password) {
        if (password.length() < 6 || password.length() > 30) throw new Fail(400, "密码长度应为6-30位");
        return password;
    }

    private JsonObject register(JsonObject in) {
        String mobile = need(in, "mobile");
        String password = newPassword(str(in, "password"));
        if (!password.equals(str(in, "notarizePassword"))) throw new Fail(400, "两次输入的密码不一致");
        if (byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
        checkCode(mobile, str(in, "code"));
        sms.remove(mobile);
        String uid = String.valueOf(10001 + users.size());
        JsonObject u = obj("uid", uid, "mobile", mobile, "mobile_area_code", str(in, "mobile_area_code"), "password", password,
                "nick_name", "", "gender", "", "birthday", "", "education", "", "occupation", "", "income", "",
                "authentication_state", 0);
        u.add("location", new JsonObject());
        users.put(uid, u);
        return signIn(u, in);
    }

    private JsonObject seekPassword(JsonObject in) {
        String mobile = need(in, "mobile");
        JsonObject u = byMobile(mobile);
        if (u == null) throw new Fail(404, "该手机号未注册");
        String password = newPassword(str(in, "new_password"));
        checkCode(mobile, str(in, "code"));
        sms.remove(mobile);
        u.addProperty("password", password);
        return new JsonObject();
    }

    private static void checkPassword(JsonObject u, JsonObject in) {
        if (!str(u, "mobile").equals(str(in, "mobile"))) throw new Fail(400, "手机号与当前账号不符");
        if (!str(u, "password").equals(str(in, "password"))) throw new Fail(401, "原密码错误");
    }

    private static JsonObject updatePassword(JsonObject u, JsonObject in) {
        checkPassword(u, in);
        u.addProperty("password", newPassword(str(in, "new_password")));
        return new JsonObject();
    }

    private JsonObject exit(JsonObject u, JsonObject in) {
        String equipment = need(in, "equipmentNumber");
        sessions.values().removeIf(s -> str(u, "uid").equals(s.uid) && equipment.equals(s.equipment));
        return new JsonObject();
    }

    private JsonObject updateClient(JsonObject in, Session s) {
        user(s).add("_client", obj("platform", str(in, "platfrom"), "version", str(in, "version"), "model", str(in, "model")));
        return new JsonObject();
    }

    private JsonObject activeLog(JsonObject in, Session s) {
        JsonObject log = obj("id", String.valueOf(nextId++), "lastId", str(in, "lastId"),
                "equipmentNumber", str(in, "_equipmentNumber"), "uid", s == null || s.uid == null ? "" : s.uid);
        activeLogs.add(log);
        return obj("id", str(log, "id"));
    }

    // ---- profile ----

    /** the user as the app reads it: no password, with counts and ratios computed from the state */
    private JsonObject userOut(JsonObject u) {
        JsonObject o = new JsonObject();
        int filled = 0;
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (!e.getKey().equals("password") && !e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        for (String k : PROFILE) {
            JsonElement v = u.get(k);
            if (v != null && !v.isJsonNull() && !(v.isJsonObject() && v.getAsJsonObject().size() == 0) && !str(u, k).isEmpty()) filled++;
        }
        Set<String> joined = new LinkedHashSet<>();
        int integral = 0;
        for (JsonObject r : replies) {
            if (!str(r, "uid").equals(str(u, "uid"))) continue;
            joined.add(str(r, "project_id"));
            JsonObject p = findProject(str(r, "project_id"));
            if (str(r, "state").equals("complete") && p != null) integral += Integer.parseInt(str(p, "award_integral"));
        }
        o.addProperty("perfect_ratio", Math.round(filled * 100f / PROFILE.size()));
        o.addProperty("participate_count", joined.size());
        o.addProperty("integral", integral);
        return o;
    }

    private JsonObject updateUser(JsonObject u, JsonObject in) {
        for (String k : USER_KEYS) {
            if (!in.has(k) || in.get(k).isJsonNull()) continue;
            JsonElement v = in.get(k);
            if (k.endsWith("_id")) {
                String type = k.substring(0, k.length() - 3);
                String name = null;
                for (JsonElement d : seed.getAsJsonObject("user_data").getAsJsonArray(type)) {
                    if (str(d, "id").equals(v.getAsString())) name = str(d, "name");
                }
                if (name == null) throw new Fail(400, "选项不存在");
                u.addProperty(type, name);
            } else if (k.equals("nick_name") && (v.getAsString().trim().isEmpty() || v.getAsString().length() > 16)) {
                throw new Fail(400, "昵称长度应为1-16个字");
            } else if (k.equals("birthday")) {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                day.setLenient(false);
                try {
                    long born = day.parse(v.getAsString()).getTime();
                    u.addProperty("age", (int) ((System.currentTimeMillis() - born) / (365.25 * 86400000L)));
                } catch (ParseException e) {
                    throw new Fail(400, "生日格式不正确");
                }
            }
            u.add(k, v);
        }
        return userOut(u);
    }

    private static JsonObject authentication(JsonObject u, JsonObject in) {
        if (u.get("authentication_state").getAsInt() == 2) throw new Fail(400, "您已完成实名认证");
        if (str(in, "id_card_front").isEmpty() || str(in, "id_card_back").isEmpty()) throw new Fail(400, "请上传身份证正反面照片");
        u.add("_authentication", obj("name", str(in, "name"), "id_card_number", str(in, "id_card_number"),
                "id_card_front", str(in, "id_card_front"), "id_card_back", str(in, "id_card_back")));
        u.addProperty("authentication_state", 1);
        return obj("authentication_state", 1);
    }

    private JsonObject dataList(JsonObject in) {
        JsonElement list = seed.getAsJsonObject("user_data").get(str(in, "type"));
        if (list == null) throw new Fail(400, "未知的资料类型");
        return obj("list", list.deepCopy());
    }

    /** "0","0" gives the provinces; a province code the cities; province and city codes the districts */
    private JsonObject addressList(JsonObject in) {
        int province = num(str(in, "province_region_code"), 0);
        int city = num(str(in, "prefecture_region_code"), 0);
        JsonArray out = new JsonArray();
        for (JsonElement p : seed.getAsJsonArray("regions")) {
            JsonArray pa = p.getAsJsonArray();
            if (province == 0) {
                out.add(obj("region_code", pa.get(0), "region_name", pa.get(1), "province_region_code", 0, "prefecture_region_code", 0));
            } else if (pa.get(0).getAsInt() == province) {
                for (JsonElement c : pa.get(2).getAsJsonArray()) {
                    JsonArray ca = c.getAsJsonArray();
                    if (city == 0) {
                        out.add(obj("region_code", ca.get(0), "region_name", ca.get(1), "province_region_code", province, "prefecture_region_code", 0));
                    } else if (ca.get(0).getAsInt() == city) {
                        for (JsonElement d : ca.get(2).getAsJsonArray()) {
                            out.add(obj("region_code", d.getAsJsonArray().get(0), "region_name", d.getAsJsonArray().get(1),
                                    "province_region_code", province, "prefecture_region_code", city));
                        }
                    }
                }
            }
        }
        return obj("list", out);
    }

    private JsonObject feedbackAdd(JsonObject u, JsonObject in) {
        String content = str(in, "content").trim();
        if (content.isEmpty() || content.length() > 500) throw new Fail(400, "反馈内容应为1-500个字");
        JsonArray images = in.has("image_data") ? in.getAsJsonArray("image_data") : new JsonArray();
        if (images.size() > 3) throw new Fail(400, "最多上传3张图片");
        JsonObject f = obj("id", String.valueOf(nextId++), "uid", str(u, "uid"), "content", content, "image_data", images,
                "created_at", time.format(System.currentTimeMillis()));
        feedback.add(f);
        return obj("id", str(f, "id"));
    }

    // ---- projects ----

    private JsonObject findProject(String idOrNumber) {
        for (JsonObject p : projects) {
            if (str(p, "project_id").equals(idOrNumber) || str(p, "project_number").equals(idOrNumber)) return p;
        }
        return null;
    }

    /** the project named by project_id (or its number); a questNumber given must be the project's */
    private JsonObject project(JsonObject in) {
        JsonObject p = findProject(str(in, "project_id"));
        if (p == null) throw new Fail(404, "项目不存在");
        String qn = str(in, "questNumber");
        if (!qn.isEmpty() && !qn.equals(str(p, "questNumber"))) throw new Fail(400, "问卷编号与项目不符");
        return p;
    }

    private long millis(String t) {
        try {
            return time.parse(t).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in seed: " + t);
        }
    }

    private boolean ended(JsonObject p) {
        return millis(str(p, "end_time")) <= System.currentTimeMillis();
    }

    private List<JsonObject> repliesOf(String uid, String pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : replies) {
            if ((uid == null || str(r, "uid").equals(uid)) && str(r, "project_id").equals(pid)) out.add(r);
        }
        return out;
    }

    private int completes(String pid) {
        int n = 0;
        for (JsonObject r : repliesOf(null, pid)) if (str(r, "state").equals("complete")) n++;
        return n;
    }

    private boolean full(JsonObject p) {
        return completes(str(p, "project_id")) >= p.get("quota").getAsInt();
    }

    /** the user's standing in a project (WKEnum.ParticipateType values), "" when the user never took part */
    private String participate(JsonObject p, List<JsonObject> mine) {
        if (mine.isEmpty()) return full(p) ? "limit_full" : ended(p) ? "end" : "";
        String last = str(mine.get(mine.size() - 1), "state");
        boolean again = str(p, "app_unlimited_answer").equals("1");
        if (last.equals("complete")) return again && !ended(p) && !full(p) ? "no_participate" : "complete";
        if (ended(p)) return "end";
        if (full(p)) return "limit_full";
        if (last.equals("abandon")) return "continue_participate";
        if (last.equals("overtime")) return "overtime";
        return again ? "no_participate" : "over_count";
    }

    private JsonObject surplus(JsonObject p) {
        long ms = Math.max(0, millis(str(p, "end_time")) - System.currentTimeMillis());
        return obj("day", ms / 86400000L, "hour", ms / 3600000L % 24, "minute", ms / 60000L % 60);
    }

    private JsonObject projectInfo(JsonObject p, JsonObject u) {
        JsonObject o = p.deepCopy();
        o.remove("quota");
        o.remove("quotas");
        String pid = str(p, "project_id");
        String state = ended(p) ? "complete" : full(p) ? "limit_full" : "underway";
        o.addProperty("respondent_surplus_quantity", String.valueOf(Math.max(0, p.get("quota").getAsInt() - completes(pid))));
        o.addProperty("respondent_quantity_state", state);
        o.addProperty("sample_quantity_state", state);
        o.add("surplusTime", surplus(p));
        List<JsonObject> mine = u == null ? new ArrayList<JsonObject>() : repliesOf(str(u, "uid"), pid);
        o.addProperty("user_participate_state", u == null ? "" : participate(p, mine));
        String done = ended(p) ? str(p, "end_time") : "";
        for (JsonObject r : mine) if (str(r, "state").equals("complete")) done = str(r, "completeTime");
        o.addProperty("complete_time", done);
        o.addProperty("latest_answer_time", mine.isEmpty() ? "" : str(mine.get(mine.size() - 1), "completeTime"));
        return o;
    }

    /**
     * type 1 walks the open projects, type 2 the ended ones, from offset; the reply carries where the next page starts.
     * myList (first page, signed-in users) holds the projects the user has answered; they are left out of list.
     */
    private JsonObject projectList(JsonObject in, JsonObject u) {
        if (version(str(in, "_version")) < version(seed.get("min_version").getAsString())) {
            throw new Fail(462, "当前版本过低，请更新到最新版本");
        }
        int page = num(str(in, "page"), 1);
        int size = Math.max(1, num(str(in, "size"), 20));
        int offset = Math.max(0, num(str(in, "offset"), 0));
        int type = num(str(in, "type"), 1) == 2 ? 2 : 1;
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> closed = new ArrayList<>();
        JsonArray mine = new JsonArray();
        for (JsonObject p : projects) {
            if (p.has("unlisted")) continue; // test-only questionnaires, opened directly
            if (u != null && !repliesOf(str(u, "uid"), str(p, "project_id")).isEmpty()) {
                if (page == 1) mine.add(projectInfo(p, u));
            } else {
                (ended(p) ? closed : open).add(p);
            }
        }
        JsonArray list = new JsonArray();
        while (list.size() < size) {
            List<JsonObject> from = type == 1 ? open : closed;
            if (offset < from.size()) {
                list.add(projectInfo(from.get(offset++), u));
            } else if (type == 1) {
                type = 2;
                offset = 0;
            } else {
                break;
            }
        }
        return obj("list", list, "myList", mine, "page", list.size() == 0 ? page : page + 1, "type", type, "offset", offset);
    }

    private static long version(String v) {
        long n = 0;
        String[] parts = v.split("\\.");
        for (int i = 0; i < 3; i++) n = n * 1000 + (i < parts.length ? num(parts[i].replaceAll("\\D", ""), 0) : 0);
        return n;
    }

    /** one record per project, latest answered first: type "unfinished" (abandon, overtime) or "complete" (final states) */
    private JsonObject records(JsonObject u, JsonObject in) {
        boolean complete = str(in, "type").equals("complete");
        if (!complete && !str(in, "type").equals("unfinished")) throw new Fail(400, "未知的记录类型");
        Set<String> joined = new LinkedHashSet<>();
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (str(replies.get(i), "uid").equals(str(u, "uid"))) joined.add(str(replies.get(i), "project_id"));
        }
        JsonArray out = new JsonArray();
        for (String pid : joined) {
            JsonObject p = findProject(pid);
            List<JsonObject> mine = repliesOf(str(u, "uid"), pid);
            if (p == null) continue;
            JsonObject last = mine.get(mine.size() - 1);
            String state = str(last, "state");
            if (FINAL_STATES.contains(state) != complete) continue;
            String status = complete ? (state.equals("complete") ? "award_complete" : "screen")
                    : state.equals("overtime") ? "overtime" : ended(p) ? "end" : full(p) ? "limit_full" : "continue_participate";
            JsonObject info = projectInfo(p, u);
            JsonObject brief = new JsonObject();
            for (String k : new String[] {"project_id", "project_number", "title", "description", "start_time", "end_time",
                    "latest_answer_time", "questNumber", "expected_time", "front_cover", "respondent_quantity_state"}) {
                brief.add(k, info.get(k));
            }
            out.add(obj("id", str(last, "id"), "project_id", str(p, "project_id"), "questNumber", str(p, "questNumber"),
                    "participate_state", state, "award_state", state.equals("complete") ? "1" : "0", "projectStatus", status,
                    "award_type", num(str(p, "award_integral"), 0) > 0 ? "integral" : "money",
                    "award_money", str(p, "award_money"), "award_integral", str(p, "award_integral"),
                    "created_at", str(mine.get(0), "created_at"), "complete_at", str(last, "completeTime"),
                    "surplusTime", info.get("surplusTime"), "project_info", brief));
        }
        return page(out, in);
    }

    /** award history: one entry per completed answer, newest first */
    private JsonObject awards(JsonObject u, JsonObject in) {
        JsonArray out = new JsonArray();
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject r = replies.get(i);
            JsonObject p = findProject(str(r, "project_id"));
            if (!str(r, "uid").equals(str(u, "uid")) || !str(r, "state").equals("complete") || p == null) continue;
            out.add(obj("content", "完成调查《" + str(p, "title") + "》", "created_at", str(r, "completeTime"),
                    "award_integral", str(p, "award_integral"), "award_money", str(p, "award_money")));
        }
        return page(out, in);
    }

    private static JsonObject page(JsonArray all, JsonObject in) {
        int page = Math.max(1, num(str(in, "page"), 1));
        int size = Math.max(1, num(str(in, "size"), 20));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i).deepCopy());
        return obj("list", out, "page", page, "total", all.size());
    }

    // ---- questionnaires and answers ----

    private JsonObject questionnaire(JsonObject p) {
        return seed.getAsJsonObject("questionnaires").getAsJsonObject(str(p, "questNumber"));
    }

    private JsonObject questions(JsonObject u, JsonObject in) {
        JsonObject p = project(in);
        String state = participate(p, repliesOf(str(u, "uid"), str(p, "project_id")));
        if (REFUSED.containsKey(state)) throw new Fail(400, REFUSED.get(state));
        JsonObject q = questionnaire(p);
        return obj("aid", nextId++, "sequence", q.get("sequence").deepCopy(), "list", q.get("list").deepCopy());
    }

    /** every text gets the list of sensitive words it contains */
    private JsonObject filterWords(JsonObject in) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            JsonArray hits = new JsonArray();
            for (JsonElement w : seed.getAsJsonArray("sensitive_words")) {
                if (e.getValue().getAsString().contains(w.getAsString())) hits.add(w);
            }
            out.add(e.getKey(), hits);
        }
        return out;
    }

    private JsonObject reply(JsonObject u, JsonObject in, boolean unfinished) {
        JsonObject p = project(in);
        String state = str(in, "state");
        List<String> allowed = unfinished ? Arrays.asList("abandon", "overtime") : FINAL_STATES;
        if (!allowed.contains(state)) throw new Fail(400, "无效的答题状态: " + state);
        String before = participate(p, repliesOf(str(u, "uid"), str(p, "project_id")));
        if (before.equals("complete") || before.equals("end")) throw new Fail(400, REFUSED.get(before));
        JsonObject list = questionnaire(p).getAsJsonObject("list");
        JsonObject answer = in.has("answer") ? in.getAsJsonObject("answer") : new JsonObject();
        for (String qn : answer.keySet()) if (!list.has(qn)) throw new Fail(400, "未知题目: " + qn);
        if (state.equals("complete") && answer.size() == 0) throw new Fail(400, "答案为空");
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue());
        r.addProperty("uid", str(u, "uid"));
        r.addProperty("id", String.valueOf(nextId++));
        r.addProperty("aid", str(in, "_aid"));
        r.addProperty("created_at", time.format(System.currentTimeMillis()));
        replies.add(r);
        return obj("id", str(r, "id"));
    }

    private JsonObject question(JsonObject in) {
        JsonObject q = questionnaire(project(in)).getAsJsonObject("list").getAsJsonObject(need(in, "topicNumber"));
        if (q == null) throw new Fail(404, "题目不存在");
        return q;
    }

    private static JsonObject content(JsonObject q) {
        JsonElement c = q.getAsJsonObject("data").get("content");
        return c.isJsonObject() ? c.getAsJsonObject() : JsonParser.parseString(c.getAsString()).getAsJsonObject();
    }

    /** the "number" of each item (options, rows, drop-down entries) */
    private static List<String> numbers(JsonElement items) {
        List<String> out = new ArrayList<>();
        if (items != null && items.isJsonArray()) for (JsonElement e : items.getAsJsonArray()) out.add(str(e, "number"));
        return out;
    }

    /** each call turns the order one step further, so successive respondents start at a different item */
    private JsonArray rotate(List<String> items, String key) {
        int n = rotation.containsKey(key) ? rotation.get(key) : 0;
        rotation.put(key, n + 1);
        JsonArray out = new JsonArray();
        for (int i = 0; i < items.size(); i++) out.add(items.get((i + n) % items.size()));
        return out;
    }

    /** loop order of a question's options (rows and columns for grids; one level of a multi-level drop-down) */
    private JsonObject optionList(JsonObject in) {
        JsonObject q = question(in);
        JsonObject c = content(q);
        String key = str(in, "project_id") + "/" + str(in, "topicNumber") + "/" + str(in, "optionNumber");
        JsonObject list = new JsonObject();
        switch (str(q, "type").toLowerCase()) {
            case "matrixscale": {
                JsonObject y = c.getAsJsonObject("yAxisOptions");
                list.add("yAxis", obj("rows", rotate(numbers(y.get("rows")), key + "r"), "columns", rotate(numbers(y.get("columns")), key + "c")));
                break;
            }
            case "mradio":
            case "mcheckbox":
            case "mscale":
                list.add("option", new JsonArray());
                list.add("xAxis", rotate(numbers(c.get("xAxisOptions")), key + "x"));
                list.add("yAxis", rotate(numbers(c.get("yAxisOptions")), key + "y"));
                break;
            case "droplistmulti": {
                JsonElement level = c.get("list");
                if (!str(in, "optionNumber").isEmpty()) level = lower(level, str(in, "optionNumber"));
                if (level == null) throw new Fail(404, "选项不存在");
                list.add("option", rotate(numbers(level), key));
                break;
            }
            default:
                list.add("option", rotate(numbers(c.get("list")), key));
        }
        return obj("list", list);
    }

    private static JsonElement lower(JsonElement level, String number) {
        if (level == null || !level.isJsonArray()) return null;
        for (JsonElement e : level.getAsJsonArray()) {
            JsonElement found = str(e, "number").equals(number) ? e.getAsJsonObject().get("lowerList") : lower(e.getAsJsonObject().get("lowerList"), number);
            if (found != null) return found;
        }
        return null;
    }

    /** order of a control question's questions: "topic" turns the single questions, "group" turns whole groups */
    private JsonObject circulation(JsonObject in, boolean groups) {
        JsonObject all = questionnaire(project(in)).getAsJsonObject("circulation");
        String group = need(in, "groupNumber");
        if (!all.has(group)) throw new Fail(404, "循环组不存在");
        List<String> ids = new ArrayList<>();
        JsonArray g = all.getAsJsonArray(group);
        for (int i = 0; i < g.size(); i++) ids.add(String.valueOf(i));
        JsonArray out = new JsonArray();
        if (groups) {
            for (JsonElement i : rotate(ids, str(in, "project_id") + "/" + group)) out.addAll(g.get(i.getAsInt()).getAsJsonArray());
        } else {
            List<String> qns = new ArrayList<>();
            for (JsonElement e : g) for (JsonElement qn : e.getAsJsonArray()) qns.add(qn.getAsString());
            out = rotate(qns, str(in, "project_id") + "/" + group);
        }
        return obj("list", out);
    }

    /**
     * A quota {"match":{qn: option,…}, "max": n} applies when all its questions are among topicNumbers and the given
     * answers pick its options; it is full when n completed answers already picked them.
     */
    private JsonObject quotaVerify(JsonObject in) {
        JsonObject p = project(in);
        List<String> topics = Arrays.asList(need(in, "topicNumbers").split("_"));
        JsonObject data = in.getAsJsonObject("data");
        boolean full = false;
        for (JsonElement e : p.has("quotas") ? p.getAsJsonArray("quotas") : new JsonArray()) {
            JsonObject match = e.getAsJsonObject().getAsJsonObject("match");
            boolean applies = true;
            for (String qn : match.keySet()) {
                applies &= topics.contains(qn) && data.has(qn) && picks(data.get(qn), str(match, qn));
            }
            if (!applies) continue;
            int count = 0;
            for (JsonObject r : repliesOf(null, str(p, "project_id"))) {
                if (!str(r, "state").equals("complete") || !r.has("answer")) continue;
                boolean same = true;
                for (String qn : match.keySet()) {
                    JsonObject answer = r.getAsJsonObject("answer");
                    same &= answer.has(qn) && picks(answer.get(qn), str(match, qn));
                }
                if (same) count++;
            }
            full |= count >= e.getAsJsonObject().get("max").getAsInt();
        }
        return obj("quotaState", full);
    }

    /** whether a stored answer ({list:…}) picked this option: "1", ["1","2"] or an object keyed by option */
    private static boolean picks(JsonElement answer, String option) {
        JsonElement list = answer.isJsonObject() ? answer.getAsJsonObject().get("list") : answer;
        if (list == null || list.isJsonNull()) return false;
        if (list.isJsonArray()) return list.getAsJsonArray().contains(new JsonPrimitive(option));
        if (list.isJsonObject()) return list.getAsJsonObject().has(option);
        return list.getAsString().equals(option);
    }

    // ---- small helpers ----

    /** a value as text: "" when absent or null (the app sends the text "null" for a missing uid) */
    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        if (v == null || v.isJsonNull()) return "";
        String s = v.isJsonPrimitive() ? v.getAsString() : v.toString();
        return s.equals("null") ? "" : s;
    }

    private static String need(JsonObject in, String key) {
        String v = str(in, key);
        if (v.isEmpty()) throw new Fail(400, "缺少参数" + key);
        return v;
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** an object from key, value pairs (values: JsonElement, String, Number or Boolean) */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }
}
