// Part of the API server stand-in (see ApiServer): the state of accounts, certifications, params,
// tasks, orders, payments, wallets, notices and invoices, kept in memory, and the paths that read
// and change it. Every reply is computed from this state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvemex.erepair.GlobalConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class Market {
    static final String[] PROCESS_DESC = {"", "待支付", "待接单", "待开工", "进行中", "已关闭", "已完成", "投诉中"};
    static final int PAGE_SIZE = 20;
    /** How far "nearby" reaches, for tasks, technicians and the notices of a new task. */
    static final double NEARBY_KM = 50;
    /** The fields that the app sends DES-encrypted with GlobalConstants.DES_KEY. */
    static final String[] ENCRYPTED = {"mobile", "password", "idnumber", "cardnumber", "pay_password", "old_pay_password"};

    static class Refused extends RuntimeException {
        final String status;

        Refused(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Refused refuse(String message) {
        return new Refused("1", message);
    }

    static class Req {
        final Map<String, String> params;
        final Map<String, byte[]> files = new HashMap<>();
        User user;

        Req(Map<String, String> params) {
            this.params = params;
        }

        String s(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        String required(String name, String label) {
            if (s(name).isEmpty()) {
                throw refuse("请填写" + label);
            }
            return s(name);
        }

        int i(String name, int fallback) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        double d(String name) {
            try {
                return Double.parseDouble(s(name));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        /** A coordinate of the request's position: NaN where it has none, as when the app sends 0, 0. */
        double at(String name) {
            return d("latitude") == 0 && d("longitude") == 0 ? Double.NaN : d(name);
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    static class Notice {
        int nid;
        int code;
        String subject;
        String content;
        String tid;
        boolean unread = true;
        long time = now();
    }

    static class User {
        String uid, mobile, password, token, nickname, avatar = "", pushId, payPassword, cityCode;
        int sellerCertified, buyerCertified, successNum, creditSum, creditCount;
        JsonObject techCert, shopCert, card;
        double lon = Double.NaN, lat = Double.NaN;
        long balance;
        final List<JsonObject> trans = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        final List<String> creditTags = new ArrayList<>();
        /** The accepted invoice applications, newest first. */
        final List<String[]> invoices = new ArrayList<>();
    }

    static class Apply {
        String aid, techUid;
        double lon, lat;
    }

    static class TaskRec {
        String tid, taskNo, shopUid, techUid, cartypeId, cartypeName, skillCatid, skillName, skillLevelCatid, skillLevelName, rid;
        String[] itemIds = {}, itemNames = {}, itemParts = {};
        int process = 1, money, addMoney, prepay;
        long submitTime = now(), endTime, prepaidTime, confirmTime, completeTime, closeTime, paidTime;
        boolean finalPaid, shopAppraised, techAppraised, invoiced, closeRequested;
        double lon = Double.NaN, lat = Double.NaN;
        String address = "";
        final List<String> photos = new ArrayList<>(), finishPhotos = new ArrayList<>();
        final Map<String, Apply> applies = new LinkedHashMap<>();
        final List<String> notified = new ArrayList<>();

        int toPay() {
            return money + addMoney - prepay;
        }
    }

    static class Trade {
        String no, tid, uid;
        boolean prepay, paid;
        int amount;
    }

    final String base;
    private final JsonObject params;
    private final JsonObject itemPrices;
    private final JsonObject pages;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, TaskRec> tasks = new LinkedHashMap<>();
    final Map<String, Trade> trades = new HashMap<>();
    final Map<String, JsonObject> complaints = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextId = 10001;

    Market(Path dataDir, String base) throws IOException {
        this.base = base;
        String paramsText = Files.readString(dataDir.resolve("params.json"), StandardCharsets.UTF_8).replace("{base}", base);
        params = JsonParser.parseString(paramsText).getAsJsonObject();
        itemPrices = JsonParser.parseString(Files.readString(dataDir.resolve("itemprices.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        pages = JsonParser.parseString(Files.readString(dataDir.resolve("pages.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        accountRoutes();
        marketRoutes();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private void route(String path, boolean login, Handler handler) {
        routes.put(path, handler);
        needsLogin.put(path, login);
    }

    synchronized Object call(String path, Req req) {
        Handler handler = routes.get(path);
        if (handler == null) {
            throw new Refused("404", "接口不存在：" + path);
        }
        for (String key : ENCRYPTED) {
            if (!req.s(key).isEmpty()) {
                req.params.put(key, decrypt(req.s(key)));
            }
        }
        req.user = loggedIn(req);
        if (req.user == null && needsLogin.get(path)) {
            throw new Refused("7", "请先登录");
        }
        return handler.handle(req);
    }

    /** The user that the request's uid and token name, or null when they name no logged-in user. */
    private User loggedIn(Req req) {
        User user = users.get(req.s("uid"));
        return user != null && user.token != null && user.token.equals(req.s("token")) ? user : null;
    }

    byte[] file(String name) {
        return files.get(name);
    }

    String saveFile(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        String name = newId() + ".jpg";
        files.put(name, data);
        return base + "files/" + name;
    }

    String page(String name) {
        JsonObject page = pages.getAsJsonObject(name);
        return page == null ? null : html(page.get("title").getAsString(), "<p>" + page.get("body").getAsString() + "</p>");
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** The invoice history page (app/wap/invoice/list) of the user that uid and token name. */
    synchronized String invoiceHistory(Req req) {
        User user = loggedIn(req);
        if (user == null) {
            return html("开票历史", "<p>请先登录</p>");
        }
        StringBuilder rows = new StringBuilder();
        for (String[] invoice : user.invoices) {
            rows.append("<tr>");
            for (String cell : invoice) {
                rows.append("<td>").append(cell.replace("&", "&amp;").replace("<", "&lt;")).append("</td>");
            }
            rows.append("</tr>");
        }
        return html("开票历史", user.invoices.isEmpty() ? "<p>暂无开票记录</p>"
                : "<table><tr><th>日期</th><th>发票抬头</th><th>金额</th><th>收件人</th></tr>" + rows + "</table>");
    }

    static JsonObject o(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            object.add((String) keyValues[i], value instanceof JsonElement ? (JsonElement) value : ApiServer.GSON.toJsonTree(value));
        }
        return object;
    }

    static JsonObject list(List<?> items) {
        return o("list", items);
    }

    static <T> List<T> page(List<T> all, Req req) {
        int size = Math.max(1, req.i("pagenum", PAGE_SIZE));
        int from = (Math.max(1, req.i("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(GlobalConstants.DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw refuse("数据解密失败");
        }
    }

    static String yuan(long cents) {
        return String.format("%.2f", cents / 100.0);
    }

    void notice(User user, int code, String subject, String content, String tid) {
        Notice notice = new Notice();
        notice.nid = Integer.parseInt(newId());
        notice.code = code;
        notice.subject = subject;
        notice.content = content;
        notice.tid = tid;
        user.notices.add(notice);
        System.out.println("[通知] " + user.mobile + " " + code + " " + content);
    }

    static int kind(int code) {
        return code < 200 ? 1 : code < 300 ? 2 : 3;
    }

    void transfer(User user, long cents, String subject) {
        user.balance += cents;
        user.trans.add(o("subject", subject, "dateline", now(), "flow", cents >= 0 ? 1 : 2, "money", yuan(Math.abs(cents)),
                "balance", yuan(user.balance), "process", 1, "process_desc", "已完成"));
        if (cents != 0) {
            notice(user, cents > 0 ? GlobalConstants.NOTICE_TYPE.NOTICE_ACCOUNT_IN : GlobalConstants.NOTICE_TYPE.NOTICE_ACCOUNT_OUT,
                    cents > 0 ? "账户进账" : "账户出账", subject + " " + yuan(Math.abs(cents)) + "元", null);
        }
    }

    // ---------------------------------------------------------------- accounts and profile

    JsonObject userJson(User u) {
        return o("uid", u.uid, "token", u.token, "nickname", u.nickname, "mobile", u.mobile, "avatar_url", u.avatar,
                "seller_certified", u.sellerCertified, "buyer_certified", u.buyerCertified,
                "seller_skill_catid", u.techCert == null ? 0 : firstInt(u.techCert, "skill_catids"),
                "seller_skill_level_catid", u.techCert == null ? 0 : firstInt(u.techCert, "skill_level_catids"),
                "buyer_address", u.shopCert == null ? "" : u.shopCert.get("company_address").getAsString());
    }

    static int firstInt(JsonObject fields, String key) {
        try {
            return Integer.parseInt(fields.get(key).getAsString().split(",")[0]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private String checkCaptcha(Req req, String mobile, String type) {
        String code = captchas.get(mobile + "/" + type);
        if (code == null || !code.equals(req.s("captcha"))) {
            throw refuse("验证码错误");
        }
        captchas.remove(mobile + "/" + type);
        return code;
    }

    private static String checkPassword(String password) {
        if (!password.matches("\\S{6,16}")) {
            throw refuse("密码须为6到16位");
        }
        return password;
    }

    private String login(User user) {
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return user.token;
    }

    private void accountRoutes() {
        route("member/sendcaptcha", false, req -> {
            String mobile = req.s("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw refuse("手机号格式不正确");
            }
            String type = req.s("type");
            if (type.equals("1") && byMobile(mobile) != null) {
                throw refuse("该手机号已注册");
            }
            if (!type.equals("1") && byMobile(mobile) == null) {
                throw refuse("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            captchas.put(mobile + "/" + type, code);
            String text = "【e修】您的验证码是" + code + "，请勿告诉他人。";
            // The captcha text is only printed and kept in sms for the admin/sms path. No SMS is
            // sent to the phone, as a real server's captcha would be.
            sms.put(mobile, text);
            System.out.println("[短信] " + mobile + " " + text);
            return null;
        });
        route("member/register", false, req -> {
            String mobile = req.s("mobile");
            if (byMobile(mobile) != null) {
                throw refuse("该手机号已注册");
            }
            checkCaptcha(req, mobile, "1");
            User user = new User();
            user.uid = newId();
            user.mobile = mobile;
            user.password = checkPassword(req.s("password"));
            user.nickname = "用户" + mobile.substring(7);
            users.put(user.uid, user);
            login(user);
            return userJson(user);
        });
        route("member/login", false, req -> {
            User user = byMobile(req.s("mobile"));
            if (user == null || !user.password.equals(req.s("password"))) {
                throw refuse("手机号或密码错误");
            }
            login(user);
            return userJson(user);
        });
        route("member/setpassword", false, req -> {
            String mobile = req.s("mobile");
            User user = byMobile(mobile);
            if (user == null) {
                throw refuse("该手机号未注册");
            }
            checkCaptcha(req, mobile, "2");
            user.password = checkPassword(req.s("password"));
            user.token = null;
            return null;
        });
        route("member/logout", true, req -> {
            req.user.token = null;
            return null;
        });
        route("member/syncpushid", true, req -> {
            req.user.pushId = req.s("push_deviceid");
            return null;
        });
        route("member/info", true, req -> userJson(req.user));
        route("member/setinfo", true, req -> {
            String nickname = req.required("nickname", "昵称");
            if (nickname.length() > 16) {
                throw refuse("昵称不能超过16个字");
            }
            req.user.nickname = nickname;
            return null;
        });
        route("member/setavatar", true, req -> {
            if (!req.files.containsKey("avatar_file")) {
                throw refuse("请选择头像");
            }
            req.user.avatar = saveFile(req.files.get("avatar_file"));
            return o("avatar_url", req.user.avatar);
        });
        route("member/getidentity", true, req -> {
            JsonObject cert = req.user.techCert != null ? req.user.techCert : req.user.shopCert;
            if (cert == null) {
                throw refuse("请先完成实名认证");
            }
            return o("realname", cert.get("realname"), "idnumber", cert.get("idnumber"));
        });
        route("member/setpaypassword", true, req -> {
            User user = req.user;
            if (user.payPassword != null) {
                checkCaptcha(req, user.mobile, "3");
            }
            user.payPassword = checkPayPassword(req.s("pay_password"));
            return null;
        });
        route("member/checkpaypassword", true, req -> {
            checkPay(req.user, req.s("pay_password"));
            return null;
        });
        route("member/modifypaypassword", true, req -> {
            checkPay(req.user, req.s("old_pay_password"));
            req.user.payPassword = checkPayPassword(req.s("pay_password"));
            return null;
        });
        route("seller/uplocation", true, req -> {
            locate(req.user, req);
            return null;
        });
        route("param/download", false, req -> {
            JsonArray list = new JsonArray();
            for (String type : params.keySet()) {
                if (req.s("param_type").isEmpty() || req.s("param_type").equals(type)) {
                    JsonObject param = params.getAsJsonObject(type);
                    list.add(o("param_type", type, "param_version", param.get("version"), "param_data", param.get("data")));
                }
            }
            return o("list", list);
        });
        route("param/getitemprices", false, req -> {
            JsonArray projects = itemPrices.getAsJsonArray(req.s("skill_catid"));
            if (projects == null) {
                throw refuse("该技能暂无维修项目");
            }
            int level = Math.max(1, req.i("skill_level_catid", 1));
            JsonArray list = new JsonArray();
            for (JsonElement element : projects) {
                JsonObject project = element.getAsJsonObject();
                list.add(o("id", project.get("id"), "name", project.get("name"), "icon_url", base + "files/project.png",
                        "all_price", project.get("all_price").getAsInt() * (9 + level) / 10,
                        "part_price", project.get("part_price").getAsInt() * (9 + level) / 10, "part", 0));
            }
            return o("skill_name", req.s("skill_name"), "skill_catid", req.s("skill_catid"),
                    "skill_level_catid", req.s("skill_level_catid"), "project_list", list);
        });
        route("seller/getcertificate", true, req -> techCertJson(req.user));
        route("seller/certify", true, req -> certifyTech(req, false));
        route("seller/updatecertificate", true, req -> certifyTech(req, true));
        route("buyer/getcertificate", true, req -> shopCertJson(req.user));
        route("buyer/certify", true, req -> certifyShop(req, false));
        route("buyer/updatecertificate", true, req -> certifyShop(req, true));
        route("notice/overview", true, req -> {
            String[] subjects = {"", "系统通知", "任务通知", "账户通知"};
            JsonArray list = new JsonArray();
            for (int kind = 1; kind <= 3; kind++) {
                final int k = kind;
                List<Notice> ofKind = req.user.notices.stream().filter(n -> kind(n.code) == k).collect(Collectors.toList());
                Notice last = ofKind.isEmpty() ? null : ofKind.get(ofKind.size() - 1);
                list.add(o("type", kind, "subject", last == null ? "" : subjects[kind], "content", last == null ? "" : last.content,
                        "unread_count", ofKind.stream().filter(n -> n.unread).count(), "send_dateline", last == null ? 0 : last.time));
            }
            return o("list", list);
        });
        route("notice/getall", true, req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Notice n : req.user.notices) {
                if (kind(n.code) == req.i("type", 0)) {
                    list.add(0, o("nid", n.nid, "type", n.code, "subject", n.subject, "content", n.content,
                            "new", n.unread ? 1 : 0, "send_dateline", n.time));
                }
            }
            return list(page(list, req));
        });
        route("notice/setread", true, req -> {
            List<String> ids = List.of(req.s("nids").split(","));
            for (Notice n : req.user.notices) {
                if (kind(n.code) == req.i("type", 0) && (req.s("nids").isEmpty() || ids.contains(String.valueOf(n.nid)))) {
                    n.unread = false;
                }
            }
            return null;
        });
        route("account/info", true, req -> o("money", yuan(req.user.balance),
                "list", req.user.card == null ? new JsonArray() : List.of(req.user.card),
                "set_pay_password", req.user.payPassword == null ? 0 : 1));
        route("account/trans", true, req -> {
            List<JsonObject> list = new ArrayList<>(req.user.trans);
            Collections.reverse(list);
            return list(page(list, req));
        });
        route("account/bindbankcard", true, req -> {
            if (req.user.techCert == null && req.user.shopCert == null) {
                throw refuse("请先完成实名认证");
            }
            String card = req.s("cardnumber");
            if (!card.matches("\\d{12,19}")) {
                throw refuse("银行卡号不正确");
            }
            if (!req.s("mobile").matches("1\\d{10}")) {
                throw refuse("手机号不正确");
            }
            req.user.card = o("bankid", newId(), "bankname", "储蓄卡", "cardnumber", card);
            return null;
        });
        route("account/withdraw", true, req -> {
            User user = req.user;
            if (user.card == null || !user.card.get("bankid").getAsString().equals(req.s("bankid"))) {
                throw refuse("请先绑定银行卡");
            }
            checkPay(user, req.s("pay_password"));
            long cents = Math.round(req.d("money") * 100);
            if (!(cents > 0)) {
                throw refuse("请输入提现金额");
            }
            if (cents > user.balance) {
                throw refuse("提现金额不能超过余额");
            }
            transfer(user, -cents, "提现到尾号" + user.card.get("cardnumber").getAsString().replaceAll(".*(\\d{4})$", "$1"));
            return null;
        });
        route("invoice/orderlist", true, req -> {
            List<JsonObject> list = new ArrayList<>();
            for (TaskRec task : tasks.values()) {
                if (req.user.uid.equals(task.shopUid) && task.process == 6 && !task.invoiced) {
                    list.add(orderJson(task, req.user));
                }
            }
            return list(page(list, req));
        });
        route("invoice/apply", true, req -> {
            req.required("title", "发票抬头");
            req.required("receiver_name", "收件人");
            req.required("receiver_phone", "联系电话");
            req.required("receiver_address", "收件地址");
            List<TaskRec> chosen = new ArrayList<>();
            int sum = 0;
            for (String tid : req.required("invoice_tids", "开票订单").split(",")) {
                TaskRec task = tasks.get(tid);
                if (task == null || !req.user.uid.equals(task.shopUid) || task.process != 6 || task.invoiced) {
                    throw refuse("订单不能开票");
                }
                chosen.add(task);
                sum += task.money + task.addMoney;
            }
            if (sum != req.i("sum_money", -1)) {
                throw refuse("开票金额与订单不符");
            }
            chosen.forEach(task -> task.invoiced = true);
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now() * 1000));
            req.user.invoices.add(0, new String[]{date, req.s("title"), "￥" + sum, req.s("receiver_name")});
            return null;
        });
    }

    private static String checkPayPassword(String password) {
        if (!password.matches("\\d{6}")) {
            throw refuse("交易密码须为6位数字");
        }
        return password;
    }

    private static void checkPay(User user, String password) {
        if (user.payPassword == null) {
            throw refuse("请先设置交易密码");
        }
        if (!user.payPassword.equals(password)) {
            throw refuse("交易密码错误");
        }
    }

    private static void locate(User user, Req req) {
        if (!Double.isNaN(req.at("longitude")) && !Double.isNaN(req.at("latitude"))) {
            user.lon = req.at("longitude");
            user.lat = req.at("latitude");
            user.cityCode = req.s("city_code").isEmpty() ? req.s("city_catid") : req.s("city_code");
        }
    }

    private static JsonObject catalog(JsonObject fields, String idKey, String nameKey) {
        return fields.has(idKey) ? o("catid", fields.get(idKey), "name", fields.get(nameKey)) : null;
    }

    private static JsonArray zip(JsonObject fields, String idKey, String nameKey) {
        JsonArray list = new JsonArray();
        if (!fields.has(idKey) || fields.get(idKey).getAsString().isEmpty()) {
            return list;
        }
        String[] ids = fields.get(idKey).getAsString().split(",");
        String[] names = fields.get(nameKey).getAsString().split(",");
        for (int i = 0; i < ids.length; i++) {
            list.add(o("catid", ids[i], "name", i < names.length ? names[i] : ""));
        }
        return list;
    }

    /** The submitted fields over the old ones; every uploaded file is stored, the named ones must be there. */
    private JsonObject fields(Req req, JsonObject old, String... requiredFiles) {
        JsonObject fields = old == null ? new JsonObject() : old.deepCopy();
        req.params.forEach((key, value) -> {
            if (!key.equals("uid") && !key.equals("token")) {
                fields.addProperty(key, value);
            }
        });
        req.files.forEach((key, data) -> fields.addProperty(key, saveFile(data)));
        for (String key : requiredFiles) {
            if (!fields.has(key)) {
                throw refuse("请上传全部照片");
            }
        }
        fields.remove("errorinfo");
        return fields;
    }

    /** An application needs no earlier one, an update needs one; neither while one is in review. */
    private static void checkCertifiable(boolean update, JsonObject cert, int status) {
        if (update != (cert != null) || status == 1) {
            throw refuse(update ? "请先申请认证" : status == 1 ? "认证正在审核中" : "已提交过认证");
        }
    }

    private Object certifyTech(Req req, boolean update) {
        User user = req.user;
        checkCertifiable(update, user.techCert, user.sellerCertified);
        req.required("realname", "姓名");
        req.required("idnumber", "身份证号");
        req.required("skill_catids", "技能类型");
        req.required("company_name", "公司名称");
        user.techCert = fields(req, user.techCert, "frontphoto_file", "rearphoto_file");
        user.sellerCertified = 1;
        return null;
    }

    private Object certifyShop(Req req, boolean update) {
        User user = req.user;
        checkCertifiable(update, user.shopCert, user.buyerCertified);
        req.required("realname", "法人姓名");
        req.required("idnumber", "法人身份证号");
        req.required("businessnumber", "营业执照号");
        req.required("company_name", "公司名称");
        req.required("company_address", "公司地址");
        user.shopCert = fields(req, user.shopCert, "frontphoto_file", "rearphoto_file", "businesslicense_file");
        user.buyerCertified = 1;
        return null;
    }

    private static String text(JsonObject fields, String key) {
        return fields.has(key) ? fields.get(key).getAsString() : "";
    }

    JsonObject techCertJson(User user) {
        JsonObject f = user.techCert;
        if (f == null) {
            return o("status", 0);
        }
        JsonArray skills = new JsonArray();
        JsonArray types = zip(f, "skill_catids", "skill_names");
        JsonArray levels = zip(f, "skill_level_catids", "skill_level_names");
        for (int i = 0; i < types.size(); i++) {
            skills.add(o("tech_type", types.get(i), "tech_level", i < levels.size() ? levels.get(i) : null,
                    "photo_url", text(f, "skillphoto_file_" + (i + 1)), "fid", String.valueOf(i + 1)));
        }
        return o("status", user.sellerCertified, "realname", f.get("realname"), "idnumber", f.get("idnumber"),
                "mobile", text(f, "mobile"), "frontphoto_url", f.get("frontphoto_file"), "rearphoto_url", f.get("rearphoto_file"),
                "certphoto_url", text(f, "certphoto_file"), "area_data", o("catid", "0", "name", ""), "experience_data", catalog(f, "experience_catid", "experience_name"),
                "company_name", f.get("company_name"), "company_address", text(f, "company_address"),
                "prov_data", catalog(f, "prov_catid", "prov_name"), "city_data", catalog(f, "city_catid", "city_name"),
                "skilled_cartype_data", zip(f, "skilled_cartype_catids", "skilled_cartype_names"), "skill_data", skills,
                "errorinfo", f.has("errorinfo") ? f.get("errorinfo") : new JsonArray());
    }

    JsonObject shopCertJson(User user) {
        JsonObject f = user.shopCert;
        if (f == null) {
            return o("status", 0);
        }
        JsonObject mq = f.has("mq_catid") ? catalog(f, "mq_catid", "mq_name") : o("catid", "0");
        mq.addProperty("photo_url", text(f, "mq_certphoto_file"));
        return o("status", user.buyerCertified, "realname", f.get("realname"), "idnumber", f.get("idnumber"),
                "mobile", text(f, "mobile"), "company_address", f.get("company_address"), "company_name", f.get("company_name"),
                "frontphoto_url", f.get("frontphoto_file"), "rearphoto_url", f.get("rearphoto_file"),
                "businessnumber", f.get("businessnumber"), "businesslicense_url", f.get("businesslicense_file"),
                "shopphoto_url", text(f, "shopphoto_file"), "mq_data", mq, "area_data", o("catid", "0", "name", ""),
                "prov_data", catalog(f, "prov_catid", "prov_name"), "city_data", catalog(f, "city_catid", "city_name"),
                "errorinfo", f.has("errorinfo") ? f.get("errorinfo") : new JsonArray());
    }

    // ---------------------------------------------------------------- the operator's back office

    synchronized Object admin(String path, Req req) {
        switch (path) {
            case "sms":
                return o("mobile", req.s("mobile"), "text", sms.get(req.s("mobile")));
            case "push":
                return o("uid", req.s("uid"), "push_deviceid", users.get(req.s("uid")).pushId);
            case "certify": {
                User user = users.get(req.s("uid"));
                boolean seller = req.s("role").equals("seller");
                JsonObject cert = user == null ? null : seller ? user.techCert : user.shopCert;
                if (cert == null || (seller ? user.sellerCertified : user.buyerCertified) != 1) {
                    throw refuse("没有待审核的认证");
                }
                boolean pass = req.s("result").equals("pass");
                int status = pass ? 2 : 3;
                if (seller) {
                    user.sellerCertified = status;
                } else {
                    user.buyerCertified = status;
                }
                if (!pass) {
                    JsonArray reasons = new JsonArray();
                    reasons.add(req.s("reason").isEmpty() ? "资料不符合要求" : req.s("reason"));
                    cert.add("errorinfo", reasons);
                }
                int code = seller ? (pass ? 101 : 102) : (pass ? 103 : 104);
                notice(user, code, "认证通知", (seller ? "技师" : "门店") + "认证" + (pass ? "已通过" : "未通过"), null);
                return null;
            }
            default:
                throw new Refused("404", "没有这个管理操作");
        }
    }

    // ---------------------------------------------------------------- the marketplace

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distance(double km) {
        return Double.isNaN(km) ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    static double km(TaskRec task, Req req) {
        return Double.isNaN(task.lat) || Double.isNaN(req.at("latitude")) ? Double.NaN
                : km(task.lat, task.lon, req.at("latitude"), req.at("longitude"));
    }

    JsonObject techInfo(User u) {
        JsonArray skills = new JsonArray();
        if (u.techCert != null) {
            JsonArray types = zip(u.techCert, "skill_catids", "skill_names");
            JsonArray levels = zip(u.techCert, "skill_level_catids", "skill_level_names");
            for (int i = 0; i < types.size(); i++) {
                skills.add(o("name", types.get(i).getAsJsonObject().get("name"),
                        "level_name", i < levels.size() ? levels.get(i).getAsJsonObject().get("name") : ""));
            }
        }
        return o("uid", u.uid, "phone", u.mobile, "username", u.techCert == null ? u.nickname : text(u.techCert, "realname"),
                "credit", rating(u), "successnum", String.valueOf(u.successNum), "avatar_url", u.avatar,
                "skill_data", skills, "credit_tags", u.creditTags);
    }

    JsonObject shopInfo(User u) {
        return o("uid", u.uid, "phone", u.mobile, "username", u.nickname, "credit", rating(u),
                "successnum", String.valueOf(u.successNum), "avatar_url", u.avatar,
                "company_name", u.shopCert == null ? u.nickname : text(u.shopCert, "company_name"),
                "credit_tags", u.creditTags, "shopphoto_url", u.shopCert == null ? "" : text(u.shopCert, "shopphoto_file"));
    }

    static String rating(User u) {
        return u.creditCount == 0 ? "5.0" : String.format("%.1f", (double) u.creditSum / u.creditCount);
    }

    private JsonArray items(TaskRec task) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < task.itemIds.length; i++) {
            items.add(o("id", task.itemIds[i], "name", i < task.itemNames.length ? task.itemNames[i] : "",
                    "part", i < task.itemParts.length ? Integer.parseInt(task.itemParts[i]) : 0));
        }
        return items;
    }

    JsonObject taskJson(TaskRec t, Req req) {
        User shop = users.get(t.shopUid);
        User tech = t.techUid == null ? null : users.get(t.techUid);
        return o("tid", t.tid, "task_no", t.taskNo, "task_name", t.cartypeName + " " + t.skillName, "item_data", items(t),
                "cartype_name", t.cartypeName, "process", t.process, "process_desc", PROCESS_DESC[t.process],
                "submit_dateline", t.submitTime, "endtime", t.endTime, "money", String.valueOf(t.money + t.addMoney),
                "prepay_money", t.prepay, "topay_money", t.finalPaid ? 0 : t.toPay(), "add_money", t.addMoney,
                "seller_data", tech == null ? null : techInfo(tech), "complete_dateline", t.completeTime,
                "buyer_data", shopInfo(shop), "seller_upload_photos_url", t.finishPhotos, "rid", t.rid == null ? "0" : t.rid,
                "skill_catid", t.skillCatid, "skill_name", t.skillName, "skill_level_catid", t.skillLevelCatid,
                "skill_level_name", t.skillLevelName,
                "is_applied", req.user != null && t.applies.values().stream().anyMatch(a -> a.techUid.equals(req.user.uid)) ? 1 : 0,
                "apply_number", t.applies.size(), "close_dateline", t.closeTime,
                "toend_seconds", Math.max(0, t.endTime - now()), "prepaid_dateline", t.prepaidTime,
                "distance", distance(km(t, req)), "longitude", Double.isNaN(t.lon) ? 0 : t.lon,
                "latitude", Double.isNaN(t.lat) ? 0 : t.lat, "address", t.address, "photos_url", t.photos,
                "avatar_url", shop.avatar);
    }

    JsonObject orderJson(TaskRec t, User viewer) {
        User shop = users.get(t.shopUid);
        User tech = t.techUid == null ? null : users.get(t.techUid);
        User other = viewer.uid.equals(t.shopUid) ? tech : shop;
        return o("tid", t.tid, "task_no", t.taskNo, "submit_dateline", t.submitTime,
                "username", other == null ? "" : other.nickname, "avatar_url", other == null ? "" : other.avatar,
                "process", t.process, "process_desc", PROCESS_DESC[t.process], "skill_name", t.skillName,
                "skill_level_name", t.skillLevelName, "item_data", items(t), "cartype_name", t.cartypeName,
                "address", t.address, "confirm_dateline", t.confirmTime, "money", t.money + t.addMoney, "add_money", t.addMoney,
                "complete_dateline", t.completeTime, "buyer_credit", t.shopAppraised ? 1 : 0, "seller_credit", t.techAppraised ? 1 : 0,
                "endtime", t.endTime, "orderpaid_dateline", t.paidTime, "buyer_data", shopInfo(shop),
                "seller_data", tech == null ? null : techInfo(tech), "rid", t.rid == null ? "0" : t.rid, "distance", "");
    }

    TaskRec task(Req req) {
        TaskRec task = tasks.get(req.s("tid"));
        if (task == null) {
            throw refuse("任务不存在");
        }
        return task;
    }

    TaskRec shopTask(Req req, String action, int... states) {
        TaskRec task = task(req);
        if (!req.user.uid.equals(task.shopUid)) {
            throw refuse("这不是您发布的任务");
        }
        return inState(task, action, states);
    }

    TaskRec techTask(Req req, String action, int... states) {
        TaskRec task = task(req);
        if (!req.user.uid.equals(task.techUid)) {
            throw refuse("这不是您的订单");
        }
        return inState(task, action, states);
    }

    static TaskRec inState(TaskRec task, String action, int... states) {
        for (int state : states) {
            if (task.process == state) {
                return task;
            }
        }
        throw refuse("任务" + PROCESS_DESC[task.process] + "，不能" + action);
    }

    List<JsonObject> tasksJson(Predicate<TaskRec> filter, Req req) {
        List<JsonObject> list = new ArrayList<>();
        List<TaskRec> all = new ArrayList<>(tasks.values());
        Collections.reverse(all);
        for (TaskRec task : all) {
            if (filter.test(task)) {
                list.add(taskJson(task, req));
            }
        }
        return list;
    }

    List<JsonObject> ordersJson(Predicate<TaskRec> filter, Req req) {
        List<JsonObject> list = new ArrayList<>();
        List<TaskRec> all = new ArrayList<>(tasks.values());
        Collections.reverse(all);
        for (TaskRec task : all) {
            if (task.techUid != null && filter.test(task) && orderStatus(task, req.i("status", 0))) {
                list.add(orderJson(task, req.user));
            }
        }
        return page(list, req);
    }

    /** The order tabs: 0 all, 4 in progress (confirmed, started, under complaint), 6 finished. */
    static boolean orderStatus(TaskRec task, int status) {
        return status == 0 || (status == 4 ? task.process == 3 || task.process == 4 || task.process == 7 : task.process == status);
    }

    private void marketRoutes() {
        route("task/nearby", true, req -> {
            String key = req.s("key");
            String cartype = req.s("cartype_catid");
            List<TaskRec> found = new ArrayList<>();
            for (TaskRec task : tasks.values()) {
                double km = km(task, req);
                if (task.process == 2 && !(km > NEARBY_KM)
                        && (cartype.isEmpty() || cartype.equals("0") || cartype.equals(task.cartypeId))
                        && (key.isEmpty() || (task.cartypeName + task.skillName + String.join("", task.itemNames) + task.address).contains(key))) {
                    found.add(task);
                }
            }
            Comparator<TaskRec> newest = Comparator.comparingLong(t -> -t.prepaidTime);
            switch (req.i("order", 0)) {
                case 2: found.sort(Comparator.comparingDouble(t -> Double.isNaN(km(t, req)) ? Double.MAX_VALUE : km(t, req))); break;
                case 3: found.sort(Comparator.comparingInt(t -> -(t.money + t.addMoney))); break;
                case 4: found.sort(Comparator.comparingInt(t -> t.money + t.addMoney)); break;
                default: found.sort(newest.thenComparing(t -> -Integer.parseInt(t.tid)));
            }
            List<JsonObject> list = new ArrayList<>();
            for (TaskRec task : page(found, req)) {
                list.add(taskJson(task, req));
            }
            return list(list);
        });
        route("task/detail", true, req -> taskJson(task(req), req));
        route("buyer/taskdetail", true, req -> taskJson(shopTask(req, "查看", 1, 2, 3, 4, 5, 6, 7), req));
        route("task/submit", true, req -> {
            User shop = req.user;
            if (shop.buyerCertified != 2) {
                throw refuse("门店认证通过后才能发布任务");
            }
            TaskRec task = new TaskRec();
            task.cartypeId = req.required("cartype_catid_1", "车型");
            task.cartypeName = req.s("cartype_name");
            task.itemIds = req.required("item_catids", "维修项目").split(",");
            task.itemNames = req.s("item_names").split(",");
            task.itemParts = req.s("item_parts").split(",");
            task.skillCatid = req.required("skill_catid", "技师类型");
            task.skillName = req.s("skill_name");
            task.skillLevelCatid = req.s("skill_level_catid");
            task.skillLevelName = req.s("skill_level_name");
            task.endTime = req.i("endtime", 0);
            if (task.endTime <= now()) {
                throw refuse("交车时间须晚于现在");
            }
            task.money = req.i("sum_money", 0);
            if (task.money <= 0) {
                throw refuse("请填写维修费用");
            }
            task.prepay = Math.max(1, task.money / 5);
            for (int i = 1; i <= req.i("photo_count", 0); i++) {
                task.photos.add(saveFile(req.files.get("photo_file_" + i)));
            }
            task.tid = newId();
            task.taskNo = "T" + task.tid;
            task.shopUid = shop.uid;
            task.lat = shop.lat;
            task.lon = shop.lon;
            task.address = shop.shopCert == null ? "" : text(shop.shopCert, "company_address");
            tasks.put(task.tid, task);
            return o("task_name", task.cartypeName + " " + task.skillName, "task_no", task.taskNo, "tid", task.tid,
                    "dateline", task.submitTime, "prepay_money", task.prepay);
        });
        route("task/close", true, req -> {
            TaskRec task = shopTask(req, "取消", 1, 2);
            if (task.prepaidTime > 0) {
                transfer(users.get(task.shopUid), task.prepay * 100L, "任务取消，退还预付款");
            }
            for (Apply apply : task.applies.values()) {
                notice(users.get(apply.techUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_BUYER_CLOSED, "任务通知", "门店取消了任务", task.tid);
            }
            close(task);
            return null;
        });
        route("task/prepay", true, req -> {
            TaskRec task = shopTask(req, "支付预付款", 1, 2);
            if (task.process == 2) {
                throw new Refused("41", "预付款已支付");
            }
            return trade(task, req, true, task.prepay);
        });
        route("task/queryprepay", true, req -> payResult(req, true));
        route("order/pay", true, req -> {
            TaskRec task = shopTask(req, "支付", 3, 4);
            if (task.finalPaid || task.toPay() <= 0) {
                throw new Refused("42", "订单已支付");
            }
            return trade(task, req, false, task.toPay());
        });
        route("order/querypay", true, req -> payResult(req, false));
        route("order/getpayinfo", true, req -> payInfo(shopTask(req, "查看费用", 2, 3, 4, 6, 7)));
        route("task/polling", true, req -> {
            TaskRec task = shopTask(req, "查看", 1, 2, 3, 4, 5, 6, 7);
            return o("elapse_seconds", task.prepaidTime == 0 ? 0 : now() - task.prepaidTime, "notify_number", task.notified.size(), "tid", task.tid);
        });
        route("task/applylist", true, req -> {
            TaskRec task = shopTask(req, "查看报名", 1, 2, 3, 4, 5, 6, 7);
            List<JsonObject> list = new ArrayList<>();
            for (Apply apply : task.applies.values()) {
                list.add(o("aid", apply.aid, "seller_data", techInfo(users.get(apply.techUid)),
                        "distance", distance(Double.isNaN(task.lat) ? Double.NaN : km(task.lat, task.lon, apply.lat, apply.lon))));
            }
            return list(page(list, req));
        });
        route("task/addmoney", true, req -> {
            TaskRec task = shopTask(req, "追加费用", 2, 3);
            int add = req.i("add_money", -1);
            if (add < 0) {
                throw refuse("追加金额不正确");
            }
            task.addMoney = add;
            task.finalPaid = false;
            if (task.techUid != null) {
                notice(users.get(task.techUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_NEW, "任务通知", "门店为任务追加了费用，共" + add + "元", task.tid);
            }
            return null;
        });
        route("apply/submit", true, req -> {
            User tech = req.user;
            if (tech.sellerCertified != 2) {
                throw refuse("技师认证通过后才能接单");
            }
            TaskRec task = inState(task(req), "报名", 2);
            if (tech.uid.equals(task.shopUid)) {
                throw refuse("不能报名自己发布的任务");
            }
            if (task.applies.values().stream().anyMatch(a -> a.techUid.equals(tech.uid))) {
                throw refuse("您已报名该任务");
            }
            Apply apply = new Apply();
            apply.aid = newId();
            apply.techUid = tech.uid;
            apply.lat = Double.isNaN(req.at("latitude")) ? tech.lat : req.at("latitude");
            apply.lon = Double.isNaN(req.at("longitude")) ? tech.lon : req.at("longitude");
            task.applies.put(apply.aid, apply);
            notice(users.get(task.shopUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_APPLIED, "任务通知", "有技师报名了您的任务", task.tid);
            return null;
        });
        route("apply/close", true, req -> {
            TaskRec task = inState(task(req), "取消报名", 2);
            if (!task.applies.values().removeIf(a -> a.techUid.equals(req.user.uid))) {
                throw refuse("您没有报名该任务");
            }
            return null;
        });
        route("apply/confirm", true, req -> {
            TaskRec task = shopTask(req, "选择技师", 2);
            Apply apply = task.applies.get(req.s("aid"));
            if (apply == null) {
                throw refuse("该报名不存在");
            }
            task.techUid = apply.techUid;
            task.process = 3;
            task.confirmTime = now();
            notice(users.get(apply.techUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_APPLY_CONFIRMED, "任务通知", "门店选择了您完成任务", task.tid);
            return null;
        });
        route("order/start", true, req -> {
            TaskRec task = shopTask(req, "开始", 3);
            if (!task.finalPaid && task.toPay() > 0) {
                throw refuse("请先支付尾款");
            }
            start(task);
            return null;
        });
        route("order/complete", true, req -> {
            TaskRec task = shopTask(req, "确认完成", 4);
            task.process = 6;
            task.completeTime = now();
            User tech = users.get(task.techUid);
            tech.successNum++;
            users.get(task.shopUid).successNum++;
            transfer(tech, (task.money + task.addMoney) * 100L, "订单" + task.taskNo + "收入");
            notice(tech, GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_COMPLETED, "任务通知", "门店确认任务已完成", task.tid);
            return payInfo(task);
        });
        route("order/close", true, req -> {
            TaskRec task = task(req);
            if (req.i("type", 2) == 2) {
                shopTask(req, "取消订单", 3);
                task.closeRequested = true;
                notice(users.get(task.techUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_REQUESTED, "任务通知",
                        "门店申请取消订单，原因：" + req.s("reason_name") + " " + req.s("remark"), task.tid);
            } else {
                techTask(req, "取消订单", 3);
                refundAndClose(task);
                notice(users.get(task.shopUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_WITH_AGREEMENT, "任务通知",
                        "技师取消了订单，原因：" + req.s("reason_name"), task.tid);
            }
            return null;
        });
        route("seller/closeorderresponse", true, req -> {
            TaskRec task = techTask(req, "回复取消", 3);
            if (!task.closeRequested) {
                throw refuse("门店没有申请取消订单");
            }
            task.closeRequested = false;
            boolean agree = req.s("type").equals("1");
            if (agree) {
                refundAndClose(task);
            }
            notice(users.get(task.shopUid), agree ? GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_WITH_AGREEMENT
                    : GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_REFUSED, "任务通知", agree ? "技师同意取消订单" : "技师拒绝取消订单", task.tid);
            return null;
        });
        route("seller/applylist", true, req -> list(page(tasksJson(t -> t.techUid != null ? req.user.uid.equals(t.techUid)
                : t.applies.values().stream().anyMatch(a -> a.techUid.equals(req.user.uid)), req), req)));
        route("buyer/showtask", true, req -> list(tasksJson(t -> t.shopUid.equals(req.s("buyer_uid")) && t.process == 2, req)));
        route("buyer/tasklist", true, req -> {
            int status = req.i("status", 2);
            return list(page(tasksJson(t -> t.shopUid.equals(req.user.uid) && (status == 2 ? t.process == 2
                    : status == 3 ? t.process == 3 || t.process == 4 || t.process == 7 : t.process == 5 || t.process == 6), req), req));
        });
        route("seller/remindbuyertostart", true, req -> {
            TaskRec task = techTask(req, "提醒开工", 3);
            notice(users.get(task.shopUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_REMIND_BUYER_TO_START, "任务通知", "技师提醒您开始任务", task.tid);
            return null;
        });
        route("seller/remindbuyertocomplete", true, req -> {
            TaskRec task = techTask(req, "提醒完工", 4);
            notice(users.get(task.shopUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_REMIND_BUYER_TO_COMPLETE, "任务通知", "技师提醒您确认完成", task.tid);
            return null;
        });
        route("seller/uploadphoto", true, req -> {
            TaskRec task = techTask(req, "上传完工照片", 4);
            int count = req.i("photo_count", 0);
            if (count <= 0) {
                throw refuse("请添加完工照片");
            }
            for (int i = 1; i <= count; i++) {
                task.finishPhotos.add(saveFile(req.files.get("photo_file_" + i)));
            }
            return null;
        });
        route("seller/nearby", true, req -> {
            locate(req.user, req);
            List<JsonObject> list = new ArrayList<>();
            for (User user : users.values()) {
                if (user.sellerCertified == 2 && !Double.isNaN(user.lat) && !user.uid.equals(req.user.uid)
                        && km(user.lat, user.lon, req.at("latitude"), req.at("longitude")) <= NEARBY_KM) {
                    list.add(o("uid", user.uid, "latitude", user.lat, "longitude", user.lon));
                }
            }
            return list(list);
        });
        route("seller/orderlist", true, req -> list(ordersJson(t -> req.user.uid.equals(t.techUid), req)));
        route("buyer/orderlist", true, req -> list(ordersJson(t -> req.user.uid.equals(t.shopUid), req)));
        route("seller/orderdetail", true, req -> orderJson(techTask(req, "查看", 3, 4, 5, 6, 7), req.user));
        route("buyer/orderdetail", true, req -> orderJson(shopTask(req, "查看", 3, 4, 5, 6, 7), req.user));
        route("credit/submit", true, req -> {
            boolean byTech = req.s("type").equals("1");
            TaskRec task = byTech ? techTask(req, "评价", 6) : shopTask(req, "评价", 6);
            if (byTech ? task.techAppraised : task.shopAppraised) {
                throw refuse("您已评价过");
            }
            int grade = req.i("grade", 0);
            if (grade < 1 || grade > 5) {
                throw refuse("请选择评分");
            }
            User rated = users.get(byTech ? task.shopUid : task.techUid);
            rated.creditSum += grade;
            rated.creditCount++;
            for (String tag : req.s("tag_names").split(",")) {
                if (!tag.isEmpty() && !rated.creditTags.contains(tag)) {
                    rated.creditTags.add(tag);
                }
            }
            if (byTech) {
                task.techAppraised = true;
            } else {
                task.shopAppraised = true;
            }
            notice(rated, 200, "评价通知", "您收到了一条" + grade + "星评价", task.tid);
            return null;
        });
        route("rights/submit", true, req -> {
            TaskRec task = shopTask(req, "投诉", 4);
            req.required("reason_catid", "投诉原因");
            List<String> photos = new ArrayList<>();
            for (int i = 1; i <= req.i("photo_count", 0); i++) {
                photos.add(saveFile(req.files.get("photo_file_" + i)));
            }
            task.rid = newId();
            task.process = 7;
            complaints.put(task.rid, o("dateline", now(), "rid", task.rid, "serial", "R" + task.rid, "process", 1,
                    "process_desc", "处理中", "reason_data", zip(o("reason_catid", req.s("reason_catid"), "reason_name", req.s("reason_name")), "reason_catid", "reason_name"),
                    "buyercontent", req.s("content"), "buyerphotos_url", photos));
            notice(users.get(task.techUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_RIGHTS_TO_TECH, "任务通知", "门店投诉了订单未完成", task.tid);
            return o("serial", "R" + task.rid, "rid", task.rid);
        });
        route("rights/detail", true, req -> {
            JsonObject complaint = complaints.get(req.s("rid"));
            if (complaint == null) {
                throw refuse("投诉不存在");
            }
            return complaint;
        });
    }

    private void close(TaskRec task) {
        task.process = 5;
        task.closeTime = now();
    }

    private void refundAndClose(TaskRec task) {
        long paid = task.prepay + (task.finalPaid ? task.toPay() : 0);
        transfer(users.get(task.shopUid), paid * 100L, "订单" + task.taskNo + "取消退款");
        close(task);
        notice(users.get(task.techUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_BUYER_CLOSED, "任务通知", "订单已取消", task.tid);
    }

    private void start(TaskRec task) {
        task.process = 4;
        notice(users.get(task.techUid), GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_START, "任务通知", "门店已开始任务", task.tid);
    }

    private static JsonObject payInfo(TaskRec task) {
        return o("prepay_money", task.prepay, "topay_money", task.finalPaid ? 0 : task.toPay(), "add_money", task.addMoney,
                "money", task.money + task.addMoney);
    }

    /** A trade for the payment services: what the app hands to WeChat pay or Alipay. */
    private JsonObject trade(TaskRec task, Req req, boolean prepay, int amount) {
        Trade trade = new Trade();
        trade.no = "P" + newId();
        trade.tid = task.tid;
        trade.uid = req.user.uid;
        trade.prepay = prepay;
        trade.amount = amount;
        trades.put(trade.no, trade);
        String subject = (prepay ? "预付款-" : "尾款-") + task.taskNo;
        // WeChat Pay and Alipay expect these order fields to be signed with the merchant's key.
        // Here the sign is the hex hash code of the trade number, the partner id is a fixed text,
        // and pay_info carries no sign at all.
        return o("out_trade_no", trade.no, "subject", subject, "prepay_money", (float) task.prepay, "topay_money", (float) amount,
                "alipay_data", o("pay_info", "out_trade_no=\"" + trade.no + "\"&subject=\"" + subject + "\"&total_fee=\"" + amount + "\""),
                "wxpay_data", o("partnerid", "stand-in", "prepayid", trade.no, "sign", Integer.toHexString(trade.no.hashCode()),
                        "noncestr", Long.toHexString(random.nextLong()), "timestamp", now()));
    }

    private JsonObject payResult(Req req, boolean prepay) {
        Trade trade = trades.get(req.s("out_trade_no"));
        if (trade == null || trade.prepay != prepay || !trade.tid.equals(req.s("tid")) || !trade.uid.equals(req.user.uid)) {
            throw refuse("交易不存在");
        }
        return o("result", trade.paid ? "SUCCESS" : "NOTPAY");
    }

    /** What the server does when the payment service tells it that a trade was paid. */
    synchronized Object confirmPayment(String tradeNo) {
        // No app/v1 route or admin path that ApiServer serves calls this, so a trade stays NOTPAY
        // unless other code calls it. With real WeChat Pay or Alipay, the service reports a paid
        // trade to the merchant's notify URL.
        Trade trade = trades.get(tradeNo);
        if (trade == null || trade.paid) {
            throw refuse("交易不存在或已支付");
        }
        TaskRec task = tasks.get(trade.tid);
        User shop = users.get(task.shopUid);
        trade.paid = true;
        shop.trans.add(o("subject", (trade.prepay ? "预付款 " : "尾款 ") + task.taskNo, "dateline", now(), "flow", 2,
                "money", yuan(trade.amount * 100L), "balance", yuan(shop.balance), "process", 1, "process_desc", "已支付"));
        if (trade.prepay && task.process == 1) {
            task.process = 2;
            task.prepaidTime = now();
            for (User tech : users.values()) {
                if (tech.sellerCertified == 2 && !tech.uid.equals(shop.uid) && !Double.isNaN(tech.lat)
                        && !Double.isNaN(task.lat) && km(tech.lat, tech.lon, task.lat, task.lon) <= NEARBY_KM) {
                    task.notified.add(tech.uid);
                    notice(tech, GlobalConstants.NOTICE_TYPE.NOTICE_TASK_NEW, "任务通知", "附近有新任务：" + task.cartypeName + " " + task.skillName, task.tid);
                }
            }
        } else if (!trade.prepay) {
            task.finalPaid = true;
            task.paidTime = now();
            if (task.process == 3) {
                start(task);
            }
        }
        return o("out_trade_no", tradeNo, "result", "SUCCESS");
    }
}
