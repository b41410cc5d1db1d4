package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accounts: the splash advert, log-in by password or SMS code, registration and password reset
 * with SMS codes (printed to the log in place of a text message) behind an image captcha, the
 * profile, the portrait and the object-storage naming, signing and upload.
 */
class AccountApi {

    /** The storage's signing secret, which never leaves the server. */
    private static final byte[] OSS_SECRET = "oss-secret-of-the-replacement".getBytes();

    final Store store;
    final SecureRandom random = new SecureRandom();

    AccountApi(Store store) {
        this.store = store;
    }

    JsonObject homepageImage(Request r) {
        JsonObject image = store.seed.getAsJsonObject("homepageImage");
        return J.o("imgUrl", J.s(image, "imgUrl"), "desc", J.s(image, "desc"),
                "expireTime", store.startTime + J.i(image, "days") * Store.DAY);
    }

    JsonObject login(Request r) {
        JsonObject st = store.studentByMobile(r.need("mobile"));
        if (st == null || !r.need("password").equals(J.s(st, "password"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "手机号或密码错误");
        }
        return J.o("student", store.studentJson(st, store.issueToken(st)));
    }

    JsonObject fastLogin(Request r) {
        String mobile = r.need("mobile");
        checkSmsCode("login", mobile, r.need("smsCode"));
        JsonObject st = store.studentByMobile(mobile);
        return J.o("student", store.studentJson(st, store.issueToken(st)));
    }

    /** Sends a code for purpose "register", "login" or "reset" once the captcha is right. */
    JsonObject sendSmsCode(Request r, String purpose) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_REQUEST, "手机号格式不正确");
        }
        String expected = store.captchas.remove(r.need("timestamp"));
        if (expected == null || !expected.equalsIgnoreCase(r.need("captcha"))) {
            throw new ApiError(ApiError.WRONG_CAPTCHA, "图形验证码错误");
        }
        boolean registered = store.studentByMobile(mobile) != null;
        if (purpose.equals("register") && registered) {
            throw new ApiError(ApiError.MOBILE_STATE, "该手机号已注册");
        } else if (!purpose.equals("register") && !registered) {
            throw new ApiError(ApiError.MOBILE_STATE, "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(purpose + ":" + mobile, code);
        System.out.println("[SMS] to " + mobile + " (" + purpose + "): 您的验证码是 " + code);
        return new JsonObject();
    }

    private void checkSmsCode(String purpose, String mobile, String code) {
        if (!code.equals(store.smsCodes.get(purpose + ":" + mobile))) {
            throw new ApiError(ApiError.WRONG_SMS_CODE, "短信验证码错误");
        }
        store.smsCodes.remove(purpose + ":" + mobile);
    }

    JsonObject register(Request r) {
        String mobile = r.need("mobile");
        String password = checkedPassword(r.need("password"));
        checkSmsCode("register", mobile, r.need("smsCode"));
        int id = store.nextId++;
        JsonObject st = J.o("id", id, "mobile", mobile, "password", password, "credit", 0, "likeCount", 0, "status", 2,
                "classIds", new java.util.ArrayList<>());
        store.students.put(id, st);
        return J.o("student", store.studentJson(st, store.issueToken(st)));
    }

    JsonObject resetPassword(Request r) {
        String mobile = r.need("mobile");
        String password = checkedPassword(r.need("newPassword"));
        checkSmsCode("reset", mobile, r.need("smsCode"));
        store.studentByMobile(mobile).addProperty("password", password);
        return new JsonObject();
    }

    private static String checkedPassword(String password) {
        if (password.length() < 6) {
            throw new ApiError(ApiError.BAD_REQUEST, "密码至少 6 位");
        }
        return password;
    }

    /** The captcha image for a timestamp, signed as the app's StudentApi.getCaptchaUrl signs it. */
    byte[] captcha(Request r) {
        String timestamp = r.need("timestamp");
        if (!Store.md5("timestamp=" + timestamp + J.s(store.seed, "captchaSignKey")).equals(r.s("sign"))) {
            throw new ApiError(403, "签名错误");
        }
        String letters = "ABCDEFGHJKLMNPQRSTUVWXY3456789";
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < 4; k++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        store.captchas.put(timestamp, code.toString());
        return Media.png(code.toString(), 120, 48);
    }

    JsonObject info(Request r) {
        JsonObject st = store.student(r);
        int id = J.i(st, "id");
        java.util.List<JsonObject> unfinished = new java.util.ArrayList<>();
        int total = 0;
        for (JsonObject sh : store.studentHw.values()) {
            if (J.i(sh, "studentId") == id && !J.b(sh, "isExercise")) {
                total++;
                if (J.i(sh, "status") == 1) {
                    unfinished.add(sh);
                }
            }
        }
        JsonObject clazz = store.classesOf(st).isEmpty() ? null : store.classesOf(st).get(0);
        HomeworkApi hw = new HomeworkApi(store);
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject sh : unfinished) {
            list.add(hw.studentHwJson(sh, false));
        }
        java.util.List<String> tips = new java.util.ArrayList<>();
        if (!unfinished.isEmpty()) {
            tips.add("你还有 " + unfinished.size() + " 项作业没有完成");
        }
        if (!store.checkedIn(id, java.time.LocalDate.now())) {
            tips.add("今天还没有打卡哦");
        }
        JsonObject student = store.studentJson(st, r.s("token"));
        // The school is known through the student's class: a student in no class has none yet.
        return J.o("student", student, "organization", clazz == null ? null : store.seed.get("organization"),
                "clazz", clazz == null ? null : J.o("id", J.i(clazz, "id"), "info", J.s(clazz, "info")),
                "teacher", clazz == null ? null : store.teachers.get(J.i(clazz, "teacherId")),
                "hwTotalCount", total, "hwUnfinishedCount", unfinished.size(), "hwFinishedCount", total - unfinished.size(),
                "hwMedalCount", store.hwMedalCount(id), "level", J.s(student, "level"),
                "gradeInfo", clazz == null ? null : J.s(clazz, "grade"), "homeworkList", list,
                "evaluation", new EvalApi(store).evaluationJson(id), "tips", tips);
    }

    /** Changes the fields sent; a new account is complete once it has a name. */
    JsonObject update(Request r) {
        JsonObject st = store.student(r);
        if (r.s("showMedalId") != null) {
            int medalId = r.i("showMedalId");
            if (!store.medalsHeld.getOrDefault(J.i(st, "id"), new java.util.HashSet<>()).contains(medalId)) {
                throw new ApiError(ApiError.BAD_REQUEST, "还没有获得这枚勋章");
            }
            st.addProperty("showMedalId", medalId);
        }
        for (String key : new String[]{"name", "alias"}) {
            if (r.s(key) != null) {
                st.addProperty(key, r.s(key));
            }
        }
        if (r.s("sex") != null) {
            st.addProperty("sex", r.i("sex"));
        }
        if (r.s("birthday") != null) {
            st.addProperty("birthday", Long.parseLong(r.s("birthday")));
        }
        if (J.i(st, "status") == 2 && J.has(st, "name")) {
            st.addProperty("status", 1);
        }
        return new JsonObject();
    }

    JsonObject portrait(Request r) {
        JsonObject st = store.student(r);
        Request.Upload file = r.files.get("file");
        if (file == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "缺少头像文件");
        }
        String key = "portraits/" + J.i(st, "id") + "-" + store.nextId++ + ".jpg";
        store.uploads.put(key, file);
        st.addProperty("portraitUrl", "oss/" + key);
        return J.o("portraitUrl", "oss/" + key);
    }

    /** Where an answer file goes: a unique key in the "answers" bucket. */
    JsonObject ossFileName(Request r) {
        JsonObject st = store.student(r);
        String name = r.need("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
        return J.o("fileName", J.i(st, "id") + "/" + store.nextId++ + "-" + name, "bucketName", "answers");
    }

    JsonObject ossAuthority(Request r) {
        store.student(r);
        return J.o("authority", sign(r.need("content")));
    }

    /** Stores an object when its Authorization matches the signature of its canonical text. */
    JsonObject ossPut(Request r, String bucketAndKey) {
        // Unlike the OSS V1 signature, whose canonical text has a Content-MD5 line between the
        // verb and Content-Type and any x-oss- headers before the resource, this text has neither.
        String content = "PUT\n" + r.headers.getFirst("Content-Type") + "\n" + r.headers.getFirst("Date") + "\n/" + bucketAndKey;
        if (!("OSS " + sign(content)).equals(r.headers.getFirst("Authorization"))) {
            throw new ApiError(403, "签名不符");
        }
        store.uploads.put(bucketAndKey, new Request.Upload(bucketAndKey, r.headers.getFirst("Content-Type"), r.body));
        return new JsonObject();
    }

    static String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OSS_SECRET, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
