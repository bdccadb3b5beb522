/*
 * The endpoints of the API server stand-in (see ApiServer) and the state they work on. Every reply
 * carries Status (1 success, 0 failure) and Message, with its payload under Data, keyed as the
 * app's model classes (core/api/model and the main/.../model folders) read them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Nothing here locks. ApiServer calls every method inside synchronized(backend), and its test
 * getters lock the same object, so all state below must only be touched under that lock. Endpoints
 * read and change db in place, so one request's changes (new accounts, rated comments, passwords)
 * are seen by the next.
 */
class Backend {
    /** The suffix that core/util/TextUtility.getMd5 appends to a phone before hashing it. */
    private static final String KEY_SALT = "SALT_PLACEHOLDER";
    private static final String OK = "Thành công";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The parsed seed, changed in place by the endpoints and handed out as is by ApiServer.data().
     */
    final JsonObject db;
    /**
     * Holds one pending OTP per phone. Issuing another replaces it, and a successful otpMatches
     * removes it.
     */
    final Map<String, String[]> otps = new HashMap<>(); // phone -> {otpId, otp}
    /**
     * Insertion order is kept for ApiServer.deviceTokens(). Registering a known token again
     * changes its user id but not its place in the order.
     */
    final Map<String, String> deviceTokens = new LinkedHashMap<>(); // token -> user id
    /**
     * A key here means that user has finished the survey, so both survey endpoints refuse that
     * user afterwards.
     */
    final Map<String, List<String>> surveyAnswers = new HashMap<>();
    final List<JsonObject> commentUpdates = new ArrayList<>();
    /**
     * Phones that passed confirmreset. Each entry allows exactly one resetpassword, which removes
     * it.
     */
    private final Set<String> resetConfirmed = new HashSet<>();
    /**
     * Keyed by the string from reader(), so a device's and a signed-in user's read and deleted
     * sets are separate.
     */
    private final Map<String, Set<Integer>> readNews = new HashMap<>(), deletedNews = new HashMap<>(); // reader -> news ids
    /**
     * The same user and promotion always get back the first code made for them.
     */
    private final Map<String, String> promotionCodes = new HashMap<>(); // userId:promotionId -> code
    private final Random random = new Random();
    /**
     * Both counters start at 0 and are pre-incremented, so the first OTP id and the first code
     * sequence are 1.
     */
    private int otpSeq, codeSeq;

