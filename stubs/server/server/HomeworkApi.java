package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Homework: the student's lists, one homework with its answers, answer uploads (scored here for
 * choice and fill-the-blank questions, from the machine score for spoken ones), completing it
 * (score, medal, credit), exercises, sharing and the show list.
 */
class HomeworkApi {

    /** Exercise list category (its tab) to the homework types shown there. */
    static final List<List<Integer>> CATEGORY_TYPES = Arrays.asList(Arrays.asList(),
            Arrays.asList(1, 3, 5, 9, 10), Arrays.asList(4, 7, 8), Arrays.asList(6), Arrays.asList(11, 12));

    final Store store;

    HomeworkApi(Store store) {
        this.store = store;
    }

    private JsonObject def(JsonObject sh) {
        return store.homework.get(J.i(sh, "homeworkId"));
    }

    /** The StudentHomework object; the class counts and ranking come from the classmates' copies. */
    JsonObject studentHwJson(JsonObject sh, boolean ranking) {
        JsonObject hw = def(sh);
        List<JsonObject> finished = new ArrayList<>();
        int published = 0;
        for (JsonObject other : store.studentHw.values()) {
            if (J.i(other, "homeworkId") == J.i(hw, "id")) {
                published++;
                if (J.i(other, "status") >= 2) {
                    finished.add(other);
                }
            }
        }
        finished.sort(Comparator.comparingInt(Store::scoreOf).reversed());
        JsonObject o = J.o("id", J.i(sh, "id"), "homeworkId", J.i(hw, "id"), "title", J.s(hw, "title"),
                "type", J.i(hw, "type"), "status", J.i(sh, "status"), "isExercise", J.b(sh, "isExercise"),
                "coverUrl", J.s(store.lessons.get(J.i(hw, "lessonId")), "imgLandscapeUrl"),
                "publishTime", J.l(sh, "publishTime"), "deadlineTime", hw.get("deadlineTime"), "finishTime", J.l(sh, "finishTime"),
                "score", sh.get("score"), "suggestScore", sh.get("suggestScore"), "fullScore", 100, "credit", sh.get("credit"),
                "medalType", sh.get("medalType"), "comment", sh.get("comment"), "isRejected", false,
                "totalFinishedCount", finished.size(), "totalPublishCount", published);
        if (ranking) {
            o.add("finishedStudentsRanking", J.v(briefs(finished)));
        }
        return o;
    }

    /** StudentHomeworkBrief objects; nativeRankOrder is the place among the same homework's scores. */
    List<JsonObject> briefs(List<JsonObject> list) {
        List<JsonObject> briefs = new ArrayList<>();
        for (JsonObject sh : list) {
            JsonObject st = store.students.get(J.i(sh, "studentId"));
            int rank = 1;
            for (JsonObject other : store.studentHw.values()) {
                if (J.i(other, "homeworkId") == J.i(sh, "homeworkId") && J.i(other, "status") >= 2
                        && Store.scoreOf(other) > Store.scoreOf(sh)) {
                    rank++;
                }
            }
            briefs.add(J.o("id", J.i(sh, "id"), "medalType", sh.get("medalType"), "score", sh.get("score"),
                    "suggestScore", sh.get("suggestScore"), "title", J.s(def(sh), "title"), "name", J.s(st, "name"),
                    "portraitUrl", Store.portraitUrl(st), "likeCount", J.i(st, "likeCount"),
                    "coverUrl", J.s(store.lessons.get(J.i(def(sh), "lessonId")), "imgLandscapeUrl"),
                    "detailPageUrl", "page/hw/" + J.i(sh, "id"), "profileWebUrl", "page/student/" + J.i(st, "id"),
                    "nativeRankOrder", rank));
        }
        return briefs;
    }

    private JsonObject list(Request r, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (JsonObject sh : J.page(all, r.i("pageNumber"), r.i("pageSize"))) {
            list.add(studentHwJson(sh, false));
        }
        return J.o("homeworkList", list, "totalCount", all.size());
    }

