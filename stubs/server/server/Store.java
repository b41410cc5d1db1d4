package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the backend replacement knows, loaded from seed.json and changed by the calls:
 * accounts and tokens, classes, books, homework and answers, evaluations, check-ins, credits,
 * medals and notices. Callers hold the store's lock.
 */
class Store {

    static final long DAY = 24L * 60 * 60 * 1000;

    final JsonObject seed;
    final long startTime = System.currentTimeMillis();
    int nextId = 1000;

    final Map<Integer, JsonObject> students = new LinkedHashMap<>();
    /** Live token to student id; a new login makes the student's older tokens stale. */
    final Map<String, Integer> tokens = new HashMap<>();
    final Set<String> staleTokens = new HashSet<>();
    /** "purpose:mobile" to the code sent by "SMS" (printed to the log). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Captcha timestamp to the code drawn in its image. */
    final Map<String, String> captchas = new HashMap<>();

    final Map<Integer, JsonObject> classes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> teachers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    final Map<Integer, JsonObject> lessons = new LinkedHashMap<>();
    final Map<Integer, Integer> lessonBook = new HashMap<>();
    final Map<Integer, JsonObject> medals = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> medalsHeld = new HashMap<>();
    final Map<Integer, Set<Integer>> unlockedBooks = new HashMap<>();
    final Set<String> usedConsumeCodes = new HashSet<>();

    /** Homework definitions (assigned ones and exercises). */
    final Map<Integer, JsonObject> homework = new LinkedHashMap<>();
    /** Each student's copy of a homework or exercise. */
    final Map<Integer, JsonObject> studentHw = new LinkedHashMap<>();
    final List<JsonObject> answers = new ArrayList<>();
    final Map<Integer, JsonObject> studentEvals = new LinkedHashMap<>();

    final Map<Integer, Set<LocalDate>> checkins = new HashMap<>();
    final Map<Integer, List<JsonObject>> creditLogs = new HashMap<>();
    final Map<Integer, Set<Integer>> readAnnouncements = new HashMap<>();
    /** "bucket/key" to an uploaded object. */
    final Map<String, Request.Upload> uploads = new HashMap<>();