    /** Parses the seed data; {D-n} / {D+n} become the date n days from today as yyyy-MM-dd, {d-n} as dd/MM/yyyy, {Y-n} n years from today as yyyy-MM-dd. */
    Backend(String json) {
        // Matches placeholders such as {D-3}, {d+10} or {Y-18}, keeping the sign in group 2.
        // Integer.parseInt accepts both a leading '+' and a leading '-'.
        Matcher m = Pattern.compile("\\{([DdY])([+-]\\d+)\\}").matcher(json);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int n = Integer.parseInt(m.group(2));
            // Only Y counts years; D and d both count days and differ only in output format.
            LocalDate day = m.group(1).equals("Y") ? LocalDate.now().plusYears(n) : LocalDate.now().plusDays(n);
            // appendReplacement gives '$' and '\' special meaning, but a formatted date holds only
            // digits, '-' and '/', so no quoting is needed.
            m.appendReplacement(sb, day.format(DateTimeFormatter.ofPattern(m.group(1).equals("d") ? "dd/MM/yyyy" : "yyyy-MM-dd")));
        }
        // Substitution runs before parsing, so db holds real date strings. offered() compares
        // EndDate as text and invoicesOf() sorts InvoiceDate as text.
        db = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
    }

    /** Answers one API call, routed as "path without /api:type" in lower case; null when there is no such endpoint. */
    JsonObject call(String route, Map<String, String> p) {
        // The route is the lower-case path, a colon, then String.valueOf(type) lower-cased. A
        // request with no type parameter therefore ends in ":null", which is what "/login:null"
        // matches. Returning null makes ApiServer answer 404.
        switch (route) {
            case "/userlogin/user.ashx:login": return login(p.get("username"), p.get("password"), p.get("acc"));
            // This endpoint always logs in by phone and password, never by Facebook.
            case "/login:null": return login(p.get("phone"), p.get("password"), "N");
            case "/userlogin/user.ashx:sendotp":
                if (empty(p.get("mobile"))) return fail("Vui lòng nhập số điện thoại");
                // Registration OTPs are refused for phones on a live account. A deleted account's
                // phone counts as free.
                return accountByPhone(p.get("mobile"), false) != null ? fail("Số điện thoại đã được đăng ký") : issueOtp(p.get("mobile"));
            // confirmotp is the call that creates the account. The earlier sendotp only issues the
            // code.
            case "/userlogin/user.ashx:confirmotp": return register(p);
            case "/userlogin/user.ashx:register":
                // Works as a probe: Status 1 means the account already exists, and Status 0 means
                // it does not.
                return account(p.get("username"), p.get("acc")) != null ? ok("Tài khoản đã được đăng ký", null) : fail("Tài khoản chưa được đăng ký");
            case "/userlogin/user.ashx:finduser": {
                // accountBy compares text, so userId "7" matches a numeric Id of 7.
                JsonObject a = accountBy("Id", p.get("userId"));
                return a == null ? fail("Tài khoản không tồn tại") : ok(OK, profile(a));
            }
            case "/userlogin/user.ashx:updateuser": return updateUser(p);
            case "/userlogin/user.ashx:deleteuser": {
                JsonObject a = accountBy("Id", p.get("userId"));
                if (a == null) return fail("Tài khoản không tồn tại");
                // A soft delete: the record stays in Accounts. accountBy and accountByPhone(…,
                // false) skip it from now on, while ApiServer.account still returns it.
                a.addProperty("Deleted", true);
                return ok("Tài khoản đã được xóa", null);
            }
            case "/userlogin/user.ashx:sendotpreset":
                // The reverse of sendotp, since the phone must be registered. Both share otps, so
                // a reset code replaces any pending registration code for that phone.
                return accountByPhone(p.get("username"), false) == null ? fail("Số điện thoại chưa được đăng ký") : issueOtp(p.get("username"));
            case "/userlogin/user.ashx:confirmreset":
                if (accountByPhone(p.get("username"), false) == null) return fail("Số điện thoại chưa được đăng ký");
                // A match uses up the OTP, so confirming a second time needs a new code.
                if (!otpMatches(p.get("username"), p.get("otpId"), p.get("otp"))) return fail("Mã xác thực không đúng");
                resetConfirmed.add(p.get("username"));
                return ok("Xác thực thành công", null);
            case "/userlogin/user.ashx:resetpassword": {
                JsonObject a = accountByPhone(p.get("username"), false);
                // No OTP is checked here. Only a prior confirmreset for the same phone is
                // required.
                if (a == null || !resetConfirmed.contains(p.get("username"))) return fail("Vui lòng xác thực mã OTP trước");
                if (empty(p.get("passwordNew"))) return fail("Vui lòng nhập mật khẩu mới");
                a.addProperty("Password", p.get("passwordNew"));
                resetConfirmed.remove(p.get("username"));
                return ok("Đổi mật khẩu thành công", null);
            }
            case "/userlogin/user.ashx:getinvite": return ok(OK, db.get("InviteAvailable"));
            case "/userlogin/user.ashx:updateinvite": return updateInvite(p.get("userId"), p.get("userInvite"));

            case "/category/category.ashx:getall": return ok(OK, db.get("Categories"));
            case "/category/category.ashx:gethome": return home();
            case "/product/product.ashx:gethot": {
                // Answers with the category's header fields only, with no product list.
                JsonObject c = category(p.get("categoryID"));
                if (c == null) return fail("Danh mục không tồn tại");
                JsonObject d = new JsonObject();
                d.addProperty("CatName", str(c, "Name"));
                d.addProperty("CatTitle", str(c, "Title"));
                d.addProperty("CatDesc", str(c, "Description"));
                d.addProperty("CatBanner", str(c, "Image"));
                return ok(OK, d);
            }
            case "/product/product.ashx:getall": return products(p);
            case "/product/product.ashx:find": return product(p.get("id"));

            case "/news/news.ashx:getall": return news(p);
            case "/news/news.ashx:getcount": {
                String reader = reader(p);
                // Counts only news the reader can still see (not deleted, and not another user's
                // personal news) and has not opened through find.
                List<JsonObject> unread = visibleNews(p).stream().filter(n -> !readNews.getOrDefault(reader, Set.of()).contains(num(n, "Id"))).collect(Collectors.toList());
                JsonObject d = new JsonObject();
                d.addProperty("AllCount", unread.size());
                // Only NotiType 1, 2 and 3 get their own counters. Other types add to AllCount
                // alone.
                d.addProperty("SaleCount", unread.stream().filter(n -> num(n, "NotiType") == 1).count());
                d.addProperty("PerCount", unread.stream().filter(n -> num(n, "NotiType") == 2).count());
                d.addProperty("EventCount", unread.stream().filter(n -> num(n, "NotiType") == 3).count());
                return ok(OK, d);
            }
            case "/news/news.ashx:find":
            case "/news/news.ashx:delete": {
                // find reads "id" but delete reads "Id". A missing or non-numeric value becomes
                // -1, which gives the not-found reply unless some news carries that id.
                int id = intOf(route.endsWith("find") ? p.get("id") : p.get("Id"), -1);
                // The item is looked up among visible news, so deleting the same item twice fails
                // the second time, and another user's personal news counts as missing.
                JsonObject n = visibleNews(p).stream().filter(x -> num(x, "Id") == id).findFirst().orElse(null);
                if (n == null) return fail("Thông báo không tồn tại");
                boolean find = route.endsWith("find");
                (find ? readNews : deletedNews).computeIfAbsent(reader(p), k -> new HashSet<>()).add(id);
                return find ? ok(OK, newsItem(n, reader(p))) : ok("Đã xóa thông báo", new JsonPrimitive(1));
            }

            case "/support/support.ashx:getevaluate":
                if (empty(p.get("userId"))) return fail("Vui lòng đăng nhập");
                // Only checks that a userId was sent, not that it names an account.
                return surveyAnswers.containsKey(p.get("userId")) ? fail("Bạn đã hoàn thành khảo sát") : ok(OK, db.get("Survey"));
            case "/support/support.ashx:updateevaluate": return answerSurvey(p);
            case "/support/support.ashx:getlisttiptrick": {
                // Support entries with SupportType 3 or above are tips. Lower types are left out
                // of this list.
                JsonArray tips = array(list("Support").stream().filter(s -> num(s, "SupportType") >= 3)
                        .map(s -> pick(s, "Id", "SupportName", "SupportDesc", "SupportContent", "SupportType", "IconLink")));
                return tips.size() == 0 ? fail("Chưa có mẹo hay") : ok(OK, tips);
            }
            case "/support/support.ashx:find": {
                JsonObject s = first("Support", x -> str(x, "Id").equals(p.get("id")));
                return s == null ? fail("Không tìm thấy nội dung") : ok(OK, pick(s, "SupportName", "SupportContent"));
            }

            case "/services/mobile/service01.ashx:getcomment": {
                // Takes the first comment in stored order for this username that has not been
                // rated yet, meaning it has no Point.
                JsonObject c = first("Comments", x -> str(x, "Username").equals(p.get("username")) && !x.has("Point"));
                if (c == null) return fail("Không có đánh giá nào đang chờ");
                // Copies the template so filling in CommentId and Question1 leaves db's
                // CommentForm unchanged for later calls.
                JsonObject d = db.getAsJsonObject("CommentForm").deepCopy();
                d.addProperty("CommentId", num(c, "CommentId"));
                JsonObject b = branch(str(c, "BranchID"));
                // Question1 in the seed is a format string that gets the branch name. For an
                // unknown branch it gets the literal "FORMAT".
                d.addProperty("Question1", String.format(str(d, "Question1"), b == null ? "FORMAT" : str(b, "BranchName")));
                return ok(OK, d);
            }
            case "/services/mobile/service01.ashx:updatecomment": {
                // Only unrated comments match, so a second updatecomment for the same CommentId
                // fails.
                JsonObject c = first("Comments", x -> str(x, "CommentId").equals(p.get("CommentId")) && !x.has("Point"));
                if (c == null) return fail("Đánh giá không tồn tại hoặc đã được gửi");
                int point = intOf(p.get("point"), -1);
                // Accepts 0 to 10 inclusive. A missing or non-numeric point becomes -1 and fails.
                if (point < 0 || point > 10) return fail("Vui lòng chọn mức đánh giá");
                c.addProperty("Point", point);
                c.addProperty("Note", p.getOrDefault("note", ""));
                // Records what was stored on the comment, in the order updates are accepted.
                commentUpdates.add(pick(c, "CommentId", "Point", "Note"));
                return ok("Cảm ơn bạn đã đánh giá", null);
            }
            case "/services/mobile/service01.ashx:getlistbranch": return ok(OK, db.get("Branches"));

            case "/promotion/promotion.ashx:getall": {
                // The user must be a live account. A deleted or unknown userId fails.
                if (accountBy("Id", p.get("userId")) == null) return fail("Vui lòng đăng nhập");
                JsonArray l = array(list("Promotions").stream().filter(x -> offered(x, p.get("userId")))
                        .map(x -> pick(x, "Id", "PromotionName", "PromotionContent", "PromotionType", "EndDate")));
                // An empty list still has Status 1, with a different message and an empty Data
                // array.
                return ok(l.size() == 0 ? "Bạn chưa có khuyến mãi nào" : OK, l);
            }
            // Unlike the other endpoints, this one reads capitalised parameter names.
            case "/promotion/promotion.ashx:getcode": return promotionCode(p.get("PromotionId"), p.get("BranchId"), p.get("UserId"));

            case "/device/device.ashx:registerdevice":
                if (empty(p.get("deviceToken"))) return fail("Thiếu mã thiết bị");
                // Without a userId the token maps to "". A later call or registration with the
                // same token overwrites it.
                deviceTokens.put(p.get("deviceToken"), p.getOrDefault("userId", ""));
                return ok("Đăng ký thiết bị thành công", null);
            case "/appversion/appversion.ashx:checkversion": {
                String sent = p.get("version");
                if (empty(sent)) return fail("Thiếu phiên bản");
                JsonObject v = db.getAsJsonObject("Version");
                // A dotted version is compared with VersionName, and a plain number with
                // VersionCode. For example, "1.2.10" against "1.2.9" compares 10 with 9 and is
                // newer, while "12" against VersionCode 14 is older.
                boolean older = compareVersions(sent, str(v, sent.contains(".") ? "VersionName" : "VersionCode")) < 0;
                JsonObject d = pick(v, "VersionCode", "NewVersionMessage", "NewVersionImage", "TokyoLifeBanner", "LoginBanner", "PopupHome");
                // The right-hand side is only evaluated when the app is older, so then the Version
                // record must hold IsForceUpdate, or getAsBoolean fails and ApiServer answers 500.
                d.addProperty("IsForceUpdate", older && v.get("IsForceUpdate").getAsBoolean());
                return ok(older ? "Đã có phiên bản mới" : "Bạn đang dùng phiên bản mới nhất", d);
            }

            case "/services/mobile/servicekh.ashx:getpointhistory": {
                // cid is the customer's phone, and key must be the hash that keyOk recomputes from
                // it.
                if (!keyOk(p.get("cid"), p.get("key"))) return fail("Khóa xác thực không hợp lệ");
                // t=1 lists points spent. Any other or missing t lists points earned.
                boolean spent = intOf(p.get("t"), 0) == 1;
                JsonArray l = new JsonArray();
                for (JsonObject inv : invoicesOf(p.get("cid"))) {
                    long points = spent ? num(inv, "UsedPoint") : earned(inv);
                    // Invoices with no points of the requested kind are left out, and an empty
                    // result is a failure.
                    if (points <= 0) continue;
                    JsonObject o = pick(inv, "InvoiceNo");
                    // the point history gives the day alone, as the app reads it
                    o.addProperty("InvoiceDate", LocalDateTime.parse(str(inv, "InvoiceDate")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                    o.addProperty("Point", points);
                    l.add(o);
                }
                return l.size() == 0 ? fail(spent ? "Bạn chưa sử dụng điểm" : "Bạn chưa tích lũy điểm") : ok(OK, l);
            }
            case "/services/mobile/servicekh.ashx:getlistinvoice": {
                if (!keyOk(p.get("cid"), p.get("key"))) return fail("Khóa xác thực không hợp lệ");
                // Builds a "yyyy-MM" prefix to match against the ISO InvoiceDate. A missing y or m
                // gives a "0000-00" prefix, which matches nothing.
                String month = String.format("%04d-%02d", intOf(p.get("y"), 0), intOf(p.get("m"), 0));
                JsonArray l = new JsonArray();
                for (JsonObject inv : invoicesOf(p.get("cid"))) {
                    if (!str(inv, "InvoiceDate").startsWith(month)) continue;
                    JsonObject o = pick(inv, "InvoiceNo", "BranchID", "InvoiceDate");
                    JsonObject b = branch(str(inv, "BranchID"));
                    // For an unknown branch, BranchName is JSON null.
                    o.addProperty("BranchName", b == null ? null : str(b, "BranchName"));
                    o.addProperty("Amount", amount(inv));
                    o.addProperty("Point", earned(inv));
                    l.add(o);
                }
                return l.size() == 0 ? fail("Không có hóa đơn trong tháng " + p.get("m") + "/" + p.get("y")) : ok(OK, l);
            }
            default: return null;
        }
    }

    // Accounts

    private JsonObject login(String user, String password, String acc) {
        // acc decides whether user is a Facebook id or a phone.
        JsonObject a = account(user, acc);
        if (a == null) return fail("Tài khoản không tồn tại");
        // Facebook logins skip the password entirely. Phone logins need a non-empty exact match,
        // so accounts made through Facebook, whose Password is "", cannot sign in by phone.
        if (!isFacebook(acc) && (empty(password) || !password.equals(str(a, "Password")))) return fail("Số điện thoại hoặc mật khẩu không đúng");
        return ok("Đăng nhập thành công", user(a));
    }

    private JsonObject register(Map<String, String> p) {
        // The phone comes from "phone" when given, or else from "username", which for Facebook
        // sign-ups holds the Facebook id.
        String phone = empty(p.get("phone")) ? p.get("username") : p.get("phone");
        boolean facebook = isFacebook(p.get("acc"));
        if (empty(phone)) return fail("Vui lòng nhập số điện thoại");
        // A Facebook sign-up is also refused when its Facebook id already belongs to a live
        // account.
        if (accountByPhone(phone, false) != null || facebook && accountBy("FacebookId", p.get("username")) != null) return fail("Tài khoản đã được đăng ký");
        if (!facebook && empty(p.get("password"))) return fail("Vui lòng nhập mật khẩu");
        // The OTP is checked last and only a match uses it up, so the earlier refusals and a wrong
        // code leave it pending for another try.
        if (!otpMatches(phone, p.get("otpId"), p.get("otp"))) return fail("Mã xác thực không đúng");
        // The maximum runs over deleted accounts too, so ids are never reused. With no accounts
        // the first id is 1.
        int id = list("Accounts").stream().mapToInt(x -> num(x, "Id")).max().orElse(0) + 1;
        JsonObject a = new JsonObject();
        a.addProperty("Id", id);
        a.addProperty("Username", phone);
        // Facebook accounts get an empty password, which login and updateUser both treat as
        // unusable.
        a.addProperty("Password", facebook ? "" : p.get("password"));
        if (facebook) a.addProperty("FacebookId", p.get("username"));
        a.addProperty("FullName", p.get("fullname"));
        a.addProperty("Phone", phone);
        a.addProperty("Email", p.get("email"));
        // Sex is stored only when sent. A non-numeric value is stored as 0.
        if (!empty(p.get("sex"))) a.addProperty("Sex", intOf(p.get("sex"), 0));
        a.addProperty("Birthdate", p.get("birthdate"));
        // For example, id 42 gives CustomerId KH000042.
        a.addProperty("CustomerId", String.format("KH%06d", id));
        db.getAsJsonArray("Accounts").add(a);
        // Binds the registering device to the new account in the same step.
        if (!empty(p.get("deviceToken"))) deviceTokens.put(p.get("deviceToken"), String.valueOf(id));
        return ok("Đăng ký tài khoản thành công", user(a));
    }

    private JsonObject updateUser(Map<String, String> p) {
        JsonObject a = accountBy("Id", p.get("userId"));
        if (a == null) return fail("Tài khoản không tồn tại");
        // Changing the password needs the old one to match. Accounts with an empty password, such
        // as Facebook ones, always fail here.
        if ("1".equals(p.get("isChange"))) {
            if (empty(str(a, "Password")) || !str(a, "Password").equals(p.get("passwordOld"))) return fail("Mật khẩu cũ không đúng");
            if (empty(p.get("passwordNew"))) return fail("Vui lòng nhập mật khẩu mới");
            a.addProperty("Password", p.get("passwordNew"));
        }
        // Empty or missing fields leave the stored values as they are, so a name or email cannot
        // be cleared this way.
        if (!empty(p.get("fullname"))) a.addProperty("FullName", p.get("fullname"));
        if (!empty(p.get("email"))) a.addProperty("Email", p.get("email"));
        return ok("Cập nhật thông tin thành công", null);
    }

    private JsonObject updateInvite(String userId, String invitePhone) {
        JsonObject a = accountBy("Id", userId);
        if (a == null) return fail("Tài khoản không tồn tại");
        JsonObject referrer = accountByPhone(invitePhone, false);
        boolean success = false;
        String message;
        // A referrer can be set only once, must be a live account, and cannot be the user. Every
        // outcome returns Status 1, with the result in Data.Success.
        if (a.has("Referrer")) message = "Bạn đã nhập người giới thiệu trước đó";
        else if (referrer == null) message = "Số điện thoại người giới thiệu chưa đăng ký";
        else if (num(referrer, "Id") == num(a, "Id")) message = "Bạn không thể tự giới thiệu chính mình";
        else {
            a.addProperty("Referrer", str(referrer, "Phone"));
            success = true;
            message = "Cảm ơn bạn đã nhập người giới thiệu " + str(referrer, "FullName");
        }
        JsonObject d = new JsonObject();
        d.addProperty("Success", success);
        d.addProperty("Message", message);
        return ok(message, d);
    }

    private JsonObject issueOtp(String phone) {
        // Zero-padded to six digits, from 000000 to 999999.
        String otp = String.format("%06d", random.nextInt(1000000));
        // One sequence serves all phones, so OtpId counts every code issued, not per phone.
        otps.put(phone, new String[]{String.valueOf(++otpSeq), otp});
        // The code goes only to standard output and the otps map, which ApiServer.lastOtp reads.
        System.out.println("SMS to " + phone + ": " + otp);
        JsonObject d = new JsonObject();
        d.addProperty("OtpId", otpSeq);
        return ok("Mã xác thực đã được gửi tới " + phone, d);
    }

    /** True, and the OTP used up, when it is the last one sent to this phone (and otpId, if given, is its id). */
    private boolean otpMatches(String phone, String otpId, String otp) {
        String[] sent = otps.get(phone);
        // otpId is optional, but when sent it must be the id of this same code.
        boolean match = sent != null && sent[1].equals(otp) && (empty(otpId) || sent[0].equals(otpId));
        if (match) otps.remove(phone);
        return match;
    }

    private static boolean isFacebook(String acc) {
        // "F" or "1" means Facebook. Anything else, null included, means phone.
        return "F".equals(acc) || "1".equals(acc);
    }

    private JsonObject account(String user, String acc) {
        return isFacebook(acc) ? accountBy("FacebookId", user) : accountByPhone(user, false);
    }

    private JsonObject accountBy(String key, String value) {
        // A null value matches nothing, so lookups with a missing parameter return null.
        return first("Accounts", a -> !a.has("Deleted") && value != null && value.equals(str(a, key)));
    }

    /** The last account whose phone or user name is this one, deleted ones only when asked. */
    JsonObject accountByPhone(String phone, boolean withDeleted) {
        JsonObject found = null;
        for (JsonObject a : list("Accounts")) {
            // The last match wins, so when a phone appears twice the later-added account, such as
            // one registered after a delete, is the one returned.
            if ((withDeleted || !a.has("Deleted")) && phone != null && (phone.equals(str(a, "Phone")) || phone.equals(str(a, "Username")))) found = a;
        }
        return found;
    }

    private JsonObject user(JsonObject a) {
        JsonObject o = pick(a, "Id", "Username", "FullName", "LinkImage");
        // The point balance is sent as a string.
        o.addProperty("CurrentPoint", String.valueOf(points(a)));
        return o;
    }

    private JsonObject profile(JsonObject a) {
        JsonObject o = pick(a, "CustomerId", "FullName", "Phone", "Email", "LinkImage");
        o.addProperty("DateOfBirth", str(a, "Birthdate"));
        o.addProperty("CurrentPoint", String.valueOf(points(a)));
        // Revenue is the sum of invoice amounts, which are net of points used.
        long revenue = invoicesOf(str(a, "Phone")).stream().mapToLong(this::amount).sum();
        o.addProperty("TotalRevenue", money(revenue));
        String endOfYear = "31/12/" + LocalDate.now().getYear();
        o.addProperty("ExpireDate", endOfYear);
        // Takes the first class in stored order whose Revenue is above the customer's. When none
        // is above, the three next-class fields are left out.
        JsonObject next = first("Classes", c -> num(c, "Revenue") > revenue);
        if (next != null) {
            o.addProperty("SubRevenue", money(num(next, "Revenue") - revenue));
            o.addProperty("NextClass", str(next, "Name"));
            o.addProperty("DateRevenue", endOfYear);
        }
        return o;
    }

    // Catalogue

    private JsonObject home() {
        JsonArray out = new JsonArray();
        for (JsonObject h : list("Home")) {
            JsonObject o = h.deepCopy();
            // Only ViewType 3 blocks get products, and for them the block's Id is a category id.
            if (num(h, "ViewType") == 3) {
                JsonObject c = category(str(h, "Id"));
                List<JsonObject> ps = c == null ? new ArrayList<>() : productsIn(c);
                // Sorting on !IsNew puts new products first, because false orders before true.
                // List.sort is stable, so db order holds within each group. Every product in that
                // category must have IsNew.
                ps.sort(Comparator.comparing(x -> !x.get("IsNew").getAsBoolean()));
                o.add("ListProduct", array(ps.stream().limit(6).map(this::productItem)));
            }
            out.add(o);
        }
        return ok(OK, out);
    }

    private JsonObject products(Map<String, String> p) {
        List<JsonObject> found;
        // Any filter parameter, even an empty one, switches to a name search over all products. An
        // empty filter matches every name.
        if (p.get("filter") != null) {
            String f = p.get("filter").trim().toLowerCase(Locale.ROOT);
            found = list("Products").stream().filter(x -> str(x, "Name").toLowerCase(Locale.ROOT).contains(f)).collect(Collectors.toList());
        } else {
            JsonObject c = category(p.get("categoryID"));
            if (c == null) return fail("Danh mục không tồn tại");
            found = productsIn(c);
        }
        // Both default and are clamped to at least 1. For example, 23 products with size 10 and
        // index 3 skip 20 and return 3.
        int size = Math.max(1, intOf(p.get("pageSize"), 10)), index = Math.max(1, intOf(p.get("pageIndex"), 1));
        JsonObject d = new JsonObject();
        d.addProperty("PageCount", found.size()); // the app reads it as the number of products in all pages
        d.add("ListProduct", array(found.stream().skip((long) (index - 1) * size).limit(size).map(this::productItem)));
        // An empty result still has Status 1, unlike news.
        return ok(found.isEmpty() ? "Không tìm thấy sản phẩm" : OK, d);
    }

    private JsonObject product(String id) {
        JsonObject pr = first("Products", x -> str(x, "Id").equals(id));
        if (pr == null) return fail("Sản phẩm không tồn tại");
        JsonObject d = pick(pr, "Name", "RootPrice", "Discount");
        d.addProperty("SalePrice", salePrice(pr));
        JsonObject c = category(str(pr, "CategoryId"));
        d.addProperty("CategoryName", c == null ? null : str(c, "Name"));
        // Summary is built as a small HTML fragment from the product's name, code and color.
        d.addProperty("Summary", "<p><b>" + str(pr, "Name") + "</b></p><p>Mã: " + str(pr, "Code") + "</p><p>Màu: " + str(pr, "Color") + "</p>");
        JsonArray images = new JsonArray();
        // Images must be present. Each URL is wrapped in its own object under ImgUrl.
        for (JsonElement img : pr.getAsJsonArray("Images")) {
            JsonObject o = new JsonObject();
            o.add("ImgUrl", img);
            images.add(o);
        }
        d.add("ListProductImage", images);
        // Color variants are all products sharing this Group, itself included. A missing Group
        // reads as 0, so products without one list each other.
        d.add("ListProductColor", array(list("Products").stream().filter(x -> num(x, "Group") == num(pr, "Group")).map(x -> {
            JsonObject o = pick(x, "Id");
            o.add("ColorName", x.get("Color"));
            o.add("ImgLink", x.getAsJsonArray("Images").get(0));
            return o;
        })));
        // Related products share the category but not the group, up to six.
        d.add("ListProductRelated", array(list("Products").stream()
                .filter(x -> num(x, "CategoryId") == num(pr, "CategoryId") && num(x, "Group") != num(pr, "Group")).limit(6).map(this::productItem)));
        return ok(OK, d);
    }

    private JsonObject productItem(JsonObject p) {
        JsonObject o = pick(p, "Id", "Name", "Code", "RootPrice", "Discount", "IsNew");
        o.add("ImgLink", p.getAsJsonArray("Images").get(0));
        o.addProperty("SalePrice", salePrice(p));
        return o;
    }

    /** The root price less the discount percentage, rounded to a thousand. */
    private static long salePrice(JsonObject p) {
        // For example, RootPrice 299000 with Discount 30 gives 299000 × 70 / 100000.0 = 209.3,
        // which rounds to 209, so 209000.
        return Math.round(num(p, "RootPrice") * (100 - num(p, "Discount")) / 100000.0) * 1000;
    }

    private JsonObject category(String id) {
        List<JsonObject> all = new ArrayList<>();
        // Searches the whole tree, roots and children depth-first, and returns the first Id match.
        flatten(db.getAsJsonArray("Categories"), all);
        return all.stream().filter(c -> str(c, "Id").equals(id)).findFirst().orElse(null);
    }

    private static void flatten(JsonArray categories, List<JsonObject> into) {
        for (JsonElement e : categories) {
            into.add(e.getAsJsonObject());
            if (e.getAsJsonObject().has("ListChildren")) flatten(e.getAsJsonObject().getAsJsonArray("ListChildren"), into);
        }
    }

    /** Products of this category and of every category below it. */
    private List<JsonObject> productsIn(JsonObject category) {
        // The category itself plus all its descendants, so a parent lists its subcategories'
        // products in db order.
        List<JsonObject> tree = new ArrayList<>(List.of(category));
        if (category.has("ListChildren")) flatten(category.getAsJsonArray("ListChildren"), tree);
        Set<Integer> ids = tree.stream().map(c -> num(c, "Id")).collect(Collectors.toSet());
        return list("Products").stream().filter(x -> ids.contains(num(x, "CategoryId"))).collect(Collectors.toList());
    }

    // News, read and deleted per reader: the user when signed in, else the device

    private JsonObject news(Map<String, String> p) {
        int type = intOf(p.get("notiType"), 0);
        // Personal news (type 2) needs a signed-in user. Type 0 lists every type.
        if (type == 2 && empty(p.get("userId"))) return fail("Vui lòng đăng nhập để xem thông báo của bạn");
        int size = Math.max(1, intOf(p.get("pageSize"), 10)), index = Math.max(1, intOf(p.get("pageIndex"), 1));
        List<JsonObject> page = visibleNews(p).stream().filter(n -> type == 0 || num(n, "NotiType") == type)
                .skip((long) (index - 1) * size).limit(size).collect(Collectors.toList());
        // An empty page, including one past the end, is a failure.
        if (page.isEmpty()) return fail("Không có thông báo nào");
        JsonObject d = new JsonObject();
        d.add("NotificationModels", array(page.stream().map(n -> newsItem(n, reader(p)))));
        return ok(OK, d);
    }

    private static String reader(Map<String, String> p) {
        // Readers without a userId or deviceToken all share the key "device:". Read and deleted
        // state does not carry over when a device signs in.
        return empty(p.get("userId")) ? "device:" + p.getOrDefault("deviceToken", "") : "user:" + p.get("userId");
    }

    /** Newest first; personal news (type 2) only for its user, and nothing the reader deleted. */
    private List<JsonObject> visibleNews(Map<String, String> p) {
        Set<Integer> deleted = deletedNews.getOrDefault(reader(p), Set.of());
        String userId = p.get("userId");
        // Personal news is visible only with a userId, and then only when it names that user or
        // names nobody.
        return list("News").stream().filter(n -> !deleted.contains(num(n, "Id"))
                        && (num(n, "NotiType") != 2 || !empty(userId) && (!n.has("UserId") || str(n, "UserId").equals(userId))))
                .sorted(Comparator.comparing(n -> -num(n, "Id"))).collect(Collectors.toList());
    }

    private JsonObject newsItem(JsonObject n, String reader) {
        JsonObject o = pick(n, "Id", "NotiName", "NotiDesc", "NotiContent", "ImgLink", "IsHot", "CreateDate");
        // IsRead reflects only this reader's find calls.
        o.addProperty("IsRead", readNews.getOrDefault(reader, Set.of()).contains(num(n, "Id")));
        return o;
    }

    // Support and promotions

    private JsonObject answerSurvey(Map<String, String> p) {
        String userId = p.get("userId");
        if (empty(userId)) return fail("Vui lòng đăng nhập");
        if (surveyAnswers.containsKey(userId)) return fail("Bạn đã hoàn thành khảo sát");
        JsonObject survey = db.getAsJsonObject("Survey");
        for (int i = 1; i <= 3; i++) {
            String answer = p.get("anwser" + i);
            // Each of the three answers must be one of the options listed under the matching
            // Anwser key. The "other" fields are free text and unchecked.
            if (answer == null || !survey.getAsJsonArray("Anwser" + i).contains(new JsonPrimitive(answer))) return fail("Vui lòng trả lời đủ các câu hỏi");
        }
        // Stored in this fixed order, with null for any field not sent.
        surveyAnswers.put(userId, Arrays.asList(p.get("anwser1"), p.get("other1"), p.get("anwser2"), p.get("other2"), p.get("anwser3"), p.get("other3")));
        return ok(str(survey, "Success1"), null);
    }

    /** Offered to this user: not expired, and either for everyone or for this user alone. */
    private static boolean offered(JsonObject promotion, String userId) {
        // Formats now like EndDate so that text comparison orders correctly. A promotion with no
        // EndDate reads as "" and is never offered.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        return str(promotion, "EndDate").compareTo(now) >= 0 && (!promotion.has("UserId") || str(promotion, "UserId").equals(userId));
    }

    private JsonObject promotionCode(String promotionId, String branchId, String userId) {
        if (accountBy("Id", userId) == null) return fail("Vui lòng đăng nhập");
        JsonObject pr = first("Promotions", x -> str(x, "Id").equals(promotionId) && offered(x, userId));
        if (pr == null) return fail("Khuyến mãi không tồn tại hoặc đã hết hạn");
        // Type 3 promotions also need a known branch.
        if (num(pr, "PromotionType") == 3 && branch(branchId) == null) return fail("Mã cửa hàng không hợp lệ");
        JsonObject d = new JsonObject();
        // For example, promotion 5 when the code sequence reaches 3 gives FM050003.
        // computeIfAbsent returns the same code on every later call for that user and promotion.
        d.addProperty("PromotionCode", promotionCodes.computeIfAbsent(userId + ":" + promotionId, k -> String.format("FM%02d%04d", num(pr, "Id"), ++codeSeq)));
        d.addProperty("PromotionDesc", str(pr, "PromotionDesc"));
        return ok(OK, d);
    }

    private JsonObject branch(String id) {
        // Case is ignored. A null id matches no branch.
        return first("Branches", b -> str(b, "BranchID").equalsIgnoreCase(id));
    }

    // History: invoices, their points (one per 10.000 đ paid) and the invoice page

    private boolean keyOk(String phone, String key) {
        // The key is the lower-case hex MD5 of the phone followed by KEY_SALT.
        return !empty(phone) && md5(phone + KEY_SALT).equals(key);
    }

    private List<JsonObject> invoicesOf(String phone) {
        // Newest first. Sorting by text is chronological as long as every InvoiceDate uses the
        // same ISO layout.
        return list("Invoices").stream().filter(i -> str(i, "Phone").equals(phone))
                .sorted(Comparator.comparing((JsonObject i) -> str(i, "InvoiceDate")).reversed()).collect(Collectors.toList());
    }

    /** The items' total less the points used, at 1.000 đ a point. */
    private long amount(JsonObject invoice) {
        long total = 0;
        // The cast to long makes Qty × Price multiply as long. For example, 2 × 150000 + 1 × 99000
        // with UsedPoint 50 gives 399000 − 50000 = 349000.
        for (JsonElement e : invoice.getAsJsonArray("Items")) total += (long) num(e.getAsJsonObject(), "Qty") * num(e.getAsJsonObject(), "Price");
        return total - num(invoice, "UsedPoint") * 1000L;
    }

    private long earned(JsonObject invoice) {
        // Integer division rounds down, so 349000 earns 34 points.
        return amount(invoice) / 10000;
    }

    private long points(JsonObject account) {
        // The balance is the points earned minus the points used on each invoice. It can go below
        // zero when an invoice uses more than it earns.
        return invoicesOf(str(account, "Phone")).stream().mapToLong(i -> earned(i) - num(i, "UsedPoint")).sum();
    }

    /** The invoice page that Services/PrintInvoice.html shows, or null when the key or invoice does not match. */
    String invoicePage(String phone, String invoiceNo, String key) {
        // The invoice must match both number and phone, so one customer's key cannot open
        // another's invoice.
        JsonObject inv = first("Invoices", i -> str(i, "InvoiceNo").equals(invoiceNo) && str(i, "Phone").equals(phone));
        if (!keyOk(phone, key) || inv == null) return null;
        JsonObject b = branch(str(inv, "BranchID"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>")
                .append("<h3>HÓA ĐƠN ").append(invoiceNo).append("</h3><p>").append(b == null ? "" : str(b, "BranchName")).append("<br>")
                .append(LocalDateTime.parse(str(inv, "InvoiceDate")).format(DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy")))
                .append("</p><table><tr><th>Sản phẩm</th><th>SL</th><th>Thành tiền</th></tr>");
        for (JsonElement e : inv.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            html.append("<tr><td>").append(str(item, "Name")).append("</td><td>").append(num(item, "Qty")).append("</td><td>")
                    .append(money((long) num(item, "Qty") * num(item, "Price"))).append(" đ</td></tr>");
        }
        // The total shown is the net amount after points, the same figure as list and history use.
        return html.append("</table><p>Dùng điểm: ").append(num(inv, "UsedPoint")).append("</p><p><b>Tổng cộng: ").append(money(amount(inv)))
                .append(" đ</b></p><p>Điểm tích lũy: ").append(earned(inv)).append("</p></body></html>").toString();
    }

    // JSON helpers

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", 1);
        o.addProperty("Message", message);
        // Data is left out when null, so replies without a payload carry just Status and Message.
        if (data != null) o.add("Data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", 0);
        o.addProperty("Message", message);
        return o;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        // The list is new, but its objects are db's own, so changing them changes db.
        for (JsonElement e : db.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject first(String key, Predicate<JsonObject> test) {
        // Returns the first match in stored order, or null.
        return list(key).stream().filter(test).findFirst().orElse(null);
    }

    private static JsonArray array(java.util.stream.Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        // Missing keys are skipped. Values are added by reference, not copied.
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing or JSON null gives "". Numbers give their text, so str and num can compare the
        // same field.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing or JSON null gives 0. A numeric string such as "7" also parses.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int intOf(String s, int otherwise) {
        try {
            // A null input throws inside the try and so also yields the fallback. Surrounding
            // spaces are allowed.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(long amount) {
        // For example, 1234567 becomes "1,234,567" and then "1.234.567".
        return String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0".
            int c = Integer.compare(i < x.length ? intOf(x[i], 0) : 0, i < y.length ? intOf(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x formats each byte, negative ones included, as two lower-case hex digits.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }
}
