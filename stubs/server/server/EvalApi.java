package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The spoken-English evaluation: its batches of questions one after another, the result made
 * from the machine scores sent, then finished from the uploaded answers.
 */
class EvalApi {

    final Store store;
    final JsonObject evaluation;

    EvalApi(Store store) {
        this.store = store;
        this.evaluation = store.seed.getAsJsonObject("evaluation");
    }

    private List<JsonObject> records(int studentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject se : store.studentEvals.values()) {
            if (J.i(se, "studentId") == studentId) {
                list.add(se);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject se) -> J.l(se, "createTime")).reversed());
        return list;
    }

    JsonObject evaluationJson(int studentId) {
        return J.o("id", J.i(evaluation, "id"), "type", J.i(evaluation, "type"), "title", J.s(evaluation, "title"),
                "info", J.s(evaluation, "info"), "imageUrl", J.s(evaluation, "imageUrl"), "notice", J.s(evaluation, "notice"),
                "createTime", store.startTime, "status", 1, "studentEvaluationCount", records(studentId).size());
    }

    JsonObject studentEvalJson(JsonObject se) {
        return J.o("id", J.i(se, "id"), "studentId", J.i(se, "studentId"), "type", J.i(evaluation, "type"),
                "title", J.s(evaluation, "title"), "score", J.i(se, "score"), "suggestScore", J.i(se, "score"),
                "comment", J.s(se, "comment"), "coverUrl", J.s(evaluation, "imageUrl"), "detailUrl", "page/eval/" + J.i(se, "id"),
                "status", J.i(se, "status"), "createTime", J.l(se, "createTime"), "level", se.get("level"), "fullScore", 100);
    }

    List<Integer> questionIds() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement batch : evaluation.getAsJsonArray("batches")) {
            for (JsonObject topic : J.objects(batch.getAsJsonArray())) {
                for (JsonObject q : J.objects(J.a(topic, "questions"))) {
                    ids.add(J.i(q, "id"));
                }
            }
        }
        return ids;
    }

    private void checkEvaluation(Request r) {
        if (r.i("evaluationId") != J.i(evaluation, "id")) {
            throw new ApiError(ApiError.BAD_REQUEST, "测评不存在");
        }
    }

    /** Question id to machine score (0 to 5) from the evalQuestions sent. */
    private Map<Integer, Double> sentScores(Request r) {
        Map<Integer, Double> scores = new HashMap<>();
        String json = r.s("evalQuestions");
        if (json != null && !json.isEmpty()) {
            List<Integer> ids = questionIds();
            for (JsonObject q : J.objects(JsonParser.parseString(json).getAsJsonArray())) {
                if (!ids.contains(J.i(q, "questionId"))) {
                    throw new ApiError(ApiError.BAD_REQUEST, "题目不存在");
                }
                scores.put(J.i(q, "questionId"), J.d(q, "machineScore"));
            }
        }
        return scores;
    }

    JsonObject home(Request r) {
        JsonObject st = store.student(r);
        List<JsonObject> records = records(J.i(st, "id"));
        return J.o("evaluation", evaluationJson(J.i(st, "id")),
                "lastStudentEvaluation", records.isEmpty() ? null : studentEvalJson(records.get(0)));
    }

    /** The first batch with a question not yet answered; none once all are answered. */
    JsonObject next(Request r) {
        store.student(r);
        checkEvaluation(r);
        Map<Integer, Double> answered = sentScores(r);
        for (JsonElement batch : evaluation.getAsJsonArray("batches")) {
            JsonArray topics = new JsonArray();
            boolean open = false;
            int idx = 0;
            for (JsonObject topic : J.objects(batch.getAsJsonArray())) {
                topics.add(store.topicJson(topic, idx++, null, null, null, null));
                for (JsonObject q : J.objects(J.a(topic, "questions"))) {
                    open |= !answered.containsKey(J.i(q, "id"));
                }
            }
            if (open) {
                return J.o("topics", topics);
            }
        }
        return J.o("topics", new JsonArray());
    }

    /** A new result scored from the machine scores sent (an unanswered question scores 0). */
    JsonObject create(Request r) {
        JsonObject st = store.student(r);
        checkEvaluation(r);
        Map<Integer, Double> scores = sentScores(r);
        JsonObject machine = new JsonObject();
        for (Map.Entry<Integer, Double> e : scores.entrySet()) {
            machine.addProperty(String.valueOf(e.getKey()), e.getValue());
        }
        int id = store.nextId++;
        JsonObject se = J.o("id", id, "studentId", J.i(st, "id"), "status", 1, "createTime", System.currentTimeMillis(),
                "machine", machine);
        score(se);
        store.studentEvals.put(id, se);
        return J.o("studentEvaluation", studentEvalJson(se));
    }

    /** Final score from the uploaded answers where there are any, else from the sent scores. */
    JsonObject finish(Request r) {
        JsonObject st = store.student(r);
        JsonObject se = store.studentEvals.get(r.i("id"));
        if (se == null || J.i(se, "studentId") != J.i(st, "id")) {
            throw new ApiError(ApiError.BAD_REQUEST, "测评不存在");
        }
        if (J.i(se, "status") == 1) {
            score(se);
            se.addProperty("status", 2);
        }
        return J.o("studentEvaluation", studentEvalJson(se));
    }

    private void score(JsonObject se) {
        List<Integer> ids = questionIds();
        double sum = 0;
        for (int qid : ids) {
            JsonObject answer = store.answerOf(null, J.i(se, "id"), qid);
            if (answer != null && J.has(answer, "machineScore")) {
                sum += J.d(answer, "machineScore");
            } else {
                sum += J.d(se.getAsJsonObject("machine"), String.valueOf(qid));
            }
        }
        int score = (int) Math.round(sum / ids.size() * 20);
        int level = score >= 90 ? 5 : score >= 80 ? 4 : score >= 70 ? 3 : score >= 60 ? 2 : 1;
        se.addProperty("score", score);
        se.addProperty("level", level);
        se.addProperty("comment", new String[]{"", "还需努力，多听多说", "基本达标，继续练习", "表现不错", "表现优秀", "非常棒，口语达人"}[level]);
    }

    JsonObject list(Request r) {
        JsonObject st = store.student(r);
        checkEvaluation(r);
        List<JsonObject> all = records(J.i(st, "id"));
        JsonArray list = new JsonArray();
        for (JsonObject se : J.page(all, r.i("pageNumber"), r.i("pageSize"))) {
            list.add(studentEvalJson(se));
        }
        return J.o("studentEvaluations", list, "totalCount", all.size());
    }

    JsonObject share(Request r) {
        JsonObject st = store.student(r);
        JsonObject se = store.studentEvals.get(r.i("studentEvalId"));
        if (se == null || J.i(se, "studentId") != J.i(st, "id")) {
            throw new ApiError(ApiError.BAD_REQUEST, "测评不存在");
        }
        return HomeworkApi.share("page/eval/" + J.i(se, "id"), J.s(st, "name") + "的口语测评得了 " + J.i(se, "score") + " 分",
                J.s(evaluation, "title"), J.s(evaluation, "imageUrl"));
    }
}