    private List<JsonObject> own(JsonObject st, boolean exercise) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sh : store.studentHw.values()) {
            if (J.i(sh, "studentId") == J.i(st, "id") && J.b(sh, "isExercise") == exercise) {
                list.add(sh);
            }
        }
        return list;
    }

    JsonObject unfinished(Request r) {
        List<JsonObject> all = own(store.student(r), false);
        all.removeIf(sh -> J.i(sh, "status") != 1);
        all.sort(Comparator.comparingLong((JsonObject sh) -> J.l(sh, "publishTime")).reversed());
        return list(r, all);
    }

    JsonObject finished(Request r) {
        List<JsonObject> all = own(store.student(r), false);
        all.removeIf(sh -> J.i(sh, "status") == 1);
        all.sort(Comparator.comparingLong((JsonObject sh) -> J.l(sh, "finishTime")).reversed());
        return list(r, all);
    }

    /** The student's own copy, or a classmate's copy of the same homework (to look at). */
    private JsonObject visible(JsonObject st, int studentHwId, boolean ownOnly) {
        JsonObject sh = store.studentHw.get(studentHwId);
        if (sh != null && J.i(sh, "studentId") != J.i(st, "id")) {
            JsonObject mine = store.findStudentHw(J.i(st, "id"), J.i(sh, "homeworkId"));
            if (ownOnly || mine == null || J.i(sh, "status") == 1) {
                sh = null;
            }
        }
        if (sh == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "作业不存在");
        }
        return sh;
    }

    JsonObject homeworkOf(JsonObject sh) {
        JsonObject hw = def(sh);
        List<Integer> topicIds = J.has(hw, "topicIds") ? J.ints(J.a(hw, "topicIds")) : null;
        List<Integer> questionIds = J.has(hw, "questionIds") ? J.ints(J.a(hw, "questionIds")) : null;
        JsonObject o = store.homeworkJson(J.i(hw, "id"), J.i(hw, "lessonId"), J.i(hw, "type"), J.i(hw, "mode"),
                topicIds, questionIds, J.i(sh, "id"), null);
        // The teacher's settings of this homework, where it has its own.
        if (J.has(hw, "hwConfig")) {
            o.add("hwConfig", hw.get("hwConfig"));
        }
        o.addProperty("hwDesc", J.s(hw, "hwDesc"));
        o.add("audioDescData", hw.get("audioDescData"));
        // A homework set to be recorded without the speech scorer says so on each question.
        boolean scored = !J.has(hw, "enableAutoEvaluation") || J.b(hw, "enableAutoEvaluation");
        o.addProperty("enableAutoEvaluation", scored);
        for (JsonObject topic : J.objects(J.a(o, "topics"))) {
            for (JsonObject q : J.objects(J.a(topic, "questions"))) {
                q.addProperty("enableAutoEvaluation", scored);
            }
        }
        return o;
    }

    JsonObject info(Request r) {
        JsonObject sh = visible(store.student(r), r.i("studentHwId"), false);
        return J.o("homework", homeworkOf(sh), "studentHomework", studentHwJson(sh, true));
    }

    /**
     * Stores (or replaces) the answer to one question of an unfinished homework or evaluation and
     * scores it: a choice is right when exactly the right options were chosen; a fill-the-blank
     * answer scores the share of blanks filled right (of a homework: 100 or 0, see below); a
     * spoken one its machine score (0 to 5) x 20.
     */
    JsonObject uploadAnswer(Request r) {
        JsonObject st = store.student(r);
        Integer studentHwId = r.optInt("studentHwId");
        Integer studentEvalId = r.optInt("studentEvalId");
        List<Integer> questionIds;
        if (studentHwId != null) {
            JsonObject sh = visible(st, studentHwId, true);
            if (J.i(sh, "status") != 1) {
                throw new ApiError(ApiError.BAD_REQUEST, "作业已提交，不能再修改");
            }
            questionIds = questionIds(homeworkOf(sh));
        } else if (studentEvalId != null) {
            JsonObject se = store.studentEvals.get(studentEvalId);
            if (se == null || J.i(se, "studentId") != J.i(st, "id") || J.i(se, "status") != 1) {
                throw new ApiError(ApiError.BAD_REQUEST, "测评不存在或已结束");
            }
            questionIds = new EvalApi(store).questionIds();
        } else {
            throw new ApiError(ApiError.BAD_REQUEST, "缺少参数 studentHwId");
        }
        int questionId = r.i("questionId");
        JsonObject q = store.question(questionId);
        if (!questionIds.contains(questionId) || J.i(q, "topicId") != r.i("topicId")) {
            throw new ApiError(ApiError.BAD_REQUEST, "题目不存在");
        }
        String mediaUrl = null;
        Request.Upload audio = r.files.get("audio");
        if (audio != null) {
            String key = "answers/" + J.i(st, "id") + "/" + store.nextId++ + ".aac";
            store.uploads.put(key, audio);
            mediaUrl = "oss/" + key;
        } else if (r.s("mediaName") != null) {
            if (!store.uploads.containsKey("answers/" + r.s("mediaName"))) {
                throw new ApiError(ApiError.BAD_REQUEST, "答案文件还没有上传");
            }
            mediaUrl = "oss/answers/" + r.s("mediaName");
        }
        Double machineScore = r.optDouble("machineScore");
        List<String> selectionIds = r.all("selectionIds");
        List<String> fillStrs = r.all("fillStrs");
        if (J.i(q, "type") == 5) {
            Set<String> right = new HashSet<>();
            for (JsonObject s : J.objects(J.a(J.obj(q, "questionSelections"), "selections"))) {
                if (J.b(s, "isAnswer")) {
                    right.add(J.s(s, "id"));
                }
            }
            machineScore = right.equals(new HashSet<>(selectionIds)) ? 5.0 : 0.0;
        } else if (J.i(q, "type") == 7) {
            List<String> blanks = new ArrayList<>();
            for (JsonObject s : J.objects(J.a(J.obj(q, "fillBlankData"), "splitResults"))) {
                if (J.i(s, "type") == 2) {
                    blanks.add(J.s(s, "str"));
                }
            }
            int right = 0;
            for (int k = 0; k < blanks.size() && k < fillStrs.size(); k++) {
                right += blanks.get(k).equalsIgnoreCase(fillStrs.get(k).trim()) ? 1 : 0;
            }
            machineScore = blanks.isEmpty() ? 0.0 : 5.0 * right / blanks.size();
        }
        // A homework's choice and fill-the-blank answers are kept as the app scores them on the
        // device and reads them in its report: 100 when all right, else 0.
        boolean objective = studentHwId != null && (J.i(q, "type") == 5 || J.i(q, "type") == 7);
        if (objective) {
            machineScore = machineScore == 5.0 ? 100.0 : 0.0;
        }
        JsonArray wordScores = r.s("wordScoresJson") == null ? null : JsonParser.parseString(r.s("wordScoresJson")).getAsJsonArray();
        store.answers.remove(store.answerOf(studentHwId, studentEvalId, questionId));
        int id = store.nextId++;
        store.answers.add(J.o("id", id, "studentHwId", studentHwId, "studentEvalId", studentEvalId, "studentId", J.i(st, "id"),
                "topicId", J.i(q, "topicId"), "questionId", questionId, "type", J.i(q, "answerType"),
                "createTime", System.currentTimeMillis(), "length", r.optInt("length") == null ? 0 : r.i("length"),
                "machineScore", machineScore, "score", machineScore == null ? null : Math.round(objective ? machineScore : machineScore * 20),
                "wordScores", wordScores, "mediaUrl", mediaUrl, "selectionIdList", selectionIds.isEmpty() ? null : selectionIds,
                "answerSelectionData", J.o("selectionIds", selectionIds), "fillStrs", fillStrs.isEmpty() ? null : fillStrs,
                "status", 1));
        return J.o("id", id);
    }

    static List<Integer> questionIds(JsonObject homework) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject topic : J.objects(J.a(homework, "topics"))) {
            for (JsonObject q : J.objects(J.a(topic, "questions"))) {
                ids.add(J.i(q, "id"));
            }
        }
        return ids;
    }

    /**
     * Hands the homework in: the suggested score (sent, else the answers' mean) is its score; 90
     * or more earns the medal; with no score at all it waits for the teacher (status 2). Homework
     * (not exercises) earns 10 credit, 15 with the medal.
     */
    JsonObject complete(Request r) {
        JsonObject st = store.student(r);
        JsonObject sh = visible(st, r.i("studentHwId"), true);
        if (J.i(sh, "status") != 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "作业已经提交过了");
        }
        boolean answered = false;
        for (JsonObject a : store.answers) {
            answered |= J.has(a, "studentHwId") && J.i(a, "studentHwId") == J.i(sh, "id");
        }
        if (!answered) {
            throw new ApiError(ApiError.BAD_REQUEST, "还没有作答");
        }
        // Without a sent score the answers' mean is the score; none when no answer is scored.
        Integer suggest = r.optInt("suggestScore");
        store.finish(sh, suggest != null ? suggest : store.suggestScore(sh), System.currentTimeMillis());
        int credit = 0;
        if (!J.b(sh, "isExercise")) {
            credit = J.i(sh, "medalType") == 1 ? 15 : 10;
            store.addCredit(st, credit, "完成作业《" + J.s(def(sh), "title") + "》");
        }
        sh.addProperty("credit", credit);
        return J.o("credit", credit);
    }

    /** A practice copy of the chosen topics and questions of a book's lesson. */
    JsonObject createExercise(Request r) {
        JsonObject st = store.student(r);
        List<Integer> topicIds = ints(r.need("topicIds"));
        List<Integer> questionIds = ints(r.need("questionIds"));
        Integer lessonId = null;
        for (JsonObject lesson : store.lessons.values()) {
            for (JsonObject topic : J.objects(J.a(lesson, "topics"))) {
                if (topicIds.contains(J.i(topic, "id")) && store.lessonBook.get(J.i(lesson, "id")) == r.i("bookId")) {
                    lessonId = J.i(lesson, "id");
                }
            }
        }
        if (lessonId == null || questionIds.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "没有可以练习的题目");
        }
        int type = r.i("hwType");
        int hwId = store.nextId++;
        String title = J.s(store.lessons.get(lessonId), "info") + " 练习";
        store.homework.put(hwId, J.o("id", hwId, "title", title, "lessonId", lessonId, "type", type, "mode", 3,
                "topicIds", topicIds, "questionIds", questionIds, "publishTime", System.currentTimeMillis()));
        int id = store.nextId++;
        store.studentHw.put(id, J.o("id", id, "studentId", J.i(st, "id"), "homeworkId", hwId, "status", 1,
                "isExercise", true, "publishTime", System.currentTimeMillis()));
        return J.o("id", id);
    }

    private static List<Integer> ints(String json) {
        try {
            return J.ints(JsonParser.parseString(json).getAsJsonArray());
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "参数格式错误");
        }
    }

    JsonObject submitExercise(Request r) {
        JsonObject sh = visible(store.student(r), r.i("id"), true);
        if (!J.b(sh, "isExercise") || J.i(sh, "status") == 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "练习还没有完成");
        }
        if (!store.teachers.containsKey(r.i("teacherId"))) {
            throw new ApiError(ApiError.BAD_REQUEST, "老师不存在");
        }
        sh.addProperty("teacherId", r.i("teacherId"));
        return new JsonObject();
    }

    JsonObject exercises(Request r) {
        List<JsonObject> all = own(store.student(r), true);
        int category = r.i("category");
        List<Integer> types = category > 0 && category < CATEGORY_TYPES.size() ? CATEGORY_TYPES.get(category) : Arrays.asList();
        all.removeIf(sh -> !types.contains(J.i(def(sh), "type")));
        all.sort(Comparator.comparingLong((JsonObject sh) -> J.l(sh, "publishTime")).reversed());
        return list(r, all);
    }

    JsonObject deleteExercises(Request r) {
        JsonObject st = store.student(r);
        for (int id : ints(r.need("ids"))) {
            JsonObject sh = store.studentHw.get(id);
            if (sh != null && J.b(sh, "isExercise") && J.i(sh, "studentId") == J.i(st, "id")) {
                store.studentHw.remove(id);
                store.answers.removeIf(a -> J.has(a, "studentHwId") && J.i(a, "studentHwId") == id);
            }
        }
        return new JsonObject();
    }

    JsonObject shareInfo(Request r) {
        JsonObject st = store.student(r);
        JsonObject sh = visible(st, r.i("studentHwId"), false);
        String title = J.s(store.students.get(J.i(sh, "studentId")), "name") + "完成了《" + J.s(def(sh), "title") + "》";
        return share("page/hw/" + J.i(sh, "id"), title, "得分 " + Store.scoreOf(sh) + "，快来听听吧",
                J.s(store.lessons.get(J.i(def(sh), "lessonId")), "imgLandscapeUrl"));
    }

    static JsonObject share(String url, String title, String desc, String imgUrl) {
        return J.o("url", url, "title", title, "desc", desc, "messageTitle", title, "messageDesc", desc,
                "messageLinkUrl", url, "messageImgUrl", imgUrl, "timelineTitle", title, "timelineLinkUrl", url,
                "timelineImgUrl", imgUrl);
    }

    /** The first share of a finished homework earns 5 credit. */
    JsonObject confirmShare(Request r) {
        JsonObject st = store.student(r);
        JsonObject sh = visible(st, r.i("studentHwId"), true);
        int credit = 0;
        if (J.i(sh, "status") >= 2 && !J.b(sh, "shared")) {
            sh.addProperty("shared", true);
            credit = 5;
            store.addCredit(st, credit, "分享作业《" + J.s(def(sh), "title") + "》");
        }
        return J.o("credit", credit);
    }

    /** Finished homework of the school, newest first. */
    JsonObject showList(Request r) {
        store.student(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject sh : store.studentHw.values()) {
            if (J.i(sh, "status") >= 2 && !J.b(sh, "isExercise")) {
                all.add(sh);
            }
        }
        all.sort(Comparator.comparingLong((JsonObject sh) -> J.l(sh, "finishTime")).reversed());
        return J.o("homeworkList", J.v(briefs(J.page(all, r.i("pageNumber"), r.i("pageSize")))), "totalCount", all.size());
    }
}