    Store() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject o : J.objects(seed.getAsJsonArray("students"))) {
            students.put(J.i(o, "id"), o);
        }
        for (JsonObject o : J.objects(seed.getAsJsonArray("classes"))) {
            classes.put(J.i(o, "id"), o);
        }
        for (JsonObject o : J.objects(seed.getAsJsonArray("teachers"))) {
            teachers.put(J.i(o, "id"), o);
        }
        for (JsonObject book : J.objects(seed.getAsJsonArray("books"))) {
            books.put(J.i(book, "id"), book);
            for (JsonObject lesson : J.objects(J.a(book, "lessons"))) {
                lessons.put(J.i(lesson, "id"), lesson);
                lessonBook.put(J.i(lesson, "id"), J.i(book, "id"));
            }
        }
        for (JsonObject o : J.objects(seed.getAsJsonArray("medals"))) {
            medals.put(J.i(o, "id"), o);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("medalHolders").entrySet()) {
            medalsHeld.put(Integer.valueOf(e.getKey()), new HashSet<>(J.ints(e.getValue().getAsJsonArray())));
        }
        for (JsonObject o : J.objects(seed.getAsJsonArray("homework"))) {
            o.addProperty("publishTime", startTime - J.i(o, "publishDaysAgo") * DAY);
            if (J.has(o, "deadlineDays")) {
                o.addProperty("deadlineTime", J.l(o, "publishTime") + J.i(o, "deadlineDays") * DAY);
            }
            if (!J.has(o, "enableAutoEvaluation")) {
                o.addProperty("enableAutoEvaluation", true);
            }
            homework.put(J.i(o, "id"), o);
        }
        for (JsonObject st : students.values()) {
            for (int classId : J.ints(J.a(st, "classIds"))) {
                assignClassHomework(st, classId);
            }
        }
        for (JsonObject done : J.objects(seed.getAsJsonArray("finishedHomework"))) {
            JsonObject sh = findStudentHw(J.i(done, "studentId"), J.i(done, "homeworkId"));
            for (JsonObject a : J.objects(J.a(done, "answers"))) {
                JsonObject q = question(J.i(a, "questionId"));
                JsonObject answer = J.o("id", nextId++, "studentHwId", J.i(sh, "id"), "studentId", J.i(sh, "studentId"),
                        "topicId", J.i(q, "topicId"), "questionId", J.i(q, "id"), "type", J.i(q, "answerType"),
                        "createTime", startTime - J.i(done, "daysAgo") * DAY, "length", J.i(a, "length"),
                        "machineScore", J.d(a, "machineScore"), "score", Math.round(J.d(a, "machineScore") * 20),
                        "mediaUrl", J.s(a, "mediaUrl"), "status", 2);
                answers.add(answer);
            }
            finish(sh, J.has(done, "score") ? J.i(done, "score") : null, startTime - J.i(done, "daysAgo") * DAY);
            sh.addProperty("credit", 10);
            if (J.has(done, "comment")) {
                sh.addProperty("comment", J.s(done, "comment"));
            }
        }
        for (JsonObject st : students.values()) {
            for (int daysAgo : J.ints(J.a(st, "checkinDaysAgo"))) {
                checkins.computeIfAbsent(J.i(st, "id"), k -> new HashSet<>()).add(LocalDate.now().minusDays(daysAgo));
            }
        }
        for (JsonObject log : J.objects(seed.getAsJsonArray("creditLogs"))) {
            logs(J.i(log, "studentId")).add(J.o("message", J.s(log, "message"), "credit", J.i(log, "credit"),
                    "createTime", startTime - J.i(log, "daysAgo") * DAY, "read", true));
        }
    }

    // ---------------------------------------------------------------- accounts

    /** The student whose token came with the request. */
    JsonObject student(Request r) {
        String token = r.s("token");
        if (token != null && staleTokens.contains(token)) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期");
        }
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        }
        return students.get(id);
    }

    JsonObject studentByMobile(String mobile) {
        for (JsonObject st : students.values()) {
            if (mobile.equals(J.s(st, "mobile"))) {
                return st;
            }
        }
        return null;
    }

    String issueToken(JsonObject st) {
        int id = J.i(st, "id");
        tokens.entrySet().removeIf(e -> {
            if (e.getValue() == id) {
                staleTokens.add(e.getKey());
                return true;
            }
            return false;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return token;
    }

    List<JsonObject> classesOf(JsonObject st) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : J.ints(J.a(st, "classIds"))) {
            list.add(classes.get(id));
        }
        return list;
    }

    /** Gives the student a copy of each homework the class was set. */
    void assignClassHomework(JsonObject st, int classId) {
        for (JsonObject hw : homework.values()) {
            if (J.i(hw, "classId") == classId && findStudentHw(J.i(st, "id"), J.i(hw, "id")) == null) {
                int id = nextId++;
                studentHw.put(id, J.o("id", id, "studentId", J.i(st, "id"), "homeworkId", J.i(hw, "id"), "status", 1,
                        "isExercise", false, "publishTime", J.l(hw, "publishTime")));
            }
        }
    }

    JsonObject findStudentHw(int studentId, int homeworkId) {
        for (JsonObject sh : studentHw.values()) {
            if (J.i(sh, "studentId") == studentId && J.i(sh, "homeworkId") == homeworkId) {
                return sh;
            }
        }
        return null;
    }

    /** Sum of the student's homework scores (judged score, else the suggested one). */
    int totalScore(int studentId, long since) {
        int sum = 0;
        for (JsonObject sh : studentHw.values()) {
            if (J.i(sh, "studentId") == studentId && J.i(sh, "status") >= 2 && J.l(sh, "finishTime") >= since) {
                sum += scoreOf(sh);
            }
        }
        return sum;
    }

    static int scoreOf(JsonObject sh) {
        return J.has(sh, "score") ? J.i(sh, "score") : J.i(sh, "suggestScore");
    }

    /** Milliseconds of recorded answers since the given time. */
    long answerLength(int studentId, long since) {
        long sum = 0;
        for (JsonObject a : answers) {
            if (J.i(a, "studentId") == studentId && J.l(a, "createTime") >= since) {
                sum += J.l(a, "length");
            }
        }
        return sum;
    }

    int medalCredit(int studentId) {
        int sum = 0;
        for (int id : medalsHeld.getOrDefault(studentId, new HashSet<>())) {
            sum += J.i(medals.get(id), "credit");
        }
        return sum;
    }

    int hwMedalCount(int studentId) {
        int count = 0;
        for (JsonObject sh : studentHw.values()) {
            if (J.i(sh, "studentId") == studentId && J.i(sh, "medalType") == 1) {
                count++;
            }
        }
        return count;
    }

    boolean checkedIn(int studentId, LocalDate day) {
        return checkins.getOrDefault(studentId, new HashSet<>()).contains(day);
    }

    /** The student's uploaded portrait, else the seeded picture under the student's id. */
    static String portraitUrl(JsonObject st) {
        return J.has(st, "portraitUrl") ? J.s(st, "portraitUrl") : "media/portrait_" + J.i(st, "id") + ".png";
    }

    /** The Student object the app reads; the level grows by one for every 200 points of score. */
    JsonObject studentJson(JsonObject st, String token) {
        int id = J.i(st, "id");
        int exp = totalScore(id, 0);
        int level = 1 + exp / 200;
        JsonObject o = J.o("id", id, "mobile", J.s(st, "mobile"), "name", J.s(st, "name"), "alias", J.s(st, "alias"),
                "sex", st.get("sex"), "birthday", st.get("birthday"), "credit", J.i(st, "credit"),
                "likeCount", J.i(st, "likeCount"), "status", J.has(st, "status") ? J.i(st, "status") : 1,
                "portraitUrl", portraitUrl(st),
                "score", exp, "level", "Lv" + level, "currentExp", exp - (level - 1) * 200, "nextLevelExp", 200,
                "levelTip", "再得 " + (level * 200 - exp) + " 分升到 Lv" + (level + 1),
                "scoreDesc", "累计作业得分 " + exp, "hwMedalCount", hwMedalCount(id),
                "answerLength", answerLength(id, 0), "isCheckin", checkedIn(id, LocalDate.now()), "token", token);
        Integer shown = J.has(st, "showMedalId") ? J.i(st, "showMedalId") : null;
        if (shown != null && medalsHeld.getOrDefault(id, new HashSet<>()).contains(shown)) {
            o.add("showMedal", medalJson(medals.get(shown), true));
        }
        return o;
    }

    JsonObject medalJson(JsonObject m, boolean unlocked) {
        int id = J.i(m, "id");
        return J.o("id", id, "credit", J.i(m, "credit"), "name", J.s(m, "name"), "tip", J.s(m, "tip"),
                "imageLockedUrl", "media/medal_" + id + "_locked.png", "imageUnlockedUrl", "media/medal_" + id + ".png",
                "unlocked", unlocked, "createTime", startTime);
    }

    /** Gives the student the medal with its credit; false when it was held already. */
    boolean award(JsonObject st, JsonObject medal) {
        if (!medalsHeld.computeIfAbsent(J.i(st, "id"), k -> new HashSet<>()).add(J.i(medal, "id"))) {
            return false;
        }
        addCredit(st, J.i(medal, "credit"), "获得勋章「" + J.s(medal, "name") + "」");
        return true;
    }

    // ---------------------------------------------------------------- credit

    List<JsonObject> logs(int studentId) {
        return creditLogs.computeIfAbsent(studentId, k -> new ArrayList<>());
    }

    void addCredit(JsonObject st, int credit, String message) {
        st.addProperty("credit", J.i(st, "credit") + credit);
        logs(J.i(st, "id")).add(J.o("message", message, "credit", credit, "createTime", System.currentTimeMillis(), "read", false));
    }

    // ---------------------------------------------------------------- books

    /** A top-level book tag of the seed by its id. */
    JsonObject tag(int tagId) {
        for (JsonObject tag : J.objects(seed.getAsJsonArray("tags"))) {
            if (J.i(tag, "id") == tagId) {
                return tag;
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "分类不存在");
    }

    // ---------------------------------------------------------------- homework content

    static final String[] MODE_NAMES = {"", "观看", "自学", "练习", "测验"};
    /** Book type to the homework type its lessons are done as (see Book and Homework TYPE_*). */
    static final int[] BOOK_HW_TYPE = {0, 1, 4, 6, 7, 9, 10, 11};

    /** Finds a question anywhere in the books or the evaluation, with its topicId set. */
    JsonObject question(int questionId) {
        for (JsonObject topic : allTopics()) {
            for (JsonObject q : J.objects(J.a(topic, "questions"))) {
                if (J.i(q, "id") == questionId) {
                    q.addProperty("topicId", J.i(topic, "id"));
                    return q;
                }
            }
        }
        return null;
    }

    List<JsonObject> allTopics() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject lesson : lessons.values()) {
            list.addAll(J.objects(J.a(lesson, "topics")));
        }
        for (JsonElement batch : seed.getAsJsonObject("evaluation").getAsJsonArray("batches")) {
            list.addAll(J.objects(batch.getAsJsonArray()));
        }
        return list;
    }

    JsonObject typeAndMode(int type, int mode) {
        return J.o("type", type, "mode", mode, "name", MODE_NAMES[mode], "iconUrl", "media/mode_" + mode + ".png");
    }

    /**
     * The Homework object for a lesson done in a type and mode: the lesson's topics (only
     * topicIds/questionIds when given), each question carrying the answer of studentHwId if any.
     */
    JsonObject homeworkJson(int id, int lessonId, int type, int mode, List<Integer> topicIds, List<Integer> questionIds,
                            Integer studentHwId, Integer studentEvalId) {
        JsonObject lesson = lessons.get(lessonId);
        JsonArray topics = new JsonArray();
        int idx = 0;
        for (JsonObject topic : J.objects(J.a(lesson, "topics"))) {
            if (topicIds != null && !topicIds.contains(J.i(topic, "id"))) {
                continue;
            }
            topics.add(topicJson(topic, idx++, lessonId, questionIds, studentHwId, studentEvalId));
        }
        return J.o("id", id, "lessonId", lessonId, "bookId", lessonBook.get(lessonId), "coverUrl", J.s(lesson, "imgLandscapeUrl"),
                "type", type, "status", 1, "createTime", startTime, "canBeAnswered",
                mode >= 3 || J.has(lesson, "canBeAnswered") && lesson.get("canBeAnswered").getAsBoolean(),
                "hwConfig", J.o("play", 1, "translate", 3, "showOther", 1),
                "curTypeAndMode", typeAndMode(type, mode), "gotoModeTypeAndMode", mode < 4 ? typeAndMode(type, mode + 1) : null,
                "topics", topics, "iflyScoreMapX1", 0.25, "iflyScoreMapY1", 0.4, "iflyScoreMapX2", 0.6, "iflyScoreMapY2", 0.9,
                "iflyExcellentThreshold", 4.0, "iflyGoodThreshold", 3.0, "enableAutoEvaluation", true,
                "info", J.s(lesson, "info"));
    }

    JsonObject topicJson(JsonObject topic, int idx, Integer lessonId, List<Integer> questionIds, Integer studentHwId,
                         Integer studentEvalId) {
        JsonObject t = topic.deepCopy();
        JsonArray questions = new JsonArray();
        int qIdx = 0;
        for (JsonObject q : J.objects(J.a(topic, "questions"))) {
            if (questionIds != null && !questionIds.contains(J.i(q, "id"))) {
                continue;
            }
            JsonObject copy = q.deepCopy();
            copy.addProperty("topicId", J.i(topic, "id"));
            copy.addProperty("idx", qIdx++);
            copy.addProperty("status", 1);
            copy.addProperty("enableAutoEvaluation", true);
            JsonObject answer = answerOf(studentHwId, studentEvalId, J.i(q, "id"));
            if (answer != null) {
                copy.add("answer", answer);
            }
            questions.add(copy);
        }
        t.add("questions", questions);
        t.addProperty("idx", idx);
        t.addProperty("questionCount", questions.size());
        t.addProperty("status", 1);
        if (lessonId != null) {
            t.addProperty("lessonId", lessonId);
        }
        return t;
    }

    JsonObject answerOf(Integer studentHwId, Integer studentEvalId, int questionId) {
        for (JsonObject a : answers) {
            if (J.i(a, "questionId") == questionId
                    && (studentHwId != null && J.has(a, "studentHwId") && J.i(a, "studentHwId") == studentHwId
                    || studentEvalId != null && J.has(a, "studentEvalId") && J.i(a, "studentEvalId") == studentEvalId)) {
                return a;
            }
        }
        return null;
    }

    /** The mean score of a student's homework's scored answers, null when none is scored. */
    Integer suggestScore(JsonObject sh) {
        int suggest = 0;
        int count = 0;
        for (JsonObject a : answers) {
            if (J.has(a, "studentHwId") && J.i(a, "studentHwId") == J.i(sh, "id") && J.has(a, "score")) {
                suggest += J.i(a, "score");
                count++;
            }
        }
        return count == 0 ? null : Math.round((float) suggest / count);
    }

    /** Marks a student's homework finished; judged (status 3) when it carries a score. */
    void finish(JsonObject sh, Integer score, long time) {
        sh.addProperty("suggestScore", suggestScore(sh));
        sh.addProperty("finishTime", time);
        sh.addProperty("status", score == null ? 2 : 3);
        if (score != null) {
            sh.addProperty("score", score);
            if (score >= 90) {
                sh.addProperty("medalType", 1);
            }
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
